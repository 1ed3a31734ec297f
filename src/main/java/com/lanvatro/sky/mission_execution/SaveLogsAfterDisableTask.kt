/*
 * Disables virtual stick mode through retry, then saves and sends the last active mission logs,
 * without commanding go-home.
 */
package com.lanvatro.sky.mission_execution

import com.lanvatro.sky.helpers.retry
import kotlinx.coroutines.CoroutineScope

internal class SaveLogsAfterDisableTask(private val manager: MissionManager) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        retry(DisableVirtualStickBeforeSendLogs(manager))
        manager.saveLastActiveMissionLogsThenSend()
    }
}
