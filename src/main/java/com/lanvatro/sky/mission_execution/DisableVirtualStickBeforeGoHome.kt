package com.lanvatro.sky.mission_execution

/**
 * The index argument is ignored. The result is null when there is no flight controller.
 */
internal class DisableVirtualStickBeforeGoHome(private val manager: MissionManager): suspend (Int) -> Unit? {

    // Yields null when no flight controller is available
    override suspend fun invoke(index: Int): Unit? {
        return manager.droneSdkDelegate.flightControllerModule?.disableVirtualStickMode()
    }
}
