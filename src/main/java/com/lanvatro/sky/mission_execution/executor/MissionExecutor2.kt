/*
 * Drives a drone through a prepared list of mission steps, and pauses, resumes and stops the step
 * runner, the height and ground-position updaters, the camera and the timer together as Playables.
 * Callers must set an active mission, its steps and a state updater before play(). While playing,
 * a main-thread coroutine waits until the drone is at least one meter high and enables
 * virtual-stick mode. It then lets the updaters compute speeds every 40 ms and sends them to the
 * flight controller. Drone state updates feed height, terrain-relative elevation and location back
 * in, and decide when the mission counts as finished or taken over by the aircraft's go-home mode.
 * Pause reasons are kept in a set, and play or resume only proceed once that set is empty.
 */
package com.lanvatro.sky.mission_execution.executor

import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.drone_control.DroneStateUpdatesListener
import com.lanvatro.sky.drone_control.drone.CameraDefaults
import com.lanvatro.sky.drone_control.drone.CompletionCallback
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.helpers.retryPolicy2
import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.mission_execution.DroneDisconnectedException
import com.lanvatro.sky.mission_execution.DroneLocationChangedException
import com.lanvatro.sky.mission_execution.DroneLocationFixer
import com.lanvatro.sky.mission_execution.LowBatteryLevelException
import com.lanvatro.sky.mission_execution.LowGPSSignalException
import com.lanvatro.sky.mission_execution.MissionExecutionException
import com.lanvatro.sky.mission_execution.UserPauseException
import com.lanvatro.sky.mission_execution.UserPressReturnHomeException
import com.lanvatro.sky.mission_execution.UserSelectManualControlException
import com.lanvatro.sky.mission_execution.WrongFlightModeException
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.mission_execution.data.FlightMode
import com.lanvatro.sky.mission_execution.data.MissionStateUpdater
import com.lanvatro.sky.mission_execution.data.VirtualStickUpdates
import com.lanvatro.sky.mission_execution.helpers.MissionElevationsMap
import com.lanvatro.sky.mission_execution.steps.MissionPathGoToPoint
import com.lanvatro.sky.mission_execution.steps.MissionStep
import com.lanvatro.sky.mission_execution.steps.MissionStepError
import com.lanvatro.sky.mission_execution.steps.MissionStepsBuilder
import com.lanvatro.sky.mission_execution.steps.ProceedingAdmin
import com.lanvatro.sky.mission_execution.steps.ReturnToHome
import com.lanvatro.sky.mission_execution.steps.TakeCalibrationPhoto
import com.lanvatro.sky.mission_execution.steps.TakePhotoMission
import com.lanvatro.sky.mission_execution.steps.TakeoffStep
import com.lanvatro.sky.mission_execution.steps.TurnAircraftToNextPointMissionPath
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyLatLng3D
import com.lanvatro.sky.services.cwCritical
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class MissionExecutor2(val sdkConnector: Drone) : Playable, CoroutineScope, DroneStateUpdatesListener {

    /**
     * Coroutines launched here run on Dispatchers.Default unless the launch names another
     * dispatcher, as the virtual-stick loop does with Dispatchers.Main.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + Dispatchers.Default

    private var _state: MissionExecutorState = MissionExecutorState.IDLE
    var state: MissionExecutorState
        get() = _state
        /**
         * Every registered listener is called synchronously with the new and old state. There is
         * no equality check, so listeners can receive the same state twice in a row.
         */
        private set(value) {
            val oldState = _state
            _state = value
            Timber.d("state changed: new:%s, old=%s", value, oldState)
            missionExecutorListeners.forEach {
                it.onStateChange(value, oldState)
            }
        }
    /**
     * Filled by calibrationImageProceedingAdmin when a calibration step asks to continue.
     * acceptCalibrationPhoto proceeds it once and then clears it.
     */
    var calibrationRequest: ProceedingAdmin.Request? = null

    /**
     * Handle to the loop started by play or resume. pause compares it by identity to decide
     * whether to disable virtual-stick mode or only cancel an older loop.
     */
    private var virtualStickJob: Job? = null

    private var _activeMission: Mission? = null
    val activeMission: Mission?
        get() = _activeMission

    private var aircraftState: AircraftState? = null

    /**
     * Must be assigned through setMissionDroneUpdater before drone state updates, new steps or
     * images arrive. Reading a lateinit property before assignment throws.
     */
    lateinit private var missionDroneUpdater: MissionStateUpdater
    internal var missionStepsRunner: MissionStepsRunner? = null
    internal lateinit var cameraController: CameraController
    var elevationsMap: MissionElevationsMap? = null
    /**
     * Refreshed on every drone state update.
     */
    private var lastAircraftLocation: MyLatLng3D? = null
    /**
     * Refreshed only while the state is PLAYING_MISSION_PATH, so it keeps the last position on the
     * path. checkDroneLocation compares it with lastAircraftLocation on resume.
     */
    private var lastMissionAircraftLocation: MyLatLng3D? = null

    // Listeners
    var onDroneTakeoffCompleted: (takeoffCoordinate: MyLatLng) -> Unit = { takeoffCoordinate ->
        _activeMission?.apply {
            // An existing takeoff point on the mission is never overwritten, but the elevation map
            // always receives the latest coordinate.
            if (takeoff == null) {
                takeoff = takeoffCoordinate
            }
        }
        elevationsMap?.setTakeoffPoint(takeoffCoordinate)
    }

    /**
     * Atomic so that getAndSet in pause lets only one concurrent pause call run the pause work.
     */
    private val isPlaying = AtomicBoolean(false)

    /**
     * Runs one tick of the virtual-stick loop. During TakeCalibrationPhoto it holds vertical speed
     * at 0 instead of asking heightUpdater, then lets the ground-position updater set direction
     * and speed, logs a snapshot and sends the stick data.
     */
    private suspend fun update() {
        aircraftState?.apply {
            // Stale state skips the whole tick. For example, a state stamped 10 000 ms checked at
            // 12 500 ms is 2500 ms old, which exceeds 2000, so nothing is computed or sent. With
            // no state yet, the check is skipped and the tick runs.
            if (System.currentTimeMillis() - timeInMillis > 2000) {
                Timber.d("${activeMission?.missionId}:${activeMission?.name} ${aircraftState} " +
                        "is not updated for ${System.currentTimeMillis() - timeInMillis} milliseconds")
                return
            }
        }

        val activeStep = missionStepsRunner?.activeStep
        if (activeStep is TakeCalibrationPhoto) {
            sdkConnector.flightControllerModule?.updateVerticalSpeed(0f)
        } else {
            heightUpdater.update()
        }
        groundPositionUpdater.update()

        // Copies the three live values with a fresh timestamp, so the log gets a snapshot rather
        // than the object the delegates keep changing.
        val activeVirtualStickUpdates =
            VirtualStickUpdates(
                System.currentTimeMillis(),
                virtualStickUpdates.droneDirection,
                virtualStickUpdates.speed,
                virtualStickUpdates.verticalSpeed
            )
        missionDroneUpdater.logVirtualStickUpdate(activeVirtualStickUpdates)
        // Send failures are only logged, so one failed send does not end the loop.
        try {
            sdkConnector.flightControllerModule?.sendVirtualStickFlightControlDataSuspend()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private val missionStepsBuildersMap = mutableMapOf<KClass<out Mission>, MissionStepsBuilder<out Mission>>()
    /**
     * Order is set in init (height, ground position, camera, timer), and setMissionSteps appends
     * the runner. play, pause, resume and stop walk the list in that order, and reset replaces it
     * with an empty list.
     */
    private var playables: MutableList<Playable> = mutableListOf()
    /**
     * A non-empty set blocks canPlay. errorFixed removes one matching entry per call.
     */
    private val pauseErrors: MutableSet<MissionExecutionException> = mutableSetOf()
    private val missionExecutorListeners: MutableList<MissionExecutorListener> = mutableListOf()

    /**
     * Live values written by the two updater delegates and copied on each tick.
     */
    val virtualStickUpdates = VirtualStickUpdates()
    /**
     * Replaced on every drone state update, and read by heightUpdater through its delegate.
     */
    var droneHeight = DroneHeight(0f, 0f)

    /**
     * Each vertical speed goes to the flight controller and is mirrored in virtualStickUpdates for
     * the tick log.
     */
    internal var heightUpdater = HeightUpdaterV2(object : HeightUpdaterV2.SdkDelegate {
        override val droneHeight: DroneHeight get() = this@MissionExecutor2.droneHeight

        override fun updateVerticalSpeed(speed: Float) {
            sdkConnector.flightControllerModule?.updateVerticalSpeed(speed)
            virtualStickUpdates.verticalSpeed = speed
        }
    })

    internal var groundPositionUpdater = GroundPositionUpdaterV3(object : GroundPositionUpdaterV3.DroneDelegate {
        // Falls back to a default-constructed MyLatLng when the drone reports no location, so the
        // updater never sees null.
        override val droneLocation: MyLatLng get() = sdkConnector.droneLocation ?: MyLatLng()

        override fun updateDirection(direction: Float) {
            sdkConnector.flightControllerModule?.updateDirection(direction)
            virtualStickUpdates.droneDirection = direction
        }

        override fun updateSpeed(speed: Float) {
            sdkConnector.flightControllerModule?.updateSpeed(speed)
            virtualStickUpdates.speed = speed
        }
    })

    private val missionStarted = AtomicBoolean(false)

    /**
     * Progress is saved whenever ReturnToHome (mission marked completed) or a MissionPathGoToPoint
     * (path index stored) begins. updateState runs after every new step, so the executor state
     * follows the active step.
     */
    private val missionStepsRunnerListener = object : MissionStepsRunnerListener {
        override fun onNewStep(step: MissionStep) {
            Timber.d("onNewStep() step=$step")
            if (step is ReturnToHome) {
                _activeMission?.isMissionCompleted = true
                missionDroneUpdater.saveMissionInstance()
                onActiveMissionUpdated()
            }
            if (step is MissionPathGoToPoint) {
                _activeMission?.pathPointIndex = step.pathPointIndex
                missionDroneUpdater.saveMissionInstance()
                onActiveMissionUpdated()
            }
            updateState()
        }

        override fun onStepExecuted(step: MissionStep) {
            Timber.d("onStepExecuted() step=$step")
            if (step is TakeoffStep) {
            }
        }

        // Step errors are passed on to listeners only; nothing here pauses the executor.
        override fun onError(error: MissionStepError) {
            Timber.e("onError(), $error")
            missionExecutorListeners.forEach {
                it.onMissionStepError(error)
            }
        }
    }

    /**
     * Keeps only the newest request, so a request that was never accepted is replaced by the next
     * one.
     */
    var calibrationImageProceedingAdmin = object : ProceedingAdmin {
        override fun onRequestToProceeding(request: ProceedingAdmin.Request) {
            calibrationRequest = request
        }
    }

    internal var capturingImageListener = object : CameraController.CapturingImageListener {
        override fun onCapturingResult(mediaFile: Result<MediaFileInfo>) {
            Timber.d("onCapturingResult()")

            missionExecutorListeners.forEach {
                it.onImageCaptured(mediaFile)
            }
        }
    }

    /**
     * Listeners are notified before the image location is logged through the state updater.
     */
    internal var capturingImageForMissionListener = object : CameraController.CapturingImageForMissionListener {
        override fun onCapturingResult(image: ImageCapturedForMission) {
            missionExecutorListeners.forEach {
                it.onImageCapturedForMission(image)
            }
            missionDroneUpdater.logNewMissionImage(image.location)
        }
    }

    internal var intervalCapturingListener = object : CameraController.IntervalPictureCapturingListener {
        override fun onIntervalImageCapturing(droneLocation: MyLatLng) {
            missionExecutorListeners.forEach {
                it.onIntervalImageCaptured(droneLocation)
            }
            missionDroneUpdater.logNewMissionImage(droneLocation)
        }
    }

    /**
     * Writes the elapsed time into the active mission on each timer update and republishes the
     * mission.
     */
    private val missionTimerListener = object : MissionTimerListener {
        override fun onTimeUpdate(millis: Long) {
            _activeMission?.totalTime = millis
            onActiveMissionUpdated()
        }
    }

    /**
     * The timer asks this delegate whether the mission has started, and the answer is yes only
     * while the active step is MissionPathGoToPoint.
     */
    private val missionTimer = MissionTimer(object : TimerMissionStateDelegate {
        override fun isMissionStarted(): Boolean = missionStepsRunner?.activeStep is MissionPathGoToPoint
    }).also { it.missionTimerListener = missionTimerListener }

    /**
     * Wires the camera listeners and registers the fixed playables. The steps runner joins the
     * list later, in setMissionSteps.
     */
    init {
        cameraController = CameraController(sdkConnector, this)
        with(cameraController) {
            setIntervalPictureCapturingListener(intervalCapturingListener)
            setCapturingImageListener(this@MissionExecutor2.capturingImageListener)
            setCapturingImageForMissionListener(this@MissionExecutor2.capturingImageForMissionListener)
        }

        playables.apply {
            add(heightUpdater)
            add(groundPositionUpdater)
            add(cameraController)
            add(missionTimer)
        }
    }

    /**
     * Throws IllegalStateException if the mission is not prepared. missionStarted is set before
     * canPlay, so even when pause errors block this call, a later resume is allowed to start.
     */
    override fun play() {
        Timber.d("play()")
        checkIfMissionPrepared()
        missionStarted.set(true)

        if (canPlay()) {
            isPlaying.set(true)
            playables.forEach { it.play() }
            missionExecutorListeners.forEach { it.onPlay() }
            updateState()

            virtualStickJob = launch(Dispatchers.Main) {
                startUpdateVirtualStick()
            }
        }
    }

    /**
     * Polls height every 500 ms, so a drone at 0.4 m keeps waiting. A gimbal failure is reported
     * but does not stop the flow. When the state is already GO_TO_HOME, it returns before
     * virtual-stick mode is enabled.
     */
    private suspend fun startUpdateVirtualStick() {
        while (sdkConnector.droneHeight < 1.0) {
            Timber.d("droneHeight=${sdkConnector.droneHeight}")
            delay(500)
        }

        Timber.d("droneHeight already 1.0 meter.")

        try {
            sdkConnector.gimbalModule?.pointGimbalToTheGround()
        } catch (e: Exception) {
            cwCritical("failed to point gimbal to the ground")
        }

        if (state == MissionExecutorState.GO_TO_HOME) return
        retryPolicy2(3, 0L, 2000L) {
                sdkConnector.flightControllerModule?.enableVirtualStickModeSuspend()
        }

        // Runs until the job is cancelled. With a 40 ms delay, that is at most about 25 ticks per
        // second, fewer when update itself takes time.
        while (isActive) {
            update()
            delay(40)
        }
    }

    /**
     * The loop is cancelled first so no more stick data is sent, then the mode is disabled. A
     * failure to disable is only logged.
     */
    private suspend fun stopUpdateVirtualStick() {
        virtualStickJob?.cancel()
        virtualStickJob = null
        try {
            sdkConnector.flightControllerModule?.disableVirtualStickModeSuspend()
        } catch (e: Exception) {
            Timber.e(e, "disableVirtualStickModeSuspend")
        }
    }

    /**
     * Mission exceptions are recorded even when already paused, so they still block a later
     * resume. Because isPlaying is cleared before updateState, the state becomes PAUSED unless the
     * step is calibration, return-home or none.
     */
    override fun pause(cause: Throwable?) {
        Timber.d(cause, "pause()")
        if (cause is MissionExecutionException) pauseErrors.add(cause)
        if (isPlaying.getAndSet(false)) {
            updateState()
            playables.forEach { it.pause(cause) }
            missionExecutorListeners.forEach { it.onPause(cause) }

            // If resume has already started a new loop by the time this runs, only the old loop is
            // cancelled and virtual-stick mode stays enabled for the new one.
            val pausedJob = virtualStickJob
            launch(Dispatchers.Main) {
                if (virtualStickJob === pausedJob) stopUpdateVirtualStick() else pausedJob?.cancel()
            }
        }
    }

    /**
     * Unlike play, this does not set missionStarted, so resume before any play changes nothing.
     * checkDroneLocation may add a DroneLocationChangedException first, which then makes canPlay
     * fail.
     */
    override fun resume() {
        Timber.d("resume()")
        checkIfMissionPrepared()
        checkDroneLocation()

        if (canPlay()) {
            isPlaying.set(true)
            playables.forEach { it.resume() }
            missionExecutorListeners.forEach { it.onResume() }
            updateState()
            virtualStickJob = launch(Dispatchers.Main) {
                startUpdateVirtualStick()
            }
        }
    }

    /**
     * Allows the check only for a flying drone whose active step is MissionPathGoToPoint, in
     * PAUSED state, with no pause errors recorded. Here isPaused is true when pauseErrors is
     * empty.
     */
    private fun isLegalToCheckDroneLocation(): Boolean {
        Timber.d("isLegalToCheckDroneLocation()")
        val activeStep = missionStepsRunner?.activeStep ?: return false

        // If already assign a correction error, then if a drone location was change will not overwrite the correction error.
        val hasCorrectionError = pauseErrors.any { it is DroneLocationChangedException }
        if (hasCorrectionError) return false

        val isFlying = aircraftState?.isFlying ?: return false
        val isPaused = pauseErrors.isEmpty()
        val isGoingToPoint = activeStep is MissionPathGoToPoint
        val isMissionPaused = state == MissionExecutorState.PAUSED
        return isFlying && isPaused && isGoingToPoint && isMissionPaused
    }


    /**
     * Compares the last on-path position with the current one through DroneLocationFixer. On a
     * change it records an error carrying the on-path position and tells listeners, but does not
     * call pause(), so the playables are not touched.
     */
    private fun checkDroneLocation() {
        Timber.d("checkDroneLocation()")
        if (!isLegalToCheckDroneLocation()) return
        val missionAircraftLocation = lastMissionAircraftLocation ?: return
        val currentAircraftLocation = lastAircraftLocation ?: return

        val isDroneLocationChanged = DroneLocationFixer.isDroneLocationChanged(missionAircraftLocation, currentAircraftLocation)
        if (isDroneLocationChanged) {
            val pauseError = DroneLocationChangedException(missionAircraftLocation)
            pauseErrors.add(pauseError)
            missionExecutorListeners.forEach { it.onPause(pauseError) }
        } else {
            errorFixed(DroneLocationChangedException::class)
        }
    }

    /**
     * Unlike pause, this runs even when not playing and does not clear missionStarted.
     * heightUpdater is stopped again after the playables loop and then given a goToHeight call
     * with no callback.
     */
    override fun stop(cause: Throwable?) {
        Timber.d(cause, "stop()")
        if (cause is MissionExecutionException) pauseErrors.add(cause)
        isPlaying.set(false)
        playables.forEach { it.stop(cause) }
        heightUpdater.stop()
        heightUpdater.goToHeight(-1f, false, null)
        missionExecutorListeners.forEach { it.onStop(cause) }
        updateState()

        // Disabling virtual-stick mode happens on the main thread after stop() has returned.
        launch(Dispatchers.Main) {
            stopUpdateVirtualStick()
        }

    }

    override fun isPlaying(): Boolean {
        val result = isPlaying.get()
        Timber.d("isPlaying() = $result")
        return result
    }

    /**
     * All four conditions must hold. For example, with steps set, not playing and missionStarted
     * true, a single LowBatteryLevelException in the set still returns false.
     */
    private fun canPlay(): Boolean {
        val canPlay = !isPlaying.get() && missionStepsRunner != null && allPauseErrorsWasFixed() && missionStarted.get()
        Timber.d("canPlay() = $canPlay")
        return canPlay
    }

    /**
     * Matches the exact class only; a subclass of errorType does not count.
     */
    fun isPausedByError(errorType: KClass<out MissionExecutionException>): Boolean {
        return pauseErrors.any { it::class == errorType }
    }

    /**
     * Removes the first error of exactly that class. As a special case, fixing UserPauseException
     * when none is recorded removes a UserSelectManualControlException instead: with
     * {UserSelectManualControlException}, errorFixed(UserPauseException::class) empties the set.
     * Nothing matching means a quiet return, and playback is never resumed here.
     */
    fun errorFixed(errorType: KClass<out MissionExecutionException>) {
        Timber.d("errorFixed(): $errorType, pauseErrors= $pauseErrors")
        val pauseError: MissionExecutionException = pauseErrors.firstOrNull { it::class == errorType }
            ?: pauseErrors.firstOrNull{ it::class == UserSelectManualControlException::class }.takeIf { errorType == UserPauseException::class }
            ?: return

        val errorRemoved = pauseErrors.remove(pauseError)
        if (errorRemoved) {
            missionExecutorListeners.forEach { listener ->
                listener.onErrorFixed(pauseError)

                when (pauseError) {
                    is LowBatteryLevelException -> {
                    }
                    is LowGPSSignalException -> {
                    }
                    is WrongFlightModeException -> {
                    }
                    is DroneDisconnectedException -> {
                    }
                }
            }
        }
        Timber.d("errorRemoved=$errorRemoved")
    }

    /**
     * Clears the error the same way errorFixed does, so it no longer blocks play.
     */
    fun failedToFix(errorType: KClass<out MissionExecutionException>) {
        Timber.d("failedToFix(errorType: $errorType)")
        errorFixed(errorType)
    }

    private fun allPauseErrorsWasFixed(): Boolean {
        val allPauseErrorsWasFixed = pauseErrors.isEmpty()
        Timber.d("allPauseErrorsWasFixed() = $allPauseErrorsWasFixed")
        return allPauseErrorsWasFixed
    }

    private fun checkIfMissionPrepared() {
        if (!isMissionPrepared()) {
            throw IllegalStateException("Must call prepareMission(), before call play()")
        }
    }

    /**
     * Checks only the runner and the mission; missionDroneUpdater is not part of this check.
     */
    fun isMissionPrepared(): Boolean {
        val isMissionPrepared = missionStepsRunner != null && activeMission != null
        Timber.d("isMissionPrepared() = $isMissionPrepared")
        return isMissionPrepared
    }

    /**
     * Listeners are told only when a mission is set.
     */
    private fun onFinish() {
        Timber.d("onFinish()")
        val mission = activeMission
        if (mission != null) {
            missionExecutorListeners.forEach { it.onMissionFinish(mission) }
        }
    }

    /**
     * Every playable is stopped twice, once here and once inside stop(), and listeners still
     * receive onStop before they are cleared. missionStepsRunner and the active mission stay set,
     * so isMissionPrepared can still return true afterwards.
     */
    fun reset() {
        Timber.d("reset()")
        playables.forEach { it.stop() }
        this.stop()

        missionExecutorListeners.clear()
        this.playables = mutableListOf()

        virtualStickJob?.cancel()
        if (isActive) {
            Timber.d("coroutineScope is active")
            cancel("reset mission executor", SkyNonFatalException("reset mission"))
        }
    }

    private fun onActiveMissionUpdated() {
        activeMission?.let { mission ->
            missionExecutorListeners.forEach { it.onActiveMissionUpdated(mission) }
        }
    }

    /**
     * Priority order: calibration, return home, no step, playing, then paused. For example, a
     * pause during ReturnToHome still yields GO_TO_HOME. A later call can also replace FINISHED.
     */
    private fun updateState() {
        val activeStep = missionStepsRunner?.activeStep
        when {
            activeStep is TakeCalibrationPhoto -> {
                state = MissionExecutorState.CALIBRATION_IMAGE
                Timber.d("state = $state, activeStep=$activeStep")
            }

            activeStep is ReturnToHome -> {
                state = MissionExecutorState.GO_TO_HOME
                Timber.d("state = $state, activeStep=$activeStep")
            }

            activeStep == null -> {
                state = MissionExecutorState.IDLE
            }

            isPlaying() -> {
                state = when (activeStep) {
                    is MissionPathGoToPoint, is TakePhotoMission, is TurnAircraftToNextPointMissionPath -> MissionExecutorState.PLAYING_MISSION_PATH
                    else -> MissionExecutorState.PLAYING
                }
                Timber.d("state = $state, activeStep=$activeStep")
            }
            else -> {
                state = MissionExecutorState.PAUSED
                Timber.d("state = $state, activeStep=$activeStep")
            }
        }
    }

    fun returnToHome() {
        Timber.d("returnToHome()")
        stop(UserPressReturnHomeException())
        // Holds the state updateState chose inside stop(), for example PAUSED mid-path or
        // GO_TO_HOME if the step was already ReturnToHome.
        val stoppedState = state
        state = MissionExecutorState.GO_TO_HOME
        // Virtual stick mode is disabled so the flight controller's go-home is not overridden. If
        // the aircraft refuses to go home, the state stop() left comes back.
        launch {
            try {
                sdkConnector.flightControllerModule?.disableVirtualStickModeSuspend()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        sdkConnector.flightControllerModule?.goHome(object : CompletionCallback<DroneError> {
            override fun onResult(result: DroneError?) {
                if (result != null) {
                    Timber.e(result)
                    state = stoppedState
                }
            }
        })
    }

    /**
     * Does nothing when no request is pending.
     */
    fun acceptCalibrationPhoto() {
        calibrationRequest?.proceed()
        calibrationRequest = null
    }

    fun takePhoto(cameraDefaults: CameraDefaults? = null) {
        Timber.d("takePhoto()")
        cameraController.takePhoto(cameraDefaults)
    }

    /**
     * The recorded reason also makes notifyFinish treat a later landing as the end of the mission.
     */
    fun userSelectManualControl() {
        Timber.d("userSelectManualControl()")
        pause(UserSelectManualControlException())
    }

    private fun isLandedAfterGoHome(flightControllerState: AircraftState): Boolean {
        return !flightControllerState.isFlying && state == MissionExecutorState.GO_TO_HOME
    }

    private fun isLandedWhileUserSelectManualControl(flightControllerState: AircraftState): Boolean {
        return !flightControllerState.isFlying && pauseErrors.any { it is UserSelectManualControlException }
    }

    private fun isUserWasSelectManualControl(): Boolean {
        return pauseErrors.any { it is UserSelectManualControlException }
    }

    /**
     * A null update is ignored and the previous state kept. The finish check runs before the
     * go-home check, and droneHeight is replaced last.
     */
    override fun onDroneStateUpdate(aircraftState: AircraftState?) {
        aircraftState ?: return
        this.aircraftState = aircraftState

        val isGoingHome = aircraftState.isGoingHome
        lastAircraftLocation = aircraftState.aircraftLocation
        if (state == MissionExecutorState.PLAYING_MISSION_PATH) {
            lastMissionAircraftLocation = aircraftState.aircraftLocation
        }

        notifyFinish(aircraftState)

        val flightMode = aircraftState.flightMode
        // Fires when the aircraft itself enters GO_HOME flight mode. After the state becomes
        // GO_TO_HOME, later updates in that mode skip this block.
        if (flightMode == FlightMode.GO_HOME && state != MissionExecutorState.GO_TO_HOME) {
            stop(cause = UserPressReturnHomeException())
            state = MissionExecutorState.GO_TO_HOME
        }

        logMemoryState()

        missionDroneUpdater.logAircraftState(aircraftState)
        val altitude = aircraftState.aircraftLocation.altitude
        val lat = aircraftState.aircraftLocation.latitude
        val lng = aircraftState.aircraftLocation.longitude
        val elevations = elevationsMap
        // Without valid coordinates or an elevation map, dtm is null.
        val relativeElevation = if (isValidCoordinates(lat, lng) && elevations != null) {
            elevations.getRelativeElevation(altitude, MyLatLng(lat, lng))
        } else {
            null
        }

        droneHeight = DroneHeight(
            altitude = aircraftState.aircraftLocation.altitude,
            ultrasonicHeightInMeters = if (aircraftState.isUltrasonicBeingUsed) {
                aircraftState.ultrasonicHeightInMeters
            } else {
                null
            },
            dtm = relativeElevation
        )
    }

    /**
     * Finishes only when the drone is on the ground and the user chose manual control, the state
     * is GO_TO_HOME, or the state is PAUSED. Landing while PLAYING without manual control does not
     * finish. FINISHED blocks a second onFinish until the state changes.
     */
    @Synchronized private fun notifyFinish(flightControllerState: AircraftState) {
        val isOnGround = !flightControllerState.isFlying
        val isUserWasSelectManualControl = isUserWasSelectManualControl()
        val isGoingHome = state == MissionExecutorState.GO_TO_HOME
        val isPausePressed = state == MissionExecutorState.PAUSED

        val isReadyForFinishCheckForMission = isUserWasSelectManualControl || isGoingHome || isPausePressed

        if (state != MissionExecutorState.FINISHED && isOnGround && isReadyForFinishCheckForMission) {
            state = MissionExecutorState.FINISHED
            onFinish()
        }
    }

    /**
     * Zero or NaN in either coordinate is rejected, so (0.0, 12.5) is invalid.
     */
    private fun isValidCoordinates(lat: Double, lng: Double): Boolean {
        return lat != 0.0 && !lat.isNaN() && lng != 0.0 && !lng.isNaN()
    }

    /**
     * Memory is logged at most once every 10 seconds, checked on each drone state update.
     */
    var lastLog = System.currentTimeMillis()
    private fun logMemoryState() {
        if (System.currentTimeMillis() - lastLog > 10 * 1000 /* 10 seconds */) {
            val totalMemory = Runtime.getRuntime().totalMemory()
            val freeMemory = Runtime.getRuntime().freeMemory()
            val maxMemory = Runtime.getRuntime().maxMemory()
            Timber.d("totalMemory=%s, freeMemory=%s, maxMemory=%s", totalMemory, freeMemory, maxMemory)

            lastLog = System.currentTimeMillis()
        }
    }

    /**
     * Each call builds a new runner, subscribes this executor to its steps and adds it to
     * playables, so it follows play, pause, resume and stop.
     */
    fun setMissionSteps(missionSteps: List<MissionStep>) {
        Timber.d("setMissionSteps()")
        missionStepsRunner = MissionStepsRunner(missionSteps)
            .apply {
                addMissionStepsRunnerListener(missionStepsRunnerListener)
                playables.add(this)
            }

    }

    fun setActiveMission(activeMission: Mission) {
        Timber.d("setActiveMission()")
        _activeMission = activeMission
        // Seeds the timer with the mission's saved total time.
        missionTimer.totalTime = activeMission.totalTime
    }

    fun setMissionDroneUpdater(missionStateUpdater: MissionStateUpdater) {
        this.missionDroneUpdater = missionStateUpdater
    }

    /**
     * Listeners are called in registration order. Because this is a list, a listener registered
     * twice is called twice.
     */
    fun register(listener: MissionExecutorListener) {
        Timber.d("register(listener: $listener)")
        missionExecutorListeners.add(listener)
    }

    fun unregister(listener: MissionExecutorListener) {
        Timber.d("unregister(listener: $listener)")
        missionExecutorListeners.remove(listener)
    }

    fun setMissionElevationsMap(elevationsMap: MissionElevationsMap) {
        this.elevationsMap = elevationsMap
    }
}
