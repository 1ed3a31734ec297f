/*
 * Runs one drone mission at a time, from setup through flight to teardown, and offers to resume an
 * interrupted mission after the app restarts. prepareMission works on a fresh copy of the mission.
 * It then picks either a waypoint executor (WpMissionExecutor) or a step-based executor
 * (MissionExecutor2), and attaches a MissionStateUpdaterImpl to it. prepareToFlight must be called
 * next; it registers the chosen executor, and for the step-based path a FlightSafetyManager, as
 * DroneManager listeners. reset undoes that registration, and onMissionFinished calls it after
 * closing the state updater. init checks the repository's last active mission on startup, and if
 * it is recent and nearby, shows a dialog to resume it. A pause caused by
 * DroneLocationChangedException hands the drone to a DroneLocationFixer before resuming.
 */
package com.lanvatro.sky.mission_execution

import android.app.AlertDialog
import com.lanvatro.sky.algorithms.distance
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.data.db.DroneUpdate
import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.helpers.ActivityLifecycleCallbacks
import com.lanvatro.sky.mission_execution.data.MissionStateUpdater
import com.lanvatro.sky.mission_execution.executor.GroundPositionUpdaterV2
import com.lanvatro.sky.mission_execution.executor.MissionExecutor2
import com.lanvatro.sky.mission_execution.executor.MissionExecutorListener
import com.lanvatro.sky.mission_execution.helpers.MissionElevationsMap
import com.lanvatro.sky.mission_execution.helpers.MissionStateUpdaterImpl
import com.lanvatro.sky.mission_execution.safetymanager.FlightSafetyManager
import com.lanvatro.sky.mission_execution.steps.LinearMissionStepsBuilder
import com.lanvatro.sky.mission_execution.steps.MappingMissionStepsBuilder
import com.lanvatro.sky.mission_execution.steps.MissionPathGoToPoint
import com.lanvatro.sky.mission_execution.steps.MissionStep
import com.lanvatro.sky.mission_execution.steps.PointsMissionStepsBuilder
import com.lanvatro.sky.mission_execution.steps.ScoutingMissionStepsBuilder
import com.lanvatro.sky.mission_execution.steps.SquaresMissionStepsBuilder
import com.lanvatro.sky.mission_execution.wp.WP
import com.lanvatro.sky.mission_execution.wp.WpMissionExecutor
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyLatLng3D
import com.lanvatro.sky.ui.base.BaseActivity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Singleton reached only through getInstance, because the constructor is private.
 */
class MissionManager private constructor() {

    /**
     * Gson throws on NaN or Infinity by default; this builder lets such values be serialized.
     */
    private val gson: Gson = GsonBuilder().serializeSpecialFloatingPointValues().create()

    /**
     * Survives prepareMission for RESUME_IMMEDIATELY and AFTER_STOP_RTH, and reset never touches
     * it. It is dropped only in onMissionFinished, so log state carries across a pause-and-resume.
     */
    private var missionDroneStateUpdater: MissionStateUpdaterImpl? = null

    /** attributes related to mission execution. **/
    private var mission: Mission? = null
    /**
     * Set only on the step-based path of prepareMission and nulled by reset.
     */
    internal var missionExecutor: MissionExecutor2? = null
    /**
     * Set only when prepareMission succeeds in building a KMZ for the waypoint path.
     */
    private var wpMissionExecutor: WpMissionExecutor? = null
    /**
     * Decides which executor prepareToFlight wires up; null between reset and the next
     * prepareMission.
     */
    var missionExecutorType: MissionExecutorType? = null
        private set(value) {
            field = value
        }

    /**
     * Created only on the step-based path in prepareToFlight, so it stays null for waypoint
     * missions.
     */
    var flightSafetyManager: FlightSafetyManager? = null
        private set(value) {
            field = value
        }

    /**
     * With a SupervisorJob, a failing child coroutine does not cancel its siblings launched on
     * this scope.
     */
    internal var coroutineScope = CoroutineScope(SupervisorJob())

    /** mission may be paused but also the drone may be moved during the pause **/
    private var droneLocationFixer: DroneLocationFixer? = null

