/*
 * Switches the drone's camera to the given type, then refetches the types through the view model
 * so its LiveData shows the choice. With no camera module it does nothing, and exceptions are only
 * logged.
 */
package com.lanvatro.sky.ui.flight

import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.drone.CameraTypes

import timber.log.Timber

internal class FlightViewModelSelectCameraType(
    private val type: CameraTypes,
    private val viewModel: FlightViewModel
) {
    suspend fun execute() {
        try {
            val cameraModule = DroneManager.instance.drone.cameraModule
            cameraModule ?: return
            cameraModule.selectCameraType(type)
            viewModel.fetchCameraTypes()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
