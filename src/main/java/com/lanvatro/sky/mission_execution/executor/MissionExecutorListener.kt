/*
 * Callbacks for mission execution events: images, state changes, errors, playback and mission
 * updates. Every method has an empty default body, so an implementer overrides only the events it
 * needs.
 */
package com.lanvatro.sky.mission_execution.executor

import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.mission_execution.MissionExecutionException
import com.lanvatro.sky.mission_execution.steps.MissionStepError
import com.lanvatro.sky.models.MyLatLng

interface MissionExecutorListener {
    fun onImageCaptured(mediaFile: Result<MediaFileInfo>) {}

    fun onImageCapturedForMission(image: ImageCapturedForMission) {}

    /**
     * The new state comes first and the previous state second.
     */
    fun onStateChange(newState: MissionExecutorState, oldState: MissionExecutorState) {}

    fun onErrorFixed(error: MissionExecutionException) {}

    fun onMissionStepError(error: MissionStepError) {}

    @Suppress("EmptyFunctionBlock")
    fun onPlay() {}

    @Suppress("EmptyFunctionBlock")
    fun onPause(cause: Throwable?) {}

    @Suppress("EmptyFunctionBlock")
    fun onResume() {}

    @Suppress("EmptyFunctionBlock")
    fun onStop(cause: Throwable?) {}

    fun onActiveMissionUpdated(mission: Mission) {}

    fun onMissionFinish(mission: Mission) {}

    fun onIntervalImageCaptured(location: MyLatLng) {}
}