    /**
     * One-shot callbacks: the next onPlay runs them all against the current mission and then
     * discards them.
     */
    private var onPlayCallback: MutableList<(Mission) -> Unit> = ArrayList()

    /**
     * Registered on whichever executor prepareToFlight wires up, and unregistered in reset.
     */
    private val missionExecutorListener = object : MissionExecutorListener {
        override fun onPause(cause: Throwable?) {
            super.onPause(cause)
            // Only a location-change pause triggers recovery; other causes just stay paused.
            if (cause is DroneLocationChangedException) {
                fixDroneLocation(cause)
            }
        }

        override fun onPlay() {
            super.onPlay()
            onPlayCallback.forEach { function ->
                mission?.let {
                    function(it)
                }
            }
            // Replacing the list means each callback added before a play event fires exactly once.
            onPlayCallback = ArrayList()
        }

        override fun onMissionFinish(activeMission: Mission) {
        }

        override fun onActiveMissionUpdated(activeMission: Mission) {
        }
    }

    /**
     * Re-read from DroneManager on every access, not cached.
     */
    internal val droneSdkDelegate: Drone
        get() = DroneManager.instance.drone

    /**
     * Builds the executor for a mission; prepareToFlight must follow. The type decides whether the
     * state updater is new or reused, and whether elevations from the stopped executor are reused.
     */
    fun prepareMission(
        mission: Mission, type: PrepareMissionType = PrepareMissionType.NEW_MISSION
    ) {
        Timber.d("prepareMission($mission)")
        Timber.d("stopRTH prepareMission()")
        // cleanup resources references
        var missionElevationsSearcher: MissionElevationsMap? = null
        // Captured before reset() nulls missionExecutor; otherwise the already loaded elevations
        // would be lost.
        if (type == PrepareMissionType.AFTER_STOP_RTH) {
            missionElevationsSearcher = missionExecutor?.elevationsMap
        }
        // Unregisters and clears any previous executor and safety manager before new ones are
        // built.
        reset()

        // All later setup mutates the instance built by copyMission, not the caller's object.
        val missionCopy = copyMission(mission)
        this.mission = missionCopy
        // NEW_MISSION and RESUME_FROM_SAVED_MISSION restart the clock and create a fresh updater.
        // The two paused-resume types keep the existing updater and only point it at the new copy.
        when (type) {
            PrepareMissionType.NEW_MISSION -> {
                // this is a new mission
                missionCopy.startTime = System.currentTimeMillis()
                missionDroneStateUpdater = MissionStateUpdaterImpl(
                    missionCopy, DefaultDataRepository.getInstance().missionLogsRepository
                )
            }
            PrepareMissionType.RESUME_FROM_SAVED_MISSION -> {
                missionCopy.startTime = System.currentTimeMillis()
                missionDroneStateUpdater = MissionStateUpdaterImpl(
                    missionCopy, DefaultDataRepository.getInstance().missionLogsRepository
                )
            }
            PrepareMissionType.RESUME_IMMEDIATELY -> {
                // this is a mission that was just paused so we keep the state updater
                missionDroneStateUpdater?.mission = missionCopy
            }
            PrepareMissionType.AFTER_STOP_RTH -> {
                // this is a mission that was just paused so we keep the state updater
                missionDroneStateUpdater?.mission = missionCopy
            }
            else -> {
                missionDroneStateUpdater = MissionStateUpdaterImpl(
                    missionCopy, DefaultDataRepository.getInstance().missionLogsRepository
                )
            }
        }
        // Recomputed only when nothing is accomplished yet, so a partly flown mission keeps its
        // saved picture target.
        if (missionCopy.accomplishment == 0) {
            missionCopy.picturesToTake = missionCopy.calculatePictureToTakeCount()
        }

        // determine mission execution type
        if ((mission is MappingMission || mission is SquaresMission) && mission.capturingHeightMeters >= HEIGHT_FOR_USING_WP && mission.cameraTypes == CameraTypes.RGB) {
            // create WP mission
            WP().create(missionCopy)

            // A non-null kmzPath marks that WP().create produced a file. Without it, control falls
            // through to the step-based executor.
            if (missionCopy.kmzPath != null) {
                // this means that the wp mission was created successfully
                // so we can prepare the mission for WP
                val mExecutor = WpMissionExecutor(
                    missionCopy, coroutineScope
                )
                this.wpMissionExecutor = mExecutor
                mExecutor.setMissionDroneUpdater(
                    missionDroneStateUpdater!! as MissionStateUpdater)

                missionExecutorType =
                    MissionExecutorType.MISSION_EXECUTOR_WP
                // Persisting the mission as last active is what lets init offer a resume after a
                // restart.
                DefaultDataRepository.getInstance().missionLogsRepository.lastActiveMission =
                    missionCopy
                // Returning here keeps the step-based executor from also being built.
                return
            }
        }

        // VS mission executor

        missionExecutorType = MissionExecutorType.MISSION_EXECUTOR_VS
        // Step-based path, also used when the waypoint KMZ could not be created.
        val executor = MissionExecutor2(droneSdkDelegate)
        missionExecutor = executor
        executor.apply {
            // The steps builder gets the executor itself; the prepare type lets it shape the steps
            // for a resume.
            val missionSteps: List<MissionStep> = getMissionSteps(missionCopy, this, type)

            Timber.d("buildMissionSteps(mission) = $missionSteps")

            missionExecutor!!.setMissionSteps(missionSteps)
            missionExecutor!!.setActiveMission(missionCopy)
            missionExecutor!!.setMissionDroneUpdater(missionDroneStateUpdater as MissionStateUpdater)
            DefaultDataRepository.getInstance().missionLogsRepository.lastActiveMission =
                missionCopy
            // Elevation loading runs asynchronously, so prepareMission returns before tiles are
            // ready.
            coroutineScope.launch {
                // Reads the field when the coroutine runs; if reset cleared it in the meantime,
                // nothing is loaded.
                val currentExecutor = this@MissionManager.missionExecutor ?: return@launch
                val elevationsMap = missionElevationsSearcher
                // reuse the elevations of the stopped mission, otherwise load them again
                if (type == PrepareMissionType.AFTER_STOP_RTH && elevationsMap != null) {
                    currentExecutor.setMissionElevationsMap(elevationsMap)
                } else {
                    prepareMissionElevationMap(currentExecutor, missionCopy)
                }
            }
        }
    }

