package com.lanvatro.sky.mission_execution

/**
 * Same as the go-home variant. The value argument is ignored.
 */
internal class DisableVirtualStickBeforeSendLogs(private val manager: MissionManager): suspend (Int) -> Unit? {

    // Yields null when no flight controller is available
    override suspend fun invoke(value: Int): Unit? {
        return manager.droneSdkDelegate.flightControllerModule?.disableVirtualStickMode()
    }
}
