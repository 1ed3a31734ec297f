/*
 * Applies a mission's camera type to the drone's camera module when there is one. Otherwise it
 * does nothing; any exception is logged and not rethrown.
 */
package com.lanvatro.sky.ui.flight

import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.drone.CameraTypes

import timber.log.Timber

internal class FlightViewModelSetCameraTypes(private val cameraTypes: CameraTypes) {
    suspend fun execute() {
        try {
            Timber.i("setCameraTypes() cameraTypes=$cameraTypes")
            val cameraModule = DroneManager.instance.drone.cameraModule
            if (cameraModule != null) {
                cameraModule.selectCameraType(cameraTypes)
            }

        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