    /**
     * Selects the tiles covering the mission area and installs a map built from the files already
     * on disk. It then downloads the missing tiles and adds them to the same map.
     */
    internal suspend fun prepareMissionElevationMap(
        missionExecutor: MissionExecutor2, missionCopy: Mission
    ) {
        val tilesRepository = DefaultDataRepository.getInstance().tilesRepository
        // LinearMission uses its outsidePolygon and PointsMission its points; every other type
        // uses polygon.
        val angleTiles = if (missionCopy is LinearMission) {
            tilesRepository.getTilesOfPolygon(
                missionCopy.outsidePolygon, 200.0
            )
        } else if (missionCopy is PointsMission) {
            tilesRepository.getTilesOfPoints(
                missionCopy.missionPoints, 200.0
            )
        } else {
            tilesRepository.getTilesOfPolygon(
                missionCopy.polygon, 200.0
            )
        }

        val localMissionTiles = tilesRepository.getFilesOfTiles(angleTiles)
        val missionElevationsMap = MissionElevationsMap(
            localMissionTiles
        )
        // Set before downloading, so the executor can use the locally available elevations while
        // the rest arrive.
        missionExecutor.setMissionElevationsMap(missionElevationsMap)

        // A null file marks a tile that is not stored locally.
        val filesNotDownloaded = localMissionTiles.filter { it.file == null }
        val angleTilesToDownload = filesNotDownloaded.map { it.tile }
        val otherMissionTiles = tilesRepository.downloadTileList(angleTilesToDownload)
        missionElevationsMap.addMoreTilesFiles(otherMissionTiles)
    }

    /**
     * Only these five subtypes are supported; any other Mission makes prepareMission throw
     * IllegalStateException.
     */
    private fun copyMission(mission: Mission): Mission {
        return when (mission) {
            is ScoutingMission -> ScoutingMission(mission)
            is SquaresMission -> SquaresMission(mission)
            is MappingMission -> MappingMission(mission)
            is LinearMission -> LinearMission(mission)
            is PointsMission -> PointsMission(mission)
            else -> {
                throw IllegalStateException("Not supported mission type: ${mission.javaClass.simpleName}")
            }
        }
    }

