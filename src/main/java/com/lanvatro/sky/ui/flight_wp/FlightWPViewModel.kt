/*
 * Drives the waypoint flight screen. It takes the prepared mission and the waypoint mission
 * executor from MissionManager, listens to executor and drone-state callbacks, and turns them into
 * LiveData and one-shot events for the UI. Each executor state change picks one of the preset
 * FlightViewsVisibility constants below and pushes it into flightViewsVisibility. UI actions such
 * as pause, resume, return home, photo, brightness and camera type are forwarded to the executor
 * or the drone camera module. The init block registers listeners that onCleared removes, and
 * init(takeOffNeeded) must be called afterwards to start the mission.
 */
package com.lanvatro.sky.ui.flight_wp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvatro.sky.data.FindMyDroneManager
import com.lanvatro.sky.data.FindMyDroneState
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.data.model.events.DroneRTHAfterDisconnect
import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.DroneStateUpdatesListener
import com.lanvatro.sky.drone_control.drone.CameraDefaults
import com.lanvatro.sky.drone_control.drone.CameraSettings
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.helpers.toMyLatLng
import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.mission_execution.DroneDisconnectedException
import com.lanvatro.sky.mission_execution.DroneLocationChangedException
import com.lanvatro.sky.mission_execution.LowBatteryLevelException
import com.lanvatro.sky.mission_execution.LowGPSSignalException
import com.lanvatro.sky.mission_execution.MissionExecutionException
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.mission_execution.UserPauseException
import com.lanvatro.sky.mission_execution.WrongFlightModeException
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.mission_execution.executor.ImageCapturedForMission
import com.lanvatro.sky.mission_execution.executor.MissionExecutorListener
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.mission_execution.getBrightnessLevelsByMission
import com.lanvatro.sky.mission_execution.getCameraDefaults
import com.lanvatro.sky.mission_execution.steps.MissionStepError
import com.lanvatro.sky.mission_execution.wp.WpMissionExecutor
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.TimeUtils

import kotlin.reflect.KClass
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

const val ONE_SECOND = 1000L

/**
 * Paused layout: resume, return-home and camera buttons plus video are shown, and pause is hidden.
 */
val PAUSED_MODE = FlightViewsVisibility(returnToHomeButton = true, pauseButton = false,
    resumeButton = true, cameraButton = true,
    playAfterCalibrationButton = false, droneVideo = true,
    picturePreviewContainer = false, picturePreview = false,
    pictureWaitForPreview = false, cameraControlExpanded = false)

/**
 * Playing layout: only the pause and return-home buttons and the video are shown.
 */
val PLAYING_MODE = FlightViewsVisibility(returnToHomeButton = true, pauseButton = true,
    resumeButton = false, cameraButton = false,
    playAfterCalibrationButton = false, droneVideo = true,
    picturePreviewContainer = false, picturePreview = false,
    pictureWaitForPreview = false, cameraControlExpanded = false)

/**
 * Same flags as PLAYING_MODE; onStateChange additionally shows the progress layout for this state.
 */
val PLAYING_MISSION_PATH_MODE = FlightViewsVisibility(returnToHomeButton = true, pauseButton = true,
    resumeButton = false, cameraButton = false,
    playAfterCalibrationButton = false, droneVideo = true,
    picturePreviewContainer = false, picturePreview = false,
    pictureWaitForPreview = false, cameraControlExpanded = false)

/**
 * Returning home: only the video stays visible, so no flight-control button is offered.
 */
val RETURNING_TO_HOME_MODE = FlightViewsVisibility(returnToHomeButton = false, pauseButton = false,
    resumeButton = false, cameraButton = false,
    playAfterCalibrationButton = false, droneVideo = true,
    picturePreviewContainer = false, picturePreview = false,
    pictureWaitForPreview = false, cameraControlExpanded = false)

/**
 * Calibration layout: the video is replaced by the picture preview, with the
 * play-after-calibration button and expanded camera controls.
 */
