/*
 * Disables virtual stick mode through retry, then commands go-home when a flight controller
 * exists, then saves and sends the last mission logs.
 */
package com.lanvatro.sky.mission_execution

import com.lanvatro.sky.helpers.retry
import kotlinx.coroutines.CoroutineScope

internal class GoHomeAndSendLogsTask(private val manager: MissionManager) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        retry(DisableVirtualStickBeforeGoHome(manager))
        manager.droneSdkDelegate.flightControllerModule?.goHome()
        manager.saveLastActiveMissionLogsThenSend()
    }
}