    /**
     * Dispatches on mission subtype to its steps builder. Some builders take the executor twice,
     * for two roles; unknown types throw.
     */
    private fun getMissionSteps(
        mission: Mission, executor: MissionExecutor2, prepareMissionType: PrepareMissionType
    ): List<MissionStep> {
        return when (mission) {
            is ScoutingMission -> ScoutingMissionStepsBuilder(
                executor, executor
            ).buildMissionSteps(mission, prepareMissionType)
            is SquaresMission -> SquaresMissionStepsBuilder(
                executor, executor
            ).buildMissionSteps(mission, prepareMissionType)
            is MappingMission -> MappingMissionStepsBuilder(
                executor
            ).buildMissionSteps(mission, prepareMissionType)
            is LinearMission -> LinearMissionStepsBuilder(
                executor
            ).buildMissionSteps(mission, prepareMissionType)
            is PointsMission -> PointsMissionStepsBuilder(
                executor, executor
            ).buildMissionSteps(mission, prepareMissionType)
            else -> throw IllegalStateException("Not supported mission.")
        }
    }

    /**
     * Keeps the existing state updater, so logging continues in the same mission log.
     */
    fun resumeMission(mission: Mission) {
        prepareMission(
            mission, PrepareMissionType.RESUME_IMMEDIATELY
        )
    }

    /**
     * On the main dispatcher it stops return-to-home, waits 3 seconds, and prepares with
     * AFTER_STOP_RTH to reuse the loaded elevations. It then wires the executor. The callback runs
     * only if both executor and safety manager exist, which holds only on the step-based path.
     */
    fun stopRTHAndResumeMission(
        mission: Mission, callback: (missionExecutor: MissionExecutor2, flSafetyMan: FlightSafetyManager) -> Unit
    ) {
        Timber.d("stopRTH stopRTHAndResumeMission()")
        coroutineScope.launch(Dispatchers.Main) {
            val drone = DroneManager.instance.drone
            drone.flightControllerModule?.stopGoHome()

            delay(3 * 1000)

            prepareMission(
                mission, PrepareMissionType.AFTER_STOP_RTH
            )
            prepareToFlight()
            callback(missionExecutor ?: return@launch, flightSafetyManager ?: return@launch)
        }
    }

    /**
     * Runs on the IO dispatcher: finishes the state updater, drops it so the next mission gets a
     * new one, then resets.
     */
    fun onMissionFinished(activeMission: Mission) {
        Timber.d("onMissionFinished")
        coroutineScope.launch(Dispatchers.IO) by@{
            missionDroneStateUpdater?.onMissionFinished()
            missionDroneStateUpdater = null

            reset()
        }
    }

    /**
     * Needs prepareMission first; with no executor type set it does nothing. The step-based path
     * registers the executor and a new FlightSafetyManager for state updates, plus the manager for
     * connection events. The waypoint path registers only its executor for state updates.
     */
    fun prepareToFlight() {
        Timber.d("prepareToFlight()")
        if (missionExecutorType == MissionExecutorType.MISSION_EXECUTOR_VS) {
            val missionExecutor = this.missionExecutor ?: return
            missionExecutor.register(missionExecutorListener)
            // init safety manager
            flightSafetyManager = FlightSafetyManager(missionExecutor).also {
                DroneManager.instance.registerDroneStateUpdatesListener(
                    it
                )
                DroneManager.instance.registerDroneConnectionListener(
                    it
                )
                DroneManager.instance.registerDroneStateUpdatesListener(
                    missionExecutor
                )
            }
        } else if (missionExecutorType == MissionExecutorType.MISSION_EXECUTOR_WP) {
            val missionExecutor = wpMissionExecutor ?: return
            missionExecutor.register(missionExecutorListener)
            DroneManager.instance.registerDroneStateUpdatesListener(
                missionExecutor
            )
        }
    }