val CALIBRATION_IMAGE_MODE = FlightViewsVisibility(returnToHomeButton = false, pauseButton = false,
    resumeButton = false, cameraButton = false,
    playAfterCalibrationButton = true, droneVideo = false,
    picturePreviewContainer = true, picturePreview = true,
    pictureWaitForPreview = false, cameraControlExpanded = true)

/**
 * Constructing it throws IllegalStateException when MissionManager has no waypoint executor ready.
 */
class FlightWPViewModel : ViewModel() {

    val onBackButtonClick = SingleLiveEvent<Any>() //by default this should be null

    val onMissionLoaded = MutableLiveData<Mission>()

    val onActiveMissionLoaded = SingleLiveEvent<Mission>()

    // Stays null until droneStateUpdatesListener receives a state with a valid location.
    val droneLocationLiveData = MutableLiveData<DroneLocation?>(null)

    // These post the capture location from onIntervalImageCaptured and onImageCapturedForMission
    // respectively.
    val intervalPictureCapturing = SingleLiveEvent<MyLatLng>()
    val imageForMissionCapturing = SingleLiveEvent<MyLatLng>()

    val cameraShutterSpeedRequestLiveData = SingleLiveEvent<Result<CameraSettings.ShutterSpeed>>()

    // Gets Loading before a brightness test shot, then the capture result; it gets an Error when
    // the shot throws or the user cancels.
    val shootingImagePicture = MutableLiveData<Result<MediaFileInfo>>()

    // Receives every new executor state reported through onStateChange, before the layout is
    // switched.
    val missionExecutorState = MutableLiveData<MissionExecutorState>()

    // Posted only for the five safety exception types checked in handlePauseError.
    val notifyUserAboutFlightSafetyError = SingleLiveEvent<MissionExecutionException>()

    // Posted each time the executor reports that a previously raised error is fixed.
    val notifyUserAboutFlightSafetyErrorFixed = SingleLiveEvent<MissionExecutionException>()

    /**
     * Represents flight views visibility
     */
    val flightViewsVisibility = FlightViewsVisibilityObservables(FlightViewsVisibility())


    // Text and show/hide events for the preparing-drone dialog during the timed countdown in
    // init(takeOffNeeded).
    val preparingDroneDialogText = SingleLiveEvent<String>()
    val preparingDroneDialogShowEvent = SingleLiveEvent<Boolean>()

    // Starts true and is set to false once the countdown reaches 100, so takeoff can't be
    // cancelled during the final second before play.
    val cancelTakeoffDialogButtonVisibility = MutableLiveData(true)

    // Remaining mission time, recomputed by onTimeUpdate on each active-mission update.
    val estimatedMissionTimeFormatted = SingleLiveEvent<String>()

    // Localized text built from pictures taken and pictures to take in onActiveMissionUpdated.
    val picturesTakenOutOfTotal = SingleLiveEvent<String>()

    // Mission accomplishment as text and as a number, for example "42%" and 42.
    val missionProgressText = SingleLiveEvent<String>()
    val missionProgress = SingleLiveEvent<Int>()

    /**
     * used to show/hide the mission progress layout
     */
    val missionProgressLayoutVisibility = MutableLiveData(false)

    val onMissionFinish = SingleLiveEvent<Mission>()

    val onReturnToHomeClick = SingleLiveEvent<Any>()
    // Forwards each step error the executor reports.
    val onMissionStepError = SingleLiveEvent<MissionStepError>()

    /**
     * values -4..4
     */
    val brightnessLiveData = MutableLiveData<Int>(0)
    // Covers the same -4..4 range that onBrightnessChange accepts.
    private val defaultBrightnessList = listOf(-4, -3, -2, -1, 0, 1, 2, 3, 4)

    // Filled from the prepared mission's brightness levels by the loading coroutine in the init
    // block.
    val brightnessListLiveData: MutableLiveData<List<Int>> = MutableLiveData()

    // Posted 20 seconds after a Loading capture result; it carries cancelTakeImageAndResume for
    // the UI to call.
    val onEnablingCancelAndFlyButton = SingleLiveEvent<Result<() -> Unit>>()

