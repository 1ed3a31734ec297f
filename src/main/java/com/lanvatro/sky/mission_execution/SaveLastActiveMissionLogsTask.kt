/*
 * Saves the last active mission logs through the shared data repository, then sends the stored
 * mission logs; sending starts only after saving returns.
 */
package com.lanvatro.sky.mission_execution

import com.lanvatro.sky.data.DefaultDataRepository
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

internal class SaveLastActiveMissionLogsTask: suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Timber.d("saveLastActiveMissionLogs() ->->")
        DefaultDataRepository.getInstance().missionLogsRepository.saveLastActiveMissionLogs()
        DefaultDataRepository.getInstance().missionLogsRepository.sendMissionLogs()
    }
}