    /**
     * Stops any location fix in progress and detaches both executors and the safety manager from
     * DroneManager. The state updater is deliberately left alone.
     */
    fun reset() {
        Timber.d("reset()")
        droneLocationFixer?.cancel()
        droneLocationFixer = null

        missionExecutorType = null
        missionExecutor?.also {
            it.reset()
            it.unregister(missionExecutorListener)
            DroneManager.instance.unregisterDroneStateUpdatesListener(
                it
            )
        }
        missionExecutor = null
        wpMissionExecutor?.also {
            it.reset()
            it.unregister(missionExecutorListener)
            DroneManager.instance.unregisterDroneStateUpdatesListener(
                it
            )
        }
        // The safety manager is registered for both state and connection updates, so it is removed
        // from both before its own reset.
        if (flightSafetyManager != null) {
            DroneManager.instance.unregisterDroneStateUpdatesListener(
                flightSafetyManager!!
            )
            DroneManager.instance.unregisterDroneConnectionListener(
                flightSafetyManager!!
            )
            flightSafetyManager!!.reset()
            flightSafetyManager = null
        }
        mission = null
    }

    fun getMissionExecutor(): MissionExecutor2? {
        Timber.d("getMissionExecutor()")
        return missionExecutor
    }

    fun getWpMissionExecutor(): WpMissionExecutor? {
        Timber.d("getWpMissionExecutor()")
        return wpMissionExecutor
    }

    fun getPreparedMission(): Mission? {
        return mission
    }

    /**
     * Compares the aircraft's last mission location with its current one. If the drone did not
     * move, or the executor cannot host the work, the error is marked fixed and the mission
     * resumes directly. Otherwise a DroneLocationFixer flies it back first.
     */
    internal fun fixDroneLocation(exception: DroneLocationChangedException) {
        Timber.e(exception, "fixDroneLocation()")

        // Only one fixer may run; a new pause replaces any earlier attempt.
        if (droneLocationFixer != null) {
            droneLocationFixer?.cancel()
            droneLocationFixer = null
        }

        // A missing current location falls back to a default MyLatLng().
        val isPositionChanged = DroneLocationFixer.isPositionChanged(
            exception.lastMissionAircraftLocation.getGroundLocation(),
            droneSdkDelegate.droneLocation ?: MyLatLng()
        )

        Timber.d("isPositionChanged=$isPositionChanged")

        // The fixer runs inside the executor's coroutine scope, so the executor must be a
        // CoroutineScope that is still active.
        val coroutineExecutor: CoroutineScope? = missionExecutor as? CoroutineScope

        if (!isPositionChanged || coroutineExecutor == null || !coroutineExecutor.isActive) {
            missionExecutor?.errorFixed(DroneLocationChangedException::class)
            missionExecutor?.resume()
            return
        }
        var location: MyLatLng? = null
        // When the active step is a go-to-point, its target is handed to the fixer; otherwise the
        // location stays null.
        val activeStep = missionExecutor?.missionStepsRunner?.activeStep
        if (activeStep is MissionPathGoToPoint) {
            location = activeStep.myLatLng
        }

        droneLocationFixer = DroneLocationFixer(
            droneSdkDelegate, location, coroutineExecutor
        )

        if (isPositionChanged) {
            droneLocationFixer?.setGroundPositionUpdater(GroundPositionUpdaterV2())
        }
        // Both outcomes resume the mission; failure is reported through failedToFix instead of
        // errorFixed.
        droneLocationFixer?.setListener(object : DroneLocationFixer.OnReachingLocationListener {
            override fun onFailed(throwable: Throwable?) {
                Timber.e(throwable, "failedToFix drone location")
                missionExecutor?.failedToFix(DroneLocationChangedException::class)
                missionExecutor?.resume()
            }

            override fun onReachingLocation(location: MyLatLng3D) {
                Timber.d("onReachingLocation(location=$location)")
                missionExecutor?.errorFixed(DroneLocationChangedException::class)
                missionExecutor?.resume()
            }
        })
        droneLocationFixer?.returnDroneToLocation(exception.lastMissionAircraftLocation)
    }

    /**
     * Callbacks are consumed on the next onPlay, as described at the field.
     */
    fun addOnPlayCallback(onPlayCallback: (Mission) -> Unit) {
        this.onPlayCallback.add(onPlayCallback)
    }