    // Pending debounce from onBrightnessChange; each new call cancels it before launching another.
    var brightnessChangeJob: Job? = null

    // Timer that offers the cancel action while a photo is loading. It is cancelled one second
    // after a non-Loading result, or set to null when the user cancels.
    var cancelTakePhotoJob: Job? = null

    // Assigned in the init block and replaced in cancelRTHAndResumeMission; every flight command
    // from the UI goes through it.
    lateinit var missionExecutor: WpMissionExecutor

    // Turns executor callbacks into LiveData posts. It is registered in init and again in
    // cancelRTHAndResumeMission, and unregistered in onCleared.
    private val missionExecutorListener = object : MissionExecutorListener {

        override fun onPlay() {
            Timber.d("onPlay()")
            flightViewsVisibility.setState(PLAYING_MODE)
        }

        override fun onResume() {
            Timber.d("onResume()")
            flightViewsVisibility.setState(PLAYING_MODE)
        }

        // Shows the paused layout for every cause; only MissionExecutionException causes are
        // passed on to decide whether to warn the user.
        override fun onPause(cause: Throwable?) {
            Timber.d("onPause: cause=$cause")
            flightViewsVisibility.setState(PAUSED_MODE)
            if(cause is MissionExecutionException) {
                handlePauseError(cause)
            }
        }

        // A stop also shows the paused layout; the cause is only logged.
        override fun onStop(cause: Throwable?) {
            Timber.d("onStop: cause=$cause")
            flightViewsVisibility.setState(PAUSED_MODE)
        }

        // The capture result reaches shootingImagePicture only in the CALIBRATION_IMAGE or PAUSED
        // state. Independently of state, a Loading result starts a 20-second timer that offers a
        // cancel action. Any other result cancels that timer after one second.
        override fun onImageCaptured(mediaFile: Result<MediaFileInfo>) {
            Timber.d("onImageCaptured()")
            Timber.d("missionExecutor.state=" + missionExecutor.state)
            // Decided by the executor state when the callback runs, not by the state when the
            // photo was requested.
            when (missionExecutor.state) {
                MissionExecutorState.CALIBRATION_IMAGE -> {
                    viewModelScope.launch {
                        shootingImagePicture.postValue(mediaFile)
                        if (mediaFile is Result.Error) {
                        }
                    }
                }
                MissionExecutorState.PAUSED -> {
                    shootingImagePicture.postValue(mediaFile)
                }
                else -> {}
            }
            if (mediaFile is Result.Success) {
                missionExecutor.activeMission?.let {
                    viewModelScope.launch {
                    }
                }
            }
            // A Loading result means the capture has started but no file has arrived yet.
            if(mediaFile is Result.Loading) {
                // offer the user a way to cancel if the photo takes too long
                cancelTakePhotoJob = viewModelScope.launch(Dispatchers.Default) {
                    delay(20.seconds)
                    onEnablingCancelAndFlyButton.postValue(Result.Success(::cancelTakeImageAndResume))
                }
            }else {
                // Runs on Dispatchers.Default with a one-second delay before cancelling the
                // pending offer.
                viewModelScope.launch(Dispatchers.Default) {
                    delay(1.seconds)
                    cancelTakePhotoJob?.cancel()
                    cancelTakePhotoJob = null
                }
            }
        }

        override fun onImageCapturedForMission(image: ImageCapturedForMission) {
            super.onImageCapturedForMission(image)
            Timber.d("onImageCapturedForMission() location=" + image.location)
            imageForMissionCapturing.postValue(image.location)
        }

        override fun onIntervalImageCaptured(location: MyLatLng) {
            Timber.d("onIntervalImageCaptured() location=$location")
            intervalPictureCapturing.postValue(location)
        }

        // totalTime is divided by 1000, which turns milliseconds into whole seconds; for example
        // 90500 gives 90.
        override fun onActiveMissionUpdated(activeMission: Mission) {
            super.onActiveMissionUpdated(activeMission)
            onTimeUpdate(activeMission.totalTime / 1000)

            // Formats, for example, 12 taken of 40 to take into the localized mission_images_count
            // string.
            val imagesCountOutOf = translate(
                    "mission_images_count",
                    activeMission.picturesTaken.size.toString(),
                    activeMission.picturesToTake.toString()
            )
            picturesTakenOutOfTotal.postValue(imagesCountOutOf)

            missionProgress.postValue(activeMission.accomplishment)

            missionProgressText.postValue("${activeMission.accomplishment}%")
        }

        // Remaining time is missionTimeSeconds minus the elapsed seconds, clamped at zero. For
        // example, 600 - 150 shows 450 seconds, while 600 - 700 shows 0. Nothing is posted when no
        // mission is active.
        fun onTimeUpdate(totalSeconds: Long) {
            missionExecutor.activeMission?.let {
                val leftoverMissionTime = it.missionTimeSeconds - totalSeconds
                val adjustedLeftoverMissionTime = if(leftoverMissionTime < 0) 0L else leftoverMissionTime
                val formattedTime = translate("estimated_time_x_min", TimeUtils.secondsToFormatHHMM(adjustedLeftoverMissionTime.toInt()))
                estimatedMissionTimeFormatted.postValue(formattedTime)
            }
        }

        override fun onMissionFinish(activeMission: Mission) {
            Timber.d("onMissionFinish() activeMission= $activeMission")
            onMissionFinish.postValue(activeMission)
        }

        override fun onErrorFixed(error: MissionExecutionException) {
            super.onErrorFixed(error)
            notifyUserAboutFlightSafetyErrorFixed.postValue(error)
        }

        override fun onMissionStepError(error: MissionStepError) {
            super.onMissionStepError(error)
            Timber.d("onMissionStepError()")
            onMissionStepError.postValue(error)
        }

        // Each new state is posted first. The five listed states then pick their preset layout,
        // and any other state leaves the views as they were.
        override fun onStateChange(newState: MissionExecutorState, oldState: MissionExecutorState) {
            Timber.d("onStateChange(newState=$newState,oldState=$oldState)")
            missionExecutorState.postValue(newState)
            when (newState) {
                MissionExecutorState.CALIBRATION_IMAGE -> {
                    flightViewsVisibility.setState(CALIBRATION_IMAGE_MODE)
                }
                MissionExecutorState.PAUSED -> {
                    flightViewsVisibility.setState(PAUSED_MODE)
                }
                MissionExecutorState.PLAYING -> {
                    flightViewsVisibility.setState(PLAYING_MODE)
                }
                MissionExecutorState.GO_TO_HOME -> {
                    flightViewsVisibility.setState(RETURNING_TO_HOME_MODE)
                }
                // Only this branch shows the progress layout, and no branch here hides it again.
                MissionExecutorState.PLAYING_MISSION_PATH -> {
                    flightViewsVisibility.setState(PLAYING_MISSION_PATH_MODE)
                    Timber.d("missionProgressLayoutVisibility.postValue(true)")
                    missionProgressLayoutVisibility.postValue(true)
                }
                else -> {}
            }
        }
    }

