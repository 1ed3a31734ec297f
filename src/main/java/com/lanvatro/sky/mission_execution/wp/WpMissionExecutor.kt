/*
 * Runs a waypoint mission on a DJI aircraft through the shared WaypointMissionManager.
 * Construction registers SDK listeners, uploads the mission's KMZ file, and wires a
 * CameraController and a MissionTimer. play() applies camera settings and then starts the mission,
 * but only once the upload has succeeded. Pause causes collect in pauseErrors, and resume() only
 * proceeds when that set is empty; flight-mode changes and the calibration photo action both feed
 * this pause and resume loop. Every state change goes through the state setter, which notifies
 * registered listeners, and aircraft updates passed to onDroneStateUpdate decide when the mission
 * is finished.
 */
package com.lanvatro.sky.mission_execution.wp

import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.data.model.missions.WpBreakPointInfo
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.DroneStateUpdatesListener
import com.lanvatro.sky.drone_control.drone.CameraDefaults
import com.lanvatro.sky.drone_control.drone.CompletionCallback
import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.mission_execution.LowBatteryLevelException
import com.lanvatro.sky.mission_execution.LowGPSSignalException
import com.lanvatro.sky.mission_execution.MissionExecutionException
import com.lanvatro.sky.mission_execution.UserPauseException
import com.lanvatro.sky.mission_execution.UserPressReturnHomeException
import com.lanvatro.sky.mission_execution.UserSelectManualControlException
import com.lanvatro.sky.mission_execution.WPCalibrationImageException
import com.lanvatro.sky.mission_execution.WrongFlightModeException
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.mission_execution.data.MissionStateUpdater
import com.lanvatro.sky.mission_execution.executor.CameraController
import com.lanvatro.sky.mission_execution.executor.ImageCapturedForMission
import com.lanvatro.sky.mission_execution.executor.MissionExecutorListener
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.mission_execution.executor.MissionTimer
import com.lanvatro.sky.mission_execution.executor.MissionTimerListener
import com.lanvatro.sky.mission_execution.executor.Playable
import com.lanvatro.sky.mission_execution.executor.TimerMissionStateDelegate
import com.lanvatro.sky.mission_execution.getCameraDefaults
import com.lanvatro.sky.mission_execution.safetymanager.FlightModeObserver
import com.lanvatro.sky.models.MyLatLng

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.aircraft.waypoint3.WaylineExecutingInfoListener
import dji.v5.manager.aircraft.waypoint3.WaypointActionListener
import dji.v5.manager.aircraft.waypoint3.WaypointMissionExecuteStateListener
import dji.v5.manager.aircraft.waypoint3.WaypointMissionManager
import dji.v5.manager.aircraft.waypoint3.model.BreakPointInfo
import dji.v5.manager.aircraft.waypoint3.model.WaylineExecutingInfo
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState
import dji.v5.utils.common.FileUtils

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Playable lets callers drive this executor through play, pause, resume and stop, and
 * DroneStateUpdatesListener is how it receives aircraft state that it logs and uses to detect the
 * end of the flight.
 */
