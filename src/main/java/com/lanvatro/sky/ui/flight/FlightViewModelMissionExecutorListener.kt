/*
 * Turns mission executor callbacks into changes on the flight view model. The executor state
 * selects a visibility preset, and mission updates become progress, picture-count and
 * remaining-time texts. Captured images are routed by the executor state at the moment they
 * arrive. It keeps no state of its own; every write goes into the view model's LiveData through
 * postValue, so callbacks may arrive on any thread. FlightViewModel moves this one instance to the
 * new executor when return-to-home is cancelled.
 */
package com.lanvatro.sky.ui.flight

import androidx.lifecycle.viewModelScope

import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.drone_control.dji_sdk_new.NewSdkMediaFileInfo
import com.lanvatro.sky.drone_control.dji_sdk_new.NewSdkMediaFileInfoList
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.mission_execution.MissionExecutionException
import com.lanvatro.sky.mission_execution.executor.ImageCapturedForMission
import com.lanvatro.sky.mission_execution.executor.MissionExecutorListener
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.mission_execution.steps.MissionStepError
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.TimeUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

class FlightViewModelMissionExecutorListener(
    private val viewModel: FlightViewModel
) : MissionExecutorListener {

    override fun onPlay() {
        Timber.d("onPlay()")
        viewModel.flightViewsVisibility.setState(PLAYING_MODE)
    }

    override fun onResume() {
        Timber.d("onResume()")
        viewModel.flightViewsVisibility.setState(PLAYING_MODE)
    }

    /**
     * Every pause shows the paused controls. Only MissionExecutionException causes go on to
     * handlePauseError, which decides whether the user is told.
     */
    override fun onPause(cause: Throwable?) {
        Timber.d("onPause: cause=$cause")
        viewModel.flightViewsVisibility.setState(PAUSED_MODE)
        (cause as? MissionExecutionException)?.let {
            viewModel.handlePauseError(it)
        }
    }

    /**
     * A stop uses the same paused preset as a pause.
     */
    override fun onStop(cause: Throwable?) {
        Timber.d("onStop: cause=$cause")
        viewModel.flightViewsVisibility.setState(PAUSED_MODE)
    }

    override fun onImageCaptured(mediaFile: Result<MediaFileInfo>) {
        Timber.d("onImageCaptured()")
        Timber.d("missionExecutor.state=${viewModel.missionExecutor.state}")
        // Routing depends on the executor state when the callback runs. A calibration image is
        // checked on Dispatchers.Default, and a photo taken while paused goes straight to the
        // preview. In other states the preview is left alone.
        when (viewModel.missionExecutor.state) {
            MissionExecutorState.CALIBRATION_IMAGE -> {
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    viewModel.checkCapturedImage(mediaFile)
                }
            }


            MissionExecutorState.PAUSED -> {
                viewModel.shootingImagePicture.postValue(mediaFile)
            }

            else -> {}
        }

        if (mediaFile is Result.Success) {
            if (viewModel.missionExecutor.activeMission != null) {
                viewModel.viewModelScope.launch() {
                }
            }


        }

        // A Loading result starts enableCancelAndFlyAfterDelay and keeps its job in
        // cancelTakePhotoJob. Any other result, success or error, starts
        // cancelTakePhotoJobAfterDelay instead.
        if (mediaFile is Result.Loading) {
            viewModel.cancelTakePhotoJob =
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    viewModel.enableCancelAndFlyAfterDelay()
                }

        } else {
            viewModel.viewModelScope.launch(Dispatchers.Default) {
                viewModel.cancelTakePhotoJobAfterDelay()
            }
        }
    }

    /**
     * Saves previews as calibration images in the mission logs. A single file saves its preview if
     * it has one, and a list saves all non-null previews. Any other MediaFileInfo type saves
     * nothing.
     */
    private suspend fun saveCalibrationPhotoWithLogs(
        mediaFile: MediaFileInfo,
        mission: Mission
    ) {

        if (mediaFile is NewSdkMediaFileInfo) {
            mediaFile.preview?.let {
                DefaultDataRepository.getInstance().missionLogsRepository
                    .saveCalibrationImages(
                        mission, listOf(it)
                    )
            }
        } else if (mediaFile is NewSdkMediaFileInfoList) {
            mediaFile._mediaFileList.map {
                it.preview
            }.filterNotNull().let {
                DefaultDataRepository.getInstance().missionLogsRepository
                    .saveCalibrationImages(
                        mission, it
                    )
            }
        }


    }

    override fun onImageCapturedForMission(image: ImageCapturedForMission) {
        super.onImageCapturedForMission(image)
        Timber.d("onImageCapturedForMission() location=${image.location}")
        // Only the image's location is passed on to the screen.
        viewModel.imageForMissionCapturing.postValue(image.location)
    }

    override fun onIntervalImageCaptured(location: MyLatLng) {
        Timber.d("onIntervalImageCaptured() location=$location")
        viewModel.intervalPictureCapturing.postValue(location)
    }

    override fun onActiveMissionUpdated(activeMission: Mission) {
        super.onActiveMissionUpdated(activeMission)
        // totalTime is in milliseconds; dividing by ONE_SECOND gives whole seconds, with the
        // remainder dropped.
        onTimeUpdate((activeMission.totalTime / ONE_SECOND))
        // Built from the number of photos taken so far and the planned total, for example 12 and
        // 40.
        val imagesCountText = translate(
            "mission_images_count",
            activeMission.picturesTaken.size.toString(),
            activeMission.picturesToTake.toString()
        )
        viewModel.picturesTakenOutOfTotal.postValue(imagesCountText)

        // accomplishment is posted as a number and as text with a percent sign, for example 35 and
        // "35%".
        viewModel.missionProgress.postValue(activeMission.accomplishment)
        viewModel.missionProgressText.postValue(activeMission.accomplishment.toString() + "%")
    }

    /**
     * Remaining time is missionTimeSeconds minus the elapsed seconds, floored at 0: 600 − 125
     * gives 475, and 600 − 700 shows 0. Nothing is posted when the executor has no active mission.
     */
    fun onTimeUpdate(totalSeconds: Long) {
        viewModel.missionExecutor.activeMission?.let { activeMission ->
            val remainingTimeSeconds = activeMission.missionTimeSeconds - totalSeconds
            val formattedTime = (if (remainingTimeSeconds < 0) 0L else remainingTimeSeconds).let {
                TimeUtils.secondsToFormatHHMM(it.toInt())
            }
            val estimatedTimeText = translate("estimated_time_x_min", formattedTime)
            viewModel.estimatedMissionTimeFormatted.postValue(estimatedTimeText)
        }
    }

    override fun onMissionFinish(activeMission: Mission) {
        Timber.d("onMissionFinish() activeMission= $activeMission")
        viewModel.onMissionFinish.postValue(activeMission)
    }

    override fun onErrorFixed(error: MissionExecutionException) {
        super.onErrorFixed(error)
        viewModel.notifyUserAboutFlightSafetyErrorFixed.postValue(error)
    }

    override fun onMissionStepError(error: MissionStepError) {
        super.onMissionStepError(error)
        Timber.d("onMissionStepError()")
        viewModel.onMissionStepError.postValue(error)
    }

    /**
     * The new state is always posted first. The preset is then chosen per state, and states not
     * listed leave visibility unchanged.
     */
    override fun onStateChange(newState: MissionExecutorState, oldState: MissionExecutorState) {
        Timber.d("onStateChange(newState=$newState,oldState=$oldState)")
        viewModel.missionExecutorState.postValue(newState)
        when (newState) {
            MissionExecutorState.GO_TO_HOME -> {
                viewModel.flightViewsVisibility.setState(RETURNING_TO_HOME_MODE)
            }

            MissionExecutorState.PLAYING -> {
                viewModel.flightViewsVisibility.setState(PLAYING_MODE)
            }
            MissionExecutorState.PAUSED -> {
                viewModel.flightViewsVisibility.setState(PAUSED_MODE)
            }
            // Only this branch touches the progress layout, and only to show it.
            MissionExecutorState.PLAYING_MISSION_PATH -> {
                viewModel.flightViewsVisibility.setState(PLAYING_MISSION_PATH_MODE)
                Timber.d("missionProgressLayoutVisibility.postValue(true)")
                viewModel.missionProgressLayoutVisibility.postValue(true)
            }

            MissionExecutorState.CALIBRATION_IMAGE -> {
                viewModel.flightViewsVisibility.setState(CALIBRATION_IMAGE_MODE)

            }

            else -> {}
        }
    }
}