    /**
     * Removal works only by the same function reference that was added.
     */
    fun removeOnPlayCallback(onPlayCallback: (Mission) -> Unit) {
        this.onPlayCallback.remove(onPlayCallback)
    }

    /**
     * Only the step-based executor exposes a camera controller here; for waypoint missions this
     * does nothing.
     */
    fun cancelLoadingPreview() {
        missionExecutor?.cameraController?.cancelLoadingPreview()
    }

    /**
     * On app start, checks the saved last active mission on IO and decides whether to offer a
     * resume. The mission is abandoned, and its logs sent, when any check fails. The checks are
     * staleness, completion, connection, foreground, distance and drone model.
     */
    fun init() {
        coroutineScope.launch(Dispatchers.IO) by@{
            // A missing update counts from time zero, so the result always exceeds
            // MAX_TIME_TO_RESUME.
            fun timePassed(update: DroneUpdate?): Long =
                System.currentTimeMillis() - (update?.timeInMillis ?: 0L)

            val repository = DefaultDataRepository.getInstance().missionLogsRepository
            val mission = repository.lastActiveMission
            if (mission == null) {
                return@by
            }
            val allMissionImages = repository.getAllMissionImages()
            val lastUpdateDroneUpdate = repository.getLastActiveMissionDroneUpdate()

            // For example, with picturesToTake = 120 and 120 stored images the mission counts as
            // complete, so its logs are sent.
            if (timePassed(lastUpdateDroneUpdate) > MAX_TIME_TO_RESUME || allMissionImages.size >= mission.picturesToTake) {
                saveLastActiveMissionLogsThenSend()
                return@by
            }
            // Polls each second for up to 900 seconds (15 minutes) and ignores the result. After a
            // further 10 s pause, the state is rechecked.
            waitUntilDroneIsConnectedAndAppForeground(900)
            delay(10_000)

            if (!droneSdkDelegate.isConnected || ActivityLifecycleCallbacks.instance.lastStartedActivity == null) {
                saveLastActiveMissionLogsThenSend()
                return@by
            }

            // Distance from the last stored image position to the drone. No images gives null,
            // which counts as too far, as does a distance of 500 or more.
            val lastLocation: MyLatLng? = allMissionImages.lastOrNull()
            val distance: Double? = lastLocation?.distance(
                droneSdkDelegate.droneLocation ?: MyLatLng()
            )
            val tooFar = distance == null || distance >= 500
            val differentModel = droneSdkDelegate.droneModel != mission.droneModel

            // Time is checked again because the wait above can take up to 15 minutes.
            if (timePassed(lastUpdateDroneUpdate) > MAX_TIME_TO_RESUME || tooFar || differentModel) {
                saveLastActiveMissionLogsThenSend()
                return@by
            }

            // Read before the dialog, so the return-home option reflects the state at this moment.
            val isDroneFlying =
                droneSdkDelegate.flightControllerModule?.isFlying == true

            // The dialog must be built on the main thread and needs a BaseActivity; otherwise the
            // logs are sent instead.
            withContext(Dispatchers.Main) {
                val activity =
                    ActivityLifecycleCallbacks.instance.lastStartedActivity as? BaseActivity
                if (activity == null) {
                    saveLastActiveMissionLogsThenSend()
                    return@withContext
                }
                // Resume runs ResumeLastActiveMissionTask on the main dispatcher rather than
                // preparing the mission directly.
                activity.showWantToResumeMissionDialog(
                    mission,
                    isDroneFlying,
                    resume = {
                        coroutineScope.launch(Dispatchers.Main, block = ResumeLastActiveMissionTask(this@MissionManager, mission, isDroneFlying))
                    },
                    noWithRTH = {
                        droneSdkDelegate.flightControllerModule?.startGoHome()
                        saveLastActiveMissionLogsThenSend()
                    },
                    no = {
                        saveLastActiveMissionLogsThenSend()
                    },
                )
            }
        }
    }