    // Drops null states and invalid locations, so the last valid position stays on screen.
    private val droneStateUpdatesListener = object : DroneStateUpdatesListener {
        override fun onDroneStateUpdate(aircraftState: AircraftState?) {
            val droneLocation = (aircraftState ?: return).aircraftLocation.toMyLatLng()
            if (droneLocation.isValid()) {
                droneLocationLiveData.postValue(
                        DroneLocation(
                                droneLocation,
                                aircraftState.aircraftHeadDirection
                        )
                )
            }
        }
    }

    // Observes the whole process lifecycle rather than the screen; both callbacks only log the app
    // moving to the background or the foreground.
    private val appLifecycleObserver = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun appGoToBackground() {
            Timber.d("appGoToBackground()")
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun appGoToForeground() {
            Timber.d("appGoToForeground()")
        }
    }

    // Set to true by the loading coroutine when the prepared mission is a SquaresMission captured
    // below 10 metres.
    val showEnableSetFocusTarget = MutableLiveData(false)

    // Starts false; once observer1 is attached, each value is copied into the executor's camera
    // controller.
    val isSetTargetFocusEnabled = MutableLiveData<Boolean>(false)

    // Attached with observeForever 2.5 seconds after construction and removed in onCleared. It
    // writes to the camera controller of whatever executor missionExecutor holds at that moment.
    val observer1 = Observer<Boolean> {
        Timber.d("isSetTargetFocusEnabled => $it")
        missionExecutor.cameraController.enableFocusBeforeEachPhotoShoot = it
    }