class WpMissionExecutor(
    val mission: Mission,
    val coroutineScope: CoroutineScope
) : Playable, DroneStateUpdatesListener {

    /**
     * Written only by the KMZ upload's onSuccess callback and never cleared; canPlay() refuses to
     * start until it is true.
     */
    private var isMissionKMZPushed = false
    /**
     * Read by the action listener, the capture listeners and onDroneStateUpdate, so
     * setMissionDroneUpdater must run before any of those fire or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var missionDroneUpdater: MissionStateUpdater

    private var putCameraSettings: Job? = null
    /**
     * True from a play() or resume() that passed canPlay() until the next pause, stop or
     * calibration pause; pause() uses getAndSet so playables and listeners hear about a given
     * pause only once.
     */
    private val isPlaying = AtomicBoolean(false)
    /**
     * Latched when the SDK reports FINISHED and never reset; it is one of the conditions
     * notifyFinish checks.
     */
    private val isWpMissionFinishedPlaying = AtomicBoolean(false)
    /**
     * Latched once the calibration photo action starts. After that, group 0 actions are ignored,
     * updateState reports PLAYING_MISSION_PATH instead of PLAYING, and the timer delegate reports
     * the mission as started.
     */
    private val isCalibrationPhotoTaken = AtomicBoolean(false)

    private val missionExecutorListeners = mutableListOf<MissionExecutorListener>()

    /**
     * Set by the first play(). canPlay() requires it, so a resume() before any play() does
     * nothing; it also lets resume() in IDLE re-enter play().
     */
    private val missionStarted = AtomicBoolean(false)

    /**
     * Outstanding reasons that block resuming. errorFixed removes one entry per call, the first
     * whose class matches exactly.
     */
    private var pauseErrors = mutableSetOf<MissionExecutionException>()

    /**
     * Holds the MissionTimer added in init; each play, pause, resume and stop is forwarded to
     * every entry.
     */
    private var playables = mutableListOf<Playable>()

    private var flightModeObserver = FlightModeObserver()

    /**
     * The setter does not compare values, so assigning the current state again still notifies
     * every listener with equal new and old values.
     */
    var state: MissionExecutorState = MissionExecutorState.IDLE
        private set(value) {
            val oldValue = field
            field = value
            Timber.d("state changed: new:$field, old=$oldValue")
            missionExecutorListeners.forEach { it.onStateChange(field, oldValue) }
        }

    /**
     * Pauses for a wrong flight mode only when no WrongFlightModeException is recorded yet, so
     * repeated WRONG_FLIGHT_MODE reports add no further entries. Back in P mode, it clears that
     * entry and calls resume(), which still does nothing while other errors remain.
     */
    private var flightModeObserverListener = object : FlightModeObserver.FlightModeObserverListener {
        override fun onChangeFlightMode(flightModeState: FlightModeObserver.FlightModeState) {
            val hasWrongFlightMode = pauseErrors.any { it::class == WrongFlightModeException::class }
            if (flightModeState == FlightModeObserver.FlightModeState.WRONG_FLIGHT_MODE && !hasWrongFlightMode) {
                pause(WrongFlightModeException())
            } else if (flightModeState == FlightModeObserver.FlightModeState.FLIGHT_MODE_P && hasWrongFlightMode) {
                errorFixed(WrongFlightModeException::class)
                resume()
            }
        }
    }

    /**
     * Only latches the finished flag. FINISHED is declared later, in notifyFinish, once the
     * aircraft also reports that it is not flying.
     */
    private val waypointMissionExecuteStateListener = object : WaypointMissionExecuteStateListener {
        override fun onMissionStateUpdate(missionState: WaypointMissionExecuteState) {
            Timber.d("onMissionStateUpdate(missionState=$missionState)")
            if (missionState == WaypointMissionExecuteState.FINISHED && !isWpMissionFinishedPlaying.get()) {
                isWpMissionFinishedPlaying.set(true)
            }
        }
    }

    private val waypointActionListener = object : WaypointActionListener {
        override fun onExecutionStart(actionId: Int) {
            Timber.d("onExecutionStart(actionId=$actionId)")
        }

        // Only action group 0 is inspected, and only until the calibration photo has been taken.
        // Mapping and Squares missions get their hover and photo action ids from WP; other
        // missions get a null pair, so neither branch matches, but the mission instance is still
        // saved. The hover action enters CALIBRATION_IMAGE and sends Loading to listeners. The
        // photo action latches the flag and pauses the aircraft until acceptCalibrationPhoto().
        override fun onExecutionStart(actionGroup: Int, actionId: Int) {
            Timber.d("onExecutionStart(actionGroup: $actionGroup, actionId: $actionId)")
            if (isCalibrationPhotoTaken.get()) return

            if (actionGroup == 0) {
                val (hoverBeforeTakingCalibrationPhotoActionId, takingCalibrationPhotoActionId) = when (mission) {
                    is MappingMission -> WP.ACTION_ID_HOVER_BEFORE_TAKING_CALIBRATION_PHOTO_MAPPING to WP.ACTION_ID_TAKING_CALIBRATION_PHOTO_MAPPING
                    is SquaresMission -> WP.ACTION_ID_HOVER_BEFORE_TAKING_CALIBRATION_PHOTO_SQUARES to WP.ACTION_ID_TAKING_CALIBRATION_PHOTO_SQUARES
                    else -> null to null
                }
                if (hoverBeforeTakingCalibrationPhotoActionId != null && actionId == hoverBeforeTakingCalibrationPhotoActionId) {
                    state = MissionExecutorState.CALIBRATION_IMAGE
                    missionExecutorListeners.forEach { it.onImageCaptured(Result.Loading) }
                }
                if (takingCalibrationPhotoActionId != null && actionId == takingCalibrationPhotoActionId) {
                    isCalibrationPhotoTaken.set(true)
                    pauseForCalibration()
                }
                missionDroneUpdater.saveMissionInstance()
                onActiveMissionUpdated()
            }
        }

        override fun onExecutionFinish(actionId: Int, error: IDJIError?) {
            Timber.d("onExecutionFinish(actionId: $actionId, error: $error)")
        }

        override fun onExecutionFinish(actionGroup: Int, actionId: Int, error: IDJIError?) {
            Timber.d("onExecutionFinish(actionGroup: $actionGroup, actionId: $actionId, error: $error)")
        }
    }

    /**
     * Runs on every waypoint change and launches a separate coroutine per update to read the
     * aircraft's breakpoint and store it on the mission, so an interrupted mission has a point to
     * continue from.
     */
    val waylineExecutingInfoListener: WaylineExecutingInfoListener = object : WaylineExecutingInfoListener {
        override fun onWaylineExecutingInfoUpdate(excutingWaylineInfo: WaylineExecutingInfo) {
            Timber.d("waylineID=${excutingWaylineInfo.waylineID}, currentWaypointIndex=${excutingWaylineInfo.currentWaypointIndex}")
            coroutineScope.launch {
                try {
                    // The index is stored before the query, so it is still updated when the query
                    // fails; a failure leaves the previous breakPointInfo in place and is only
                    // logged.
                    mission.pathPointIndex = excutingWaylineInfo.currentWaypointIndex
                    val breakPointInfo = queryBreakPointInfoFromAircraft()
                    val wpBreakPointInfo = with(breakPointInfo) {
                        WpBreakPointInfo(waylineID, waypointID, segmentProgress)
                    }
                    Timber.d("breakPointInfo=$wpBreakPointInfo")
                    mission.breakPointInfo = wpBreakPointInfo
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
        }

        // Interrupt reasons are only logged here and do not pause or stop the executor.
        override fun onWaylineExecutingInterruptReasonUpdate(error: IDJIError) {
            Timber.e(NewDJIErrorException(error))
        }
    }

    internal var capturingImageListener = object : CameraController.CapturingImageListener {
        override fun onCapturingResult(mediaFile: Result<MediaFileInfo>) {
            Timber.d("onCapturingResult()")
            missionExecutorListeners.forEach { it.onImageCaptured(mediaFile) }
        }
    }

    /**
     * Each image taken for the mission goes to listeners and is logged by location in the mission
     * state updater.
     */
    internal var capturingImageForMissionListener = object : CameraController.CapturingImageForMissionListener {
        override fun onCapturingResult(image: ImageCapturedForMission) {
            missionExecutorListeners.forEach { it.onImageCapturedForMission(image) }
            missionDroneUpdater.logNewMissionImage(image.location)
        }
    }

    /**
     * Interval captures are forwarded and logged the same way, using the drone location the camera
     * controller reports.
     */
    internal var intervalCapturingListener = object : CameraController.IntervalPictureCapturingListener {
        override fun onIntervalImageCapturing(droneLocation: MyLatLng) {
            missionExecutorListeners.forEach { it.onIntervalImageCaptured(droneLocation) }
            missionDroneUpdater.logNewMissionImage(droneLocation)
        }
    }

    // Timer
    private var missionTimer = MissionTimer(object : TimerMissionStateDelegate {
        override fun isMissionStarted(): Boolean {
            return isCalibrationPhotoTaken.get()
        }
    })

    /**
     * Each tick writes the elapsed total into the mission and tells listeners the mission changed.
     */
    private var missionTimerListener = object : MissionTimerListener {
        override fun onTimeUpdate(millis: Long) {
            activeMission?.totalTime = millis
            onActiveMissionUpdated()
        }
    }

    var cameraController: CameraController

    val activeMission: Mission
        get() = mission

    /**
     * SDK listeners go onto the shared WaypointMissionManager instance and stay there until
     * reset().
     */
    init {
        WaypointMissionManager.getInstance().addWaypointMissionExecuteStateListener(waypointMissionExecuteStateListener)
        WaypointMissionManager.getInstance().addWaypointActionListener(waypointActionListener)
        WaypointMissionManager.getInstance().addWaylineExecutingInfoListener(this.waylineExecutingInfoListener)

        // Throws NullPointerException when the mission has no KMZ path, so the executor cannot be
        // built without one.
        val kmzPath = mission.kmzPath!!

        // The upload is asynchronous. If play() runs before onSuccess, canPlay() is false and
        // nothing is started. A failed upload is logged and leaves isMissionKMZPushed false.
        WaypointMissionManager.getInstance().pushKMZFileToAircraft(kmzPath, object : CommonCallbacks.CompletionCallbackWithProgress<Double> {
            override fun onProgressUpdate(progress: Double) {
                Timber.d("uploading kmz=$progress")
            }

            override fun onSuccess() {
                Timber.d("kmz uploaded")
                isMissionKMZPushed = true
            }

            override fun onFailure(error: IDJIError) {
                Timber.e(NewDJIErrorException(error))
            }
        })

        cameraController = CameraController(DroneManager.instance.drone, coroutineScope)
        cameraController.setIntervalPictureCapturingListener(intervalCapturingListener)
        cameraController.setCapturingImageListener(capturingImageListener)
        cameraController.setCapturingImageForMissionListener(capturingImageForMissionListener)

        missionTimer.missionTimerListener = missionTimerListener
        // Seeding the timer with the mission's stored total lets a resumed mission keep counting
        // from its previous time instead of zero.
        missionTimer.totalTime = activeMission.totalTime
        playables.add(missionTimer)

        flightModeObserver.addListener(flightModeObserverListener)
    }

    private fun onActiveMissionUpdated() {
        activeMission?.let { mission -> missionExecutorListeners.forEach { it.onActiveMissionUpdated(mission) } }
    }

    /**
     * Turns the SDK callback into a suspending call keyed by the file name derived from kmzPath. A
     * failure resumes with NewDJIErrorException wrapping the SDK error, which
     * waylineExecutingInfoListener catches and logs.
     */
    suspend fun queryBreakPointInfoFromAircraft(): BreakPointInfo {
        val kmzPath = mission.kmzPath!!
        val fileName = FileUtils.getFileName(kmzPath, ".kmz")
        Timber.d("fileName=$fileName")
        return suspendCoroutine { continuation ->
            WaypointMissionManager.getInstance().queryBreakPointInfoFromAircraft(
                fileName,
                object : CommonCallbacks.CompletionCallbackWithParam<BreakPointInfo> {
                    override fun onSuccess(breakPointInfo: BreakPointInfo) {
                        Timber.d("mission started")
                        continuation.resume(breakPointInfo)
                    }

                    override fun onFailure(error: IDJIError) {
                        Timber.e("$error")
                        continuation.resumeWithException(NewDJIErrorException(error))
                    }
                }
            )
        }
    }

    /**
     * Detaches the SDK, flight-mode and timer listeners. It does not stop the mission or remove
     * registered MissionExecutorListeners.
     */
    fun reset() {
        WaypointMissionManager.getInstance().removeWaypointMissionExecuteStateListener(waypointMissionExecuteStateListener)
        WaypointMissionManager.getInstance().removeWaypointActionListener(waypointActionListener)
        WaypointMissionManager.getInstance().removeWaylineExecutingInfoListener(this.waylineExecutingInfoListener)
        missionTimer.missionTimerListener = null

        flightModeObserver.removeListener(flightModeObserverListener)

        putCameraSettings?.cancel()
    }

    /**
     * Suspends until the SDK confirms the pause, or throws NewDJIErrorException on failure;
     * pauseForCalibration catches and logs that.
     */
    suspend fun pauseWpMission() {
        suspendCoroutine<Unit> { continuation ->
            WaypointMissionManager.getInstance().pauseMission(object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    Timber.d("onSuccess")
                    continuation.resume(Unit)
                }

                override fun onFailure(error: IDJIError) {
                    Timber.e("onFailure(error=$error)")
                    continuation.resumeWithException(NewDJIErrorException(error))
                }
            })
        }
    }

    /**
     * All four conditions must hold. For example, after play() with the upload done but a
     * WrongFlightModeException recorded, allPauseErrorsWasFixed() is false, so nothing starts or
     * resumes.
     */
    private fun canPlay(): Boolean {
        return (!isPlaying.get() && isMissionKMZPushed && allPauseErrorsWasFixed() && missionStarted.get()).also {
            Timber.d("canPlay() = $it")
        }
    }

    private fun allPauseErrorsWasFixed(): Boolean {
        return with(pauseErrors.isEmpty()) {
            Timber.d("allPauseErrorsWasFixed() = $this")
            this
        }
    }

    /**
     * Each branch smart-casts mission so the matching getCameraDefaults overload is called; other
     * mission types get a default CameraDefaults.
     */
    suspend fun setMissionCameraSettings() {
        val cameraDefaults = when (mission) {
            is SquaresMission -> mission.getCameraDefaults()
            is ScoutingMission -> mission.getCameraDefaults()
            is MappingMission -> mission.getCameraDefaults()
            is LinearMission -> mission.getCameraDefaults()
            is PointsMission -> mission.getCameraDefaults()
            else -> CameraDefaults()
        }
        cameraController.setCameraCaptureType(mission.cameraTypes)
        cameraController.setCameraDefaults(cameraDefaults)
    }

    private fun WpBreakPointInfo.toBreakPointInfo(): BreakPointInfo {
        return BreakPointInfo(waylineID, waypointID, segmentProgress)
    }

    /**
     * Suspends until the SDK starts the mission named by the file name derived from kmzPath. A
     * failure throws NewDJIErrorException, which play() catches.
     */
    suspend fun startMission() {
        val kmzPath = mission.kmzPath!!
        val fileName = FileUtils.getFileName(kmzPath, ".kmz")
        Timber.d("fileName=$fileName")
        return suspendCoroutine { continuation ->
            if (mission.breakPointInfo != null) {
                WaypointMissionManager.getInstance().startMission(fileName, object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        Timber.d("mission started")
                        continuation.resume(Unit)
                    }

                    override fun onFailure(error: IDJIError) {
                        Timber.e("$error")
                        continuation.resumeWithException(NewDJIErrorException(error))
                    }
                })
            } else {
                WaypointMissionManager.getInstance().startMission(fileName, object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        Timber.d("mission started")
                        continuation.resume(Unit)
                    }

                    override fun onFailure(error: IDJIError) {
                        Timber.e("$error")
                        continuation.resumeWithException(NewDJIErrorException(error))
                    }
                })
            }
        }
    }

    override fun play() {
        Timber.d("play()")
        // Set before the check, so a play() that is blocked (for example by a pending upload)
        // still lets a later resume() pass canPlay(). That resume plays, since nothing started.
        missionStarted.set(true)
        if (canPlay()) {
            // isPlaying is set before the coroutine runs, so a second play() before the start
            // completes is refused by canPlay().
            isPlaying.set(true)
            playables.forEach { it.play() }

            // Camera settings are applied before the mission starts. If either fails, the error is
            // logged and the mission is paused, still IDLE, so resume() plays it again.
            coroutineScope.launch {
                try {
                    setMissionCameraSettings()
                    startMission()
                } catch (e: Exception) {
                    Timber.e(e)
                    // isPlaying is still true here, so pause() notifies playables and listeners,
                    // and its updateState leaves IDLE unchanged.
                    pause(e)
                    return@launch
                }
                // The state only becomes PLAYING after the SDK confirms the start; until then it
                // stays IDLE even though isPlaying is true.
                state = MissionExecutorState.PLAYING
                missionExecutorListeners.forEach { it.onPlay() }
            }
        }
    }

    override fun resume() {
        // While still IDLE, the mission was never confirmed started, so resuming means starting
        // again through play().
        if (state == MissionExecutorState.IDLE && missionStarted.get()) return play()
        if (canPlay()) {
            isPlaying.set(true)
            playables.forEach { it.resume() }
            missionExecutorListeners.forEach { it.onResume() }
            // Runs after isPlaying is set, so a PAUSED state becomes PLAYING, or
            // PLAYING_MISSION_PATH once the calibration photo is taken. CALIBRATION_IMAGE is left
            // unchanged, which is why acceptCalibrationPhoto sets PAUSED first.
            updateState()
            // The SDK result is only logged; state and listeners have already been updated before
            // it arrives.
            WaypointMissionManager.getInstance().resumeMission(object : CommonCallbacks.CompletionCallback {
                override fun onSuccess() {
                    Timber.d("onSuccess")
                }

                override fun onFailure(error: IDJIError) {
                    Timber.e("onFailure(error=$error)")
                }
            })
        }
    }

    /**
     * Records WPCalibrationImageException so resume() stays blocked until acceptCalibrationPhoto
     * clears it. Unlike pause(), it neither notifies playables or listeners nor changes state.
     */
    private fun pauseForCalibration() {
        pauseErrors.add(WPCalibrationImageException())
        isPlaying.set(false)
        coroutineScope.launch {
            try {
                pauseWpMission()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Every MissionExecutionException cause is recorded, even when already paused; null or other
     * causes are not, so they never block resume(). Playables and listeners are notified only on
     * the playing-to-paused transition, while the SDK pause is sent on every call.
     */
    override fun pause(cause: Throwable?) {
        Timber.d(cause, "pause()")
        if (cause is MissionExecutionException) {
            pauseErrors.add(cause)
        }
        if (isPlaying.getAndSet(false)) {
            updateState()
            playables.forEach { it.pause(cause) }
            missionExecutorListeners.forEach { it.onPause(cause) }
        }
        WaypointMissionManager.getInstance().pauseMission(object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {
                Timber.d("onSuccess")
            }

            override fun onFailure(error: IDJIError) {
                Timber.e("onFailure(error=$error)")
            }
        })
    }

    /**
     * Notifies playables and listeners on every call, whether or not anything was playing.
     * updateState then turns any playing state into PAUSED, and the SDK stop result is ignored.
     */
    override fun stop(cause: Throwable?) {
        Timber.d(cause, "stop()")
        if (cause is MissionExecutionException) {
            pauseErrors.add(cause)
        }
        isPlaying.set(false)
        playables.forEach { it.stop(cause) }
        missionExecutorListeners.forEach { it.onStop(cause) }
        updateState()
        WaypointMissionManager.getInstance().stopMission(mission.kmzFileName, object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() { /* NOP */
            }

            override fun onFailure(error: IDJIError) { /* NOP */
            }
        })
    }

    override fun isPlaying(): Boolean {
        return isPlaying.get()
    }

    /**
     * Must be called before any action, capture or aircraft update arrives, since
     * missionDroneUpdater is lateinit.
     */
    fun setMissionDroneUpdater(missionStateUpdater: MissionStateUpdater) {
        missionDroneUpdater = missionStateUpdater
    }

    /**
     * No duplicate check, so a listener registered twice is notified twice.
     */
    fun register(listener: MissionExecutorListener) {
        Timber.d("register(listener: $listener)")
        missionExecutorListeners.add(listener)
    }

    fun unregister(listener: MissionExecutorListener) {
        Timber.d("unregister(listener: $listener)")
        missionExecutorListeners.remove(listener)
    }

    /**
     * Null updates are ignored. Otherwise the state is logged, then handed to the flight-mode
     * observer (which may pause or resume), and only then checked for the end of the mission.
     */
    override fun onDroneStateUpdate(aircraftState: AircraftState?) {
        aircraftState ?: return
        missionDroneUpdater.logAircraftState(aircraftState)
        flightModeObserver.onDroneStateUpdate(aircraftState)
        notifyFinish(aircraftState)
    }

    /**
     * Synchronized so concurrent aircraft updates cannot both pass the FINISHED check and call
     * onFinish twice. The mission counts as over when the SDK reported FINISHED, or the state is
     * GO_TO_HOME or PAUSED, and the aircraft is not flying. For example, a paused mission whose
     * aircraft lands becomes FINISHED.
     */
    @Synchronized
    private fun notifyFinish(aircraftState: AircraftState) {
        val isFinished = isWpMissionFinishedPlaying.get() || state == MissionExecutorState.GO_TO_HOME || state == MissionExecutorState.PAUSED
        if (state != MissionExecutorState.FINISHED && !aircraftState.isFlying && isFinished) {
            state = MissionExecutorState.FINISHED
            onFinish()
        }
    }

    private fun onFinish() {
        Timber.d("onFinish()")

        // Completion compares taken pictures with the target; for example, 120 of 120 gives true,
        // while 119 of 120 gives false.
        activeMission.isMissionCompleted = (activeMission.picturesTaken.size >= activeMission.picturesToTake)
        activeMission?.let { mission -> missionExecutorListeners.forEach { it.onMissionFinish(mission) } }
    }

    /**
     * A null cameraDefaults is passed straight to the camera controller.
     */
    fun takePhoto(cameraDefaults: CameraDefaults? = null) {
        Timber.d("takePhoto()")
        cameraController.takePhoto(cameraDefaults)
    }

    /**
     * Nothing is recorded in pauseErrors that blocks anything here, because stop() adds
     * UserPressReturnHomeException but GO_TO_HOME is outside the states updateState touches.
     */
    fun returnToHome() {
        Timber.d("returnToHome()")
        // stop() runs first so its updateState() happens while state is still a playing or paused
        // state. GO_TO_HOME is set afterwards, and once the aircraft lands it triggers the finish.
        // If the aircraft refuses to go home, the state stop() left comes back.
        stop(UserPressReturnHomeException())
        val stoppedState = state
        state = MissionExecutorState.GO_TO_HOME
        DroneManager.instance.drone.flightControllerModule?.goHome(object : CompletionCallback<DroneError> {
            override fun onResult(e: DroneError?) {
                if (e != null) {
                    Timber.e(e)
                    state = stoppedState
                }
            }
        })
    }

    /**
     * Matching uses exact classes, so a subclass of errorType is not found. It only removes the
     * error and notifies listeners; callers must call resume() themselves.
     */
    fun errorFixed(errorType: KClass<out MissionExecutionException>) {
        Timber.d("errorFixed(): $errorType, pauseErrors= $pauseErrors")
        // A fixed UserPauseException also clears a pending UserSelectManualControlException.
        val error = pauseErrors.firstOrNull { it::class == errorType } ?: pauseErrors.firstOrNull { it::class == UserSelectManualControlException::class }.takeIf { errorType == UserPauseException::class } ?: return
        val errorRemoved = pauseErrors.remove(error)
        if (errorRemoved) {
            missionExecutorListeners.forEach {
                it.onErrorFixed(error)
                val isBatteryFixed = error is LowBatteryLevelException
                val isGPSFixed = error is LowGPSSignalException
                val isFlightModeFixed = error is WrongFlightModeException
            }
        }
        Timber.d("errorRemoved=$errorRemoved")
    }

    /**
     * Only the three playing and paused states are remapped. IDLE, CALIBRATION_IMAGE, GO_TO_HOME
     * and FINISHED are left as they are; for example, stop() during GO_TO_HOME keeps GO_TO_HOME.
     */
    private fun updateState() {
        if (state == MissionExecutorState.PLAYING_MISSION_PATH || state == MissionExecutorState.PLAYING || state == MissionExecutorState.PAUSED) {
            state = if (this.isPlaying()) {
                if (isCalibrationPhotoTaken.get()) {
                    MissionExecutorState.PLAYING_MISSION_PATH
                } else {
                    MissionExecutorState.PLAYING
                }
            } else {
                MissionExecutorState.PAUSED
            }
        }
        Timber.d("state = $state")
    }

    /**
     * Has an effect only in CALIBRATION_IMAGE. Setting PAUSED first lets resume()'s updateState
     * map to PLAYING_MISSION_PATH, since the photo flag is set. Mapping missions switch to
     * interval capture and Squares missions to per-image capture. If other errors remain after the
     * calibration error is cleared, resume() does nothing and the state stays PAUSED.
     */
    fun acceptCalibrationPhoto() {
        if (state == MissionExecutorState.CALIBRATION_IMAGE) {
            state = MissionExecutorState.PAUSED
            when (mission) {
                is MappingMission -> {
                    cameraController.setCameraModeCapturingInterval()
                }
                is SquaresMission -> {
                    cameraController.setCameraModeCapturingForMission()
                }
            }
            errorFixed(WPCalibrationImageException::class)
            resume()
        }
    }
}
