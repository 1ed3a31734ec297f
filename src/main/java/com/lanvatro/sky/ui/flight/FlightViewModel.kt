/*
 * Runs the flight screen. On creation it loads the prepared mission and the shared mission
 * executor. It sends user actions (pause, resume, return to home, photo, brightness, camera type)
 * to that executor and shows everything the screen needs through LiveData. Executor callbacks come
 * back through FlightViewModelMissionExecutorListener, which writes into this class's LiveData and
 * visibility presets. Drone position comes from a DroneManager listener, background/foreground
 * from the process lifecycle, and return-home-after-disconnect from EventBus; all are registered
 * in init and removed in onCleared.
 */
package com.lanvatro.sky.ui.flight

import android.graphics.Bitmap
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
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.DroneStateUpdatesListener
import com.lanvatro.sky.drone_control.drone.CameraSettings
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.helpers.toMyLatLng
import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.mission_execution.AppGoToBackground
import com.lanvatro.sky.mission_execution.DroneDisconnectedException
import com.lanvatro.sky.mission_execution.DroneLocationChangedException
import com.lanvatro.sky.mission_execution.LowBatteryLevelException
import com.lanvatro.sky.mission_execution.LowGPSSignalException
import com.lanvatro.sky.mission_execution.MissionExecutionException
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.mission_execution.UserPauseException
import com.lanvatro.sky.mission_execution.WrongFlightModeException
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.mission_execution.executor.MissionExecutor2
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.mission_execution.getBrightnessLevelsByMission
import com.lanvatro.sky.mission_execution.steps.MissionStepError
import com.lanvatro.sky.models.MyLatLng
import kotlin.reflect.KClass
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Milliseconds per second. The executor listener divides a mission's totalTime by it to get whole
 * seconds, so 125000 ms becomes 125.
 */
const val ONE_SECOND = 1000L

/**
 * Visibility presets passed to flightViewsVisibility.setState. Fields not passed keep the
 * FlightViewsVisibility defaults.
 */
val PAUSED_MODE = FlightViewsVisibility(
    returnToHomeButton = true,
    pauseButton = false,
    resumeButton = true,
    cameraButton = true,
    playAfterCalibrationButton = false,
    droneVideo = true
)

/**
 * Only the return-to-home button, the pause button and drone video are set; every other field
 * keeps its FlightViewsVisibility default.
 */
val PLAYING_MODE = FlightViewsVisibility(
    returnToHomeButton = true,
    pauseButton = true,
    droneVideo = true
)

/**
 * Has the same field values as PLAYING_MODE. The listener applies it when the executor enters
 * PLAYING_MISSION_PATH, and shows the progress layout at the same time.
 */
val PLAYING_MISSION_PATH_MODE = FlightViewsVisibility(
    returnToHomeButton = true,
    pauseButton = true,
    droneVideo = true
)

/**
 * Hides every flight control while returning home; only the drone video stays visible.
 */
val RETURNING_TO_HOME_MODE = FlightViewsVisibility(
    returnToHomeButton = false,
    pauseButton = false,
    resumeButton = false,
    cameraButton = false,
    playAfterCalibrationButton = false,
    droneVideo = true,
)

/**
 * Used in the calibration-image state: the preview and the play-after-calibration button appear,
 * the camera button is hidden, and the camera controls are expanded.
 */
val CALIBRATION_IMAGE_MODE = FlightViewsVisibility(
    cameraButton = false,
    playAfterCalibrationButton = true,
    picturePreviewContainer = true,
    picturePreview = true,
    cameraControlExpanded = true

)

@Suppress("TooManyFunctions")
class FlightViewModel : ViewModel() {
    // Holds whichever dialog job started last: first the mission-loading job from init, then the
    // takeoff countdown from init(true). onCancelTakeOffButtonClick cancels whatever it holds at
    // that moment.
    var prepareDroneDialogJob: Job? = null
    // Debounce job for brightness changes; each new change cancels the pending one.
    var brightnessChangeJob: Job? = null
    // Set by the executor listener when a photo starts loading. cancelTakeImageAndResume only
    // drops the reference and does not cancel the job.
    var cancelTakePhotoJob: Job? = null
    // Set in init before any listener is registered. It is replaced when return-to-home is
    // cancelled, so every reader sees the executor that is current at call time.
    internal lateinit var missionExecutor: MissionExecutor2

