/*
 * Takes a test photo at a chosen brightness step. The mission type picks the camera defaults for
 * that step, the preview is set to loading, and the executor shoots with those settings. Any
 * thrown exception becomes a Result.Error for the preview.
 */
package com.lanvatro.sky.ui.flight

import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.drone_control.drone.CameraDefaults
import com.lanvatro.sky.mission_execution.getCameraDefaults

import timber.log.Timber

internal class FlightViewModelBrightnessChange(
    private val mission: Mission, private val brightness: Int,
    private val viewModel: FlightViewModel
) {
    fun execute() {
        viewModel.run {
            // Five mission types supply their own defaults; any other type falls back to a plain
            // CameraDefaults().
            val cameraDefaults = when (mission) {
                is SquaresMission -> mission.getCameraDefaults(brightness)
                is ScoutingMission -> mission.getCameraDefaults(brightness)
                is MappingMission -> mission.getCameraDefaults(brightness)
                is LinearMission -> mission.getCameraDefaults(brightness)
                is PointsMission -> mission.getCameraDefaults(brightness)
                else -> CameraDefaults()
            }
            Timber.d("cameraDefaults=%s", cameraDefaults)
            try {
                // Loading is posted before the shot, so the preview shows progress even if
                // takePhoto throws at once.
                shootingImagePicture.postValue(Result.Loading)
                missionExecutor.takePhoto(cameraDefaults)
            } catch (e: Exception) {
                Timber.e(e)
                shootingImagePicture.postValue(Result.Error(e))
            }
        }
    }

}