    // EventBus delivers this on the main thread; the posted function lets the UI cancel the return
    // to home and resume the mission.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DroneRTHAfterDisconnect?) {
        if (event == null) return
        droneRTHAfterDisconnectEvent.postValue(::cancelRTHAndResumeMission)
    }

    private fun cancelRTHAndResumeMission() {
        Timber.d("stopRTH cancelRTHAndResumeMission()")
        // The listener is removed before RTH is stopped and registered on the executor that the
        // manager prepares again, before the mission plays. `activeMission!!` throws
        // if no mission is active.
        missionExecutor.unregister(missionExecutorListener)
        MissionManager.getInstance().stopRTHAndResumeMission(missionExecutor.activeMission!!) { _, _ ->
            Timber.d("stopRTH cancelRTHAndResumeMission()")
            // If the manager returns no executor, the old, already unregistered executor is kept
            // and play is skipped.
            missionExecutor = MissionManager.getInstance().getWpMissionExecutor() ?: return@stopRTHAndResumeMission
            missionExecutor.register(missionExecutorListener)
            playMission()
        }
    }

    // Takeoff countdown percentage, from 0 to 100 in steps of 5.
    val takeoffProgressLiveData = MutableLiveData<Int>()

    val closeFlightActivityScreenEvent = SingleLiveEvent<Any>()

    // Carries cancelRTHAndResumeMission for the UI to invoke after a return-home-after-disconnect
    // event.
    val droneRTHAfterDisconnectEvent = SingleLiveEvent<Function0<Unit>>()

    // Supported camera types with the selected one, refreshed by fetchCameraTypes.
    val cameraSupportedTypesData = MutableLiveData<CameraSupportedTypesData>()

    // Holds the mission-loading coroutine from init, then the takeoff countdown;
    // onCancelTakeOffButtonClick cancels whichever job is current.
    var prepareDroneDialogJob: Job? = null

    // The mission loading is launched first, but the executor lookup below runs synchronously. So
    // a missing executor throws before any listener, observer or subscriber is registered.
    init {
        prepareDroneDialogJob = viewModelScope.launch {
            val mission = MissionManager.getInstance().getPreparedMission() ?: return@launch

            setBrightnessLevelsByMission(mission)

            onMissionLoaded.postValue(mission)


            // Low squares missions, below 10 metres, offer the focus-target option.
            if(mission is SquaresMission && mission.capturingHeightMeters < 10) {
               showEnableSetFocusTarget.postValue(true)
            }

        }

        missionExecutor =
            MissionManager.getInstance().getWpMissionExecutor() ?: throw IllegalStateException("mission executor is not ready")

        // A mission already active on the executor is reported separately from the prepared one.
        val activeMission = missionExecutor.activeMission
        if (activeMission != null) {
            onActiveMissionLoaded.postValue(activeMission)
        }

        missionExecutor.register(missionExecutorListener)
        DroneManager.instance.registerDroneStateUpdatesListener(droneStateUpdatesListener)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)

        // After 2.5 seconds observeForever delivers the current value at once, so observer1 first
        // writes false unless the value was changed earlier.
        viewModelScope.launch {
            delay(2500)
            isSetTargetFocusEnabled.observeForever(observer1)
        }
        // The check keeps this subscriber from being registered twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // Without takeoff, the mission plays at once. With takeoff, a timed dialog runs: 10 steps of
    // 200 ms adding 5 each reach 50 after about 2 s, and another 10 steps reach 100 after about 4
    // s. A 1 s pause follows before play. Cancelling the job before then means playMission never
    // runs.
    fun init(takeOffNeeded: Boolean) {
        if(!takeOffNeeded) {
            playMission()
            return
        }

        prepareDroneDialogJob = viewModelScope.launch {
            val repeatTimes = 10
            val delayMillis = 200L
            var takeoffProgress = 0

            preparingDroneDialogShowEvent.postValue(true)

            takeoffProgressLiveData.postValue(takeoffProgress)

            preparingDroneDialogText.postValue(translate("preparing_the_drone"))
            repeat(repeatTimes) {
                delay(delayMillis)
                takeoffProgress += 5
                takeoffProgressLiveData.postValue(takeoffProgress)
            }

            preparingDroneDialogText.postValue(translate("just_a_second_please"))
            repeat(repeatTimes) {
                delay(delayMillis)
                takeoffProgress += 5
                takeoffProgressLiveData.postValue(takeoffProgress)
            }

            preparingDroneDialogText.postValue(translate("the_drone_is_ready_to_takeoff"))

            cancelTakeoffDialogButtonVisibility.postValue(false)

            delay(1000)

            preparingDroneDialogShowEvent.postValue(false)

            playMission()
        }
    }

    // Also resets brightness to 0, the middle of the -4..4 range.
    private fun setBrightnessLevelsByMission(mission: Mission) {
        val brightnessLevels = mission.getBrightnessLevelsByMission()
        brightnessListLiveData.postValue(brightnessLevels)
        brightnessLiveData.postValue(0)
    }



    // Debounced: each call cancels the previous job, so only a value held for one second is
    // applied. After the delay the value is posted even if it lies outside -4..4. Only in-range
    // values trigger a test photo, using the camera defaults for the prepared mission's type;
    // unlisted mission types use CameraDefaults().
    fun onBrightnessChange(brightness: Int) {
        Timber.d("onBrightnessChange(%s)", brightness)
        brightnessChangeJob?.cancel()
        brightnessChangeJob = viewModelScope.launch {
            delay(1000)
            brightnessLiveData.postValue(brightness)
            val activeMission = MissionManager.getInstance().getPreparedMission() ?: return@launch
            if (brightness !in -4..4) {
                return@launch
            }
            // Launched directly in viewModelScope rather than as a child of brightnessChangeJob,
            // so a later brightness change does not cancel a photo already started.
            viewModelScope.launch {
                val cameraDefaults = when (activeMission) {
                    is SquaresMission -> activeMission.getCameraDefaults(brightness)
                    is ScoutingMission -> activeMission.getCameraDefaults(brightness)
                    is MappingMission -> activeMission.getCameraDefaults(brightness)
                    is LinearMission -> activeMission.getCameraDefaults(brightness)
                    is PointsMission -> activeMission.getCameraDefaults(brightness)
                    else -> CameraDefaults()
                }
                Timber.d("cameraDefaults=%s", cameraDefaults)
                // Loading is posted before the shot so the preview can show progress; an exception
                // thrown by takePhoto becomes an Error result.
                try {
                    shootingImagePicture.postValue(Result.Loading)
                    missionExecutor.takePhoto(cameraDefaults)
                } catch (e: Exception) {
                    Timber.e(e)
                    shootingImagePicture.postValue(Result.Error(e))
                }
            }
        }
    }

    private fun playMission() {
        Timber.d("playMission()")
        missionExecutor.play()
    }

    // Reached through the function posted in onEnablingCancelAndFlyButton. In CALIBRATION_IMAGE it
    // marks the capture as canceled and accepts the calibration photo. In PAUSED it also marks it
    // as canceled, then clears the user pause and resumes. Other states are left alone.
    internal fun cancelTakeImageAndResume() {
        Timber.d("User Canceled taking photo")
        cancelTakePhotoJob = null
        when(missionExecutor.state) {
            MissionExecutorState.CALIBRATION_IMAGE -> {
                shootingImagePicture.postValue(Result.Error(SkyNonFatalException("user canceled")))
                missionExecutor.acceptCalibrationPhoto()
            }
            MissionExecutorState.PAUSED -> {
                shootingImagePicture.postValue(Result.Error(SkyNonFatalException("user canceled")))
                onResumeClick()
            }
            else -> {
                //do nothing
            }
        }
    }

    // Cancelling the dialog job keeps the countdown's playMission from running, then the screen is
    // asked to close.
    fun onCancelTakeOffButtonClick() {
        prepareDroneDialogJob?.cancel()
        preparingDroneDialogShowEvent.postValue(false)
        closeFlightActivityScreenEvent.postValue(Any())
    }

    private fun handlePauseError(cause: Throwable) {
        Timber.d("handlePauseError()")
        // Other MissionExecutionException causes pause without a warning; the cast below holds
        // because onPause only passes MissionExecutionException causes.
        if (cause is LowBatteryLevelException ||
            cause is LowGPSSignalException ||
            cause is WrongFlightModeException ||
            cause is DroneLocationChangedException ||
            cause is DroneDisconnectedException
        ) {
            notifyUserAboutFlightSafetyError.postValue(cause as MissionExecutionException)
        }
    }

    // Only emits an event for the UI; the executor is commanded through returnToHome.
    fun onReturnToHomeClick() {
        onReturnToHomeClick.postValue(Any())
    }

    fun returnToHome() {
        missionExecutor.returnToHome()
    }

    // UserPauseException is not among handlePauseError's five types, so pausing this way posts no
    // safety warning.
    fun onPauseClick() {
        missionExecutor.pause(UserPauseException())
    }

    // Same two steps as fixErrorAndResume, using the UserPauseException class.
    fun onResumeClick() {
        missionExecutor.errorFixed(UserPauseException::class)
        missionExecutor.resume()
    }

    fun onPlayAfterCalibrationClick() {
        missionExecutor.acceptCalibrationPhoto()
    }

    fun onCameraButtonClick() {
        missionExecutor.takePhoto()
    }

    fun onBackButtonClick() {
        onBackButtonClick.postValue(Any())
    }

    // Undoes every registration made in the init block. Removing observer1 does nothing if its
    // delayed attach never ran.
    override fun onCleared() {
        super.onCleared()

        missionExecutor.unregister(missionExecutorListener)
        DroneManager.instance.unregisterDroneStateUpdatesListener(droneStateUpdatesListener)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
        isSetTargetFocusEnabled.removeObserver(observer1)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    // The error class is cleared on the executor before resume is requested. For example, the
    // class of a LowGPSSignalException shown through notifyUserAboutFlightSafetyError can be
    // passed back here.
    fun fixErrorAndResume(errorType: KClass<out MissionExecutionException>) {
        missionExecutor.errorFixed(errorType)
        missionExecutor.resume()
    }

    // Returns the shared FindMyDroneManager flow directly; this view model keeps no copy of that
    // state.
    fun getFindMyDroneStateFlow(): StateFlow<FindMyDroneState> {
        return FindMyDroneManager.getInstance().findMyDroneStateFlow
    }

    // Posts only when the camera module, its supported types and its selected type are all
    // non-null. Any exception is swallowed, and nothing is posted.
    fun fetchCameraTypes() {
        viewModelScope.launch {
            try {
                val cameraModule = DroneManager.instance.drone.cameraModule
                if(cameraModule != null) {
                    val types = cameraModule.getCameraSupportedTypes()
                    if (types != null) {
                        val selectedCameraType = DroneManager.instance.drone.cameraModule?.getSelectedCameraType()
                        if (selectedCameraType != null) {
                            cameraSupportedTypesData.postValue(CameraSupportedTypesData(types, selectedCameraType))
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    // After the selection, fetchCameraTypes launches its own coroutine to re-read and post the
    // list with the new selection. Failures from selectCameraType are logged.
    fun selectCameraType(type: CameraTypes) {
        viewModelScope.launch {
            try {
                val cameraModule = DroneManager.instance.drone.cameraModule
                if(cameraModule != null) {
                    cameraModule.selectCameraType(type)
                    fetchCameraTypes()
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }


}