    val cameraShutterSpeedRequestLiveData = SingleLiveEvent<Result<CameraSettings.ShutterSpeed>>()
    val onBackButtonClick = SingleLiveEvent<Any>()
    val onMissionLoaded = MutableLiveData<Mission>()
    val onActiveMissionLoaded = SingleLiveEvent<Mission>()
    val droneLocationLiveData = MutableLiveData<DroneLocation?>(null)
    val intervalPictureCapturing = SingleLiveEvent<MyLatLng>()
    val imageForMissionCapturing = SingleLiveEvent<MyLatLng>()
    val shootingImagePicture = MutableLiveData<Result<MediaFileInfo>>()
    val missionExecutorState = MutableLiveData<MissionExecutorState>()
    val notifyUserAboutFlightSafetyError = SingleLiveEvent<MissionExecutionException>()
    val notifyUserAboutFlightSafetyErrorFixed = SingleLiveEvent<MissionExecutionException>()
    // The executor listener replaces this with one of the preset modes above as the executor state
    // changes.
    val flightViewsVisibility: FlightViewsVisibilityObservables =
        FlightViewsVisibilityObservables(FlightViewsVisibility())
    val preparingDroneDialogText = SingleLiveEvent<String>()
    val preparingDroneDialogShowEvent = SingleLiveEvent<Boolean>()
    val cancelTakeoffDialogButtonVisibility = MutableLiveData(true)
    val estimatedMissionTimeFormatted = SingleLiveEvent<String>()
    val picturesTakenOutOfTotal = SingleLiveEvent<String>()
    val missionProgressText = SingleLiveEvent<String>()
    val missionProgress = SingleLiveEvent<Int>()
    val missionProgressLayoutVisibility = MutableLiveData(false)
    val onMissionFinish = SingleLiveEvent<Mission>()
    val onReturnToHomeClick = SingleLiveEvent<Any>()
    val onMissionStepError = SingleLiveEvent<MissionStepError>()
    val brightnessLiveData = MutableLiveData(0)
    val brightnessListLiveData = MutableLiveData<List<Int>>()
    val onEnablingCancelAndFlyButton = SingleLiveEvent<Result<() -> Unit>>()
    // Registered with whichever executor is current, so it must be moved each time missionExecutor
    // is replaced.
    private val missionExecutorListener =
        FlightViewModelMissionExecutorListener(this)
    private val droneStateUpdatesListener = object : DroneStateUpdatesListener {
        override fun onDroneStateUpdate(aircraftState: AircraftState?) {
            // A null state is dropped, and so is an invalid coordinate, so the last valid location
            // stays shown. postValue is used because it may be called from any thread.
            val droneLatLng = (aircraftState ?: return).aircraftLocation.toMyLatLng()
            if (droneLatLng.isValid()) {
                droneLocationLiveData.postValue(
                    DroneLocation(
                        droneLatLng,
                        aircraftState.aircraftHeadDirection
                    )
                )
            }
        }
    }

    // Watches the whole app process, not this screen: ON_STOP fires when the app goes to the
    // background and ON_START when it comes back.
    private val appLifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun appGoToBackground() {
            Timber.d("appGoToBackground()")
            // Pauses with AppGoToBackground as the cause, so the foreground handler can later
            // clear the pause by that type.
            missionExecutor.pause(AppGoToBackground())
        }