    /**
     * Shows the same resume dialog without init's checks. Here resume prepares the saved mission
     * with RESUME_FROM_SAVED_MISSION, creating a fresh state updater.
     */
    internal fun resumeLastActiveMission() {
        Timber.d("resumeLastActiveMission()")
        //check if the drone is flying
        val isDroneFlying =
            droneSdkDelegate.flightControllerModule?.isFlying == true

        coroutineScope.launch(Dispatchers.IO) by@{
            val repository = DefaultDataRepository.getInstance().missionLogsRepository
            // Nothing is shown when no last active mission is stored.
            val mission = repository.lastActiveMission ?: return@by
            val allMissionImages = repository.getAllMissionImages()

            withContext(Dispatchers.Main) {
                val activity =
                    ActivityLifecycleCallbacks.instance.lastStartedActivity as? BaseActivity
                if (activity == null) {
                    saveLastActiveMissionLogsThenSend()
                    return@withContext
                }
                activity.showWantToResumeMissionDialog(
                    mission,
                    isDroneFlying,
                    resume = {
                        prepareMission(mission, PrepareMissionType.RESUME_FROM_SAVED_MISSION)
                    },
                    noWithRTH = {
                        droneSdkDelegate.flightControllerModule?.startGoHome()
                        saveLastActiveMissionLogsThenSend()
                    },
                    no = {
                        saveLastActiveMissionLogsThenSend()
                    },
                )
            }
        }
    }

    /**
     * Returns true once the drone is connected and an activity is started, or false after the
     * timeout, checking once per second.
     */
    private suspend fun waitUntilDroneIsConnectedAndAppForeground(seconds: Int) =
        withTimeoutOrNull(seconds * 1000L) {
            while (droneSdkDelegate.isConnected == false || ActivityLifecycleCallbacks.instance.lastStartedActivity == null) {
                delay(1000)
            }
            true
        } ?: false

    /**
     * Fire-and-forget on IO; callers return before the logs are saved.
     */
    internal fun saveLastActiveMissionLogsThenSend() {
        Timber.d("saveLastActiveMissionLogs() ->")
        coroutineScope.launch(Dispatchers.IO) {
            SaveLastActiveMissionLogsTask().invoke(this)
        }
    }

    /**
     * A dialog that cannot be cancelled, so the user must pick one button. Each button dismisses
     * the dialog before running its action.
     */
    internal fun BaseActivity.showWantToResumeMissionDialog(
        lastActiveMission: Mission,
        isDroneFlying: Boolean,
        resume: () -> Unit,
        noWithRTH: () -> Unit,
        no: () -> Unit,
    ) {
        Timber.d("showWantToResumeMissionDialog")
        AlertDialog.Builder(this)
            .setTitle(translate("incomplete_mission_title"))
            .setMessage(
                translate(
                    "incomplete_mission_message", lastActiveMission.name
                )
            )
            .setCancelable(false)
            .setPositiveButton(translate("incomplete_mission_button_resume")) { dialog, i ->
                Timber.d("user pressed resume")
                dialog.dismiss()
                resume()
            }.run {
                // run returns the builder in both branches, so the chain continues; the neutral
                // return-home button exists only while flying.
                if (isDroneFlying) {
                    setNeutralButton(translate("incomplete_mission_button_no_rth")) { dialog, i ->
                        Timber.d("user pressed no with rth")
                        dialog.dismiss()
                        noWithRTH()
                    }
                } else this
            }.setNegativeButton(translate("incomplete_mission_button_no")) { dialog, i ->
                Timber.d("user pressed no")
                dialog.dismiss()
                no()
            }.show()
    }

    companion object {
        /**
         * Compared with capturingHeightMeters using >=, so exactly 30 already selects the waypoint
         * executor.
         */
        const val HEIGHT_FOR_USING_WP = 30
        /**
         * 1000 × 60 × 15 = 900,000 ms.
         */
        val MAX_TIME_TO_RESUME = 1000L * 60 * 15 // 15 min

        @Volatile
        private var mInstance: MissionManager? = null

        @JvmStatic
        fun getInstance(): MissionManager {
            // Double-checked locking; @Volatile makes the instance written inside synchronized
            // visible to the unsynchronized first read.
            return mInstance ?: synchronized(this) {
                mInstance ?: MissionManager().also { mInstance = it }
            }
        }
    }
}
