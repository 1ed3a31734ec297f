/*
 * Prepares the last active mission as a resume after a crash, then opens the matching mission
 * screen on the current activity. Both calls run in sequence in one coroutine, so the screen opens
 * only after prepareMission returns.
 */
package com.lanvatro.sky.mission_execution

import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.helpers.runOnCurrentActivity
import kotlinx.coroutines.CoroutineScope

internal class ResumeLastActiveMissionTask(private val manager: MissionManager,
                                           private val lastActiveMission: Mission,
                                           private val isDroneFlying: Boolean) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        manager.prepareMission(lastActiveMission, PrepareMissionType.RESUME_AFTER_CRASH)
        runOnCurrentActivity(OpenMissionScreenAction(manager, isDroneFlying))
    }
}