        // Only marks the background cause as fixed and does not call resume, unlike
        // fixErrorAndResume.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun appGoToForeground() =
            Timber.d("appGoToForeground()")
                .run { missionExecutor.errorFixed(AppGoToBackground::class) }
    }
    val takeoffProgressLiveData = MutableLiveData<Int>()
    val closeFlightActivityScreenEvent = SingleLiveEvent<Any>()

    val showEnableSetFocusTarget = MutableLiveData(false)
    val isSetTargetFocusEnabled = MutableLiveData(false)
    // Copies the focus toggle into the camera controller. It is attached with observeForever in
    // the second init block, so it gets the current value as soon as it is attached and must be
    // removed in onCleared.
    val observer1 = Observer<Boolean> { enableFocus ->
        Timber.d("isSetTargetFocusEnabled => $enableFocus")
        missionExecutor.cameraController.enableFocusBeforeEachPhotoShoot = enableFocus
    }
    val droneRTHAfterDisconnectEvent = SingleLiveEvent<() -> Unit>()

    // Brightness steps -4..4, the same range onBrightnessChange accepts.
    private val defaultBrightnessList = listOf(-4, -3, -2, -1, 0, 1, 2, 3, 4)

    // Read from the FindMyDroneManager singleton on every access; nothing is cached here.
    val findMyDroneStateFlow: StateFlow<FindMyDroneState>
        get() = FindMyDroneManager.getInstance().findMyDroneStateFlow

    init {
        // If no prepared mission exists, the job ends without touching any LiveData.
        prepareDroneDialogJob = viewModelScope.launch {
            MissionManager.getInstance().getPreparedMission()?.let { mission ->
                setBrightnessLevelsByMission(mission)
                setCameraTypes(mission.cameraTypes)
                onMissionLoaded.postValue(mission)
                // Only low squares missions offer a focus target: capturingHeightMeters 8.0 shows
                // the option, while 10.0 or more does not.
                if (mission is SquaresMission && mission.capturingHeightMeters < 10.0) {
                    showEnableSetFocusTarget.postValue(true)
                }
            } ?: return@launch
        }
        // Construction fails at once if MissionManager has no executor yet, before any listener is
        // registered.
        missionExecutor =
            MissionManager.getInstance().missionExecutor ?: throw IllegalStateException(
                "mission executor is not ready"
            )
        missionExecutor.activeMission?.let {
            onActiveMissionLoaded.postValue(it)
        }
        missionExecutor.register(missionExecutorListener)
        DroneManager.instance.registerDroneStateUpdatesListener(droneStateUpdatesListener)
        ProcessLifecycleOwner.get().lifecycle.addObserver(appLifecycleObserver)
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // Delivered on the main thread. It does not act directly; it hands the screen a callback that
    // cancels return-to-home and resumes when invoked.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: DroneRTHAfterDisconnect?) {
        event?.let {
            droneRTHAfterDisconnectEvent.postValue { cancelRTHAndResumeMission() }
        } ?: return
    }

    // Requires an active mission, or the !! throws. The listener is detached first, so the old
    // executor's events stop reaching the screen while MissionManager stops the return and hands
    // back a new executor.
    private fun cancelRTHAndResumeMission() {
        Timber.d("stopRTH cancelRTHAndResumeMission()")
        missionExecutor.unregister(missionExecutorListener)
        MissionManager.getInstance().stopRTHAndResumeMission(
            missionExecutor.activeMission!!
        ) { missionExecutor, flightSafetyManager ->
            Timber.d("stopRTH cancelRTHAndResumeMission()")
            // Swaps executors in order: detach from the old one, replace the field, attach to the
            // new one, then play. After this, callbacks come only from the executor now running.
            this.missionExecutor.unregister(missionExecutorListener)
            this.missionExecutor = missionExecutor
            this.missionExecutor.register(missionExecutorListener)
            playMission()
        }
    }

    // Without takeoff the mission plays at once; with takeoff a fixed countdown runs first.
    fun init(takeOffNeeded: Boolean) {
        if (!takeOffNeeded) {
            playMission()
        } else {
            prepareDroneDialogJob = viewModelScope.launch {
                // Twenty steps of 5, one every 200 ms. Progress reaches 50 after the first text
                // and 100 after the second, about 4 s in all. A 1 s pause follows before the
                // dialog closes and the mission plays.
                var progress = 0
                preparingDroneDialogShowEvent.postValue(true)
                takeoffProgressLiveData.postValue(0)
                preparingDroneDialogText.postValue(translate("preparing_the_drone"))
                repeat(10) {
                    delay(timeMillis = 200)
                    progress += 5
                    takeoffProgressLiveData.postValue(progress)
                }
                preparingDroneDialogText.postValue(translate("just_a_second_please"))
                repeat(10) {
                    delay(timeMillis = 200)
                    progress += 5
                    takeoffProgressLiveData.postValue(progress)
                }
                preparingDroneDialogText.postValue(translate("the_drone_is_ready_to_takeoff"))
                // Hides the cancel button once the drone is ready, so the final second cannot be
                // cancelled from the dialog.
                cancelTakeoffDialogButtonVisibility.postValue(false)
                delay(timeMillis = 1000)
                preparingDroneDialogShowEvent.postValue(false)
                playMission()
            }
        }
    }

    // Publishes the mission's brightness steps and resets the selected step to 0.
    private fun setBrightnessLevelsByMission(mission: Mission) {
        val brightnessList = mission.getBrightnessLevelsByMission()
        brightnessListLiveData.postValue(brightnessList)
        brightnessLiveData.postValue(0)
    }


    private fun setCameraTypes(cameraTypes: CameraTypes) {
        viewModelScope.launch {
            FlightViewModelSetCameraTypes(cameraTypes).execute()
        }
    }

    // Debounced: each call cancels the previous pending job, so only a value left unchanged for 1
    // s is applied. For example, quick calls with 1, 2 and 3 post and apply only 3.
    fun onBrightnessChange(brightness: Int) {
        Timber.d("onBrightnessChange(%s)", brightness)
        brightnessChangeJob?.cancel()
        brightnessChangeJob = viewModelScope.launch {
            delay(timeMillis = 1000)
            brightnessLiveData.postValue(brightness)
            // Without a prepared mission the value is still posted, but no test photo is taken.
            val mission = MissionManager.getInstance().getPreparedMission() ?: return@launch
            // Values outside -4..4 update the LiveData but trigger no photo.
            if (brightness in -4..4) {
                viewModelScope.launch {
                    FlightViewModelBrightnessChange(mission, brightness, this@FlightViewModel).execute()
                }
            }
        }
    }

    // Plays only when the executor reports a prepared mission; otherwise nothing happens.
    private fun playMission() {
        Timber.d("stopRTH playMission()")
        if (missionExecutor.isMissionPrepared()) {
            Timber.d("stopRTH isMissionPrepared()=true play()")
            missionExecutor.play()
        }
    }

    // Acts on the executor state. In the calibration state the cancelled shot counts as accepted;
    // when paused, the mission resumes through onResumeClick. In both cases the preview gets a
    // "user canceled" error. In other states only the job reference is cleared.
    internal fun cancelTakeImageAndResume() {
        Timber.d("User Canceled taking photo")
        cancelTakePhotoJob = null
        when (missionExecutor.state) {
            MissionExecutorState.CALIBRATION_IMAGE -> {
                shootingImagePicture.postValue(Result.Error(SkyNonFatalException("user canceled")))
                missionExecutor.acceptCalibrationPhoto()
            }
            MissionExecutorState.PAUSED -> {
                shootingImagePicture.postValue(Result.Error(SkyNonFatalException("user canceled")))
                onResumeClick()
            }
            else -> Unit
        }
    }

    fun onCancelTakeOffButtonClick() {
        prepareDroneDialogJob?.cancel()
        preparingDroneDialogShowEvent.postValue(false)
        closeFlightActivityScreenEvent.postValue(Any())
    }

    // Share of pixels whose luminance is below 10
    @SuppressWarnings("MagicNumber")
    internal fun checkLightness(bitmap: Bitmap): Double {
        // 256 bins, one for each integer luma value 0..255; the alpha byte is ignored.
        val hist = IntArray(256)
        val width = bitmap.width
        val height = bitmap.height
        for (y in 0 until height) {
            for (x in 0 until width) {
                val pixel = bitmap.getPixel(x, y)
                // Rec. 709 luma weights, which sum to 1.0, so white gives about 255 and black
                // gives 0.
                val luma =
                    ((pixel and 0x00FF0000) shr 16) * 0.2126f + ((pixel and 0x0000FF00) shr 8) * 0.7152f + ((pixel and 0x000000FF) shr 0) * 0.0722f
                hist[luma.toInt()] = hist[luma.toInt()] + 1
            }
        }
        val pixels = width * height
        var acc = 0
        // Counts bins 0 through 9. A 100×100 bitmap with 2500 such pixels returns 0.25; a bitmap
        // with no pixels gives 0/0, which is NaN.
        for (i in 0..9) {
            acc += hist[i]
        }
        return acc.toDouble() / pixels
    }

    // Only the five flight-safety causes below are passed to the user; any other cause, such as a
    // user pause, posts nothing.
    internal fun handlePauseError(cause: Throwable) {
        Timber.d("handlePauseError()")
        when (cause) {
            is LowBatteryLevelException,
            is LowGPSSignalException,
            is WrongFlightModeException,
            is DroneLocationChangedException,
            is DroneDisconnectedException -> {
                notifyUserAboutFlightSafetyError.postValue(
                    cause as MissionExecutionException
                )
            }
        }
    }

    // Only notifies the screen; returnToHome is what commands the executor.
    fun onReturnToHomeClick() =
        onReturnToHomeClick.postValue(Any())

    fun returnToHome() =
        missionExecutor.returnToHome()

    fun onPauseClick() =
        missionExecutor.pause(UserPauseException())

    // Clears the user-pause cause before resuming. Other pause causes go through
    // fixErrorAndResume.
    fun onResumeClick() {
        missionExecutor.errorFixed(UserPauseException::class)
        missionExecutor.resume()
    }

    fun onPlayAfterCalibrationClick() =
        missionExecutor.acceptCalibrationPhoto()

    fun onCameraButtonClick() =
        missionExecutor.takePhoto()

    fun onBackButtonClick() = onBackButtonClick.postValue(Any())

    // Undoes each registration made in the init blocks. observer1 must be removed because
    // observeForever is not tied to a lifecycle; if the 2.5 s delay never passed, removing it does
    // nothing.
    override fun onCleared() {
        super.onCleared()
        missionExecutor.unregister(missionExecutorListener)
        DroneManager.instance.unregisterDroneStateUpdatesListener(droneStateUpdatesListener)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(appLifecycleObserver)
        isSetTargetFocusEnabled.removeObserver(observer1)
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    // Marks the given error type as fixed, then resumes.
    fun fixErrorAndResume(errorType: KClass<out MissionExecutionException>) {
        missionExecutor.errorFixed(errorType)
        missionExecutor.resume()
    }

    fun userSelectManualControl() =
        missionExecutor.userSelectManualControl()

    init {
        // Waits 2.5 s before attaching observer1. The launch is cancelled with viewModelScope if
        // the view model is cleared first.
        viewModelScope.launch {
            delay(2500)
            isSetTargetFocusEnabled.observeForever(observer1)
        }
    }


    // If there is no camera module or no reading, nothing is posted; a thrown exception is posted
    // as Result.Error.
    fun checkCameraSettingsBeforeFlight() {
        viewModelScope.launch {
            try {
                val shutterSpeed =
                    DroneManager.instance.drone.cameraModule?.getShutterSpeed() ?: return@launch
                Timber.d("checkCameraSettingsBeforeFlight()")
                Timber.d("shutterSpeed=$shutterSpeed")
                Timber.d(
                    "" +
                            "shutterSpeed.value=${shutterSpeed.value()}\n" +
                            ", shutterSpeed.ordinal=${shutterSpeed.ordinal}\n" +
                            ", shutterSpeed.name=${shutterSpeed.name}"
                )
                cameraShutterSpeedRequestLiveData.postValue(Result.Success(shutterSpeed))
            } catch (e: Exception) {
                Timber.e(e)
                cameraShutterSpeedRequestLiveData.postValue(Result.Error(e))
            }
        }
    }

    // Filled by fetchCameraTypes and refreshed after each selectCameraType.
    val cameraSupportedTypesData = MutableLiveData<CameraSupportedTypesData>()
    // Posts only when both the supported list and the selected type are available. A missing value
    // or a thrown exception leaves the LiveData unchanged.
    fun fetchCameraTypes() {
        viewModelScope.launch {
            try {
                val cameraList = DroneManager.instance.drone.cameraModule
                    ?.getCameraSupportedTypes() ?: return@launch
                val selectedCamera =
                    DroneManager.instance.drone.cameraModule?.getSelectedCameraType()
                        ?: return@launch
                cameraSupportedTypesData.postValue(CameraSupportedTypesData(cameraList, selectedCamera))
            } catch (e: Exception) {
                // Ignore
            }
        }
    }

    fun selectCameraType(type: CameraTypes) {
        viewModelScope.launch {
            FlightViewModelSelectCameraType(type, this@FlightViewModel).execute()
        }
    }
}
