package com.lanvatro.sky.ui.cameratest

import com.lanvatro.sky.drone_control.DroneManager
import timber.log.Timber

/**
 * Asks the drone's gimbal module, if present, to move to 0 degrees, logging exceptions.
 */
suspend fun setGimbalTo0DegreesCoroutine() {
    try {
        DroneManager.instance.drone.gimbalModule?.setGimbalTo0Degrees()
    } catch (e: Exception) {
        Timber.d(e, "error")
    }
}
