// Stand-in for the DJI Mobile SDK v5 WaypointMissionManager: pushKMZFileToAircraft reads the mission from
// the KMZ (KmzMission); startMission flies the simulated aircraft (taking off first if needed) to each
// waypoint in turn, runs the action groups there (take photo, hover, gimbal pitch, timed shooting) and
// reports states, reached waypoints and actions to the listeners; then the KMZ's finishAction (goHome by
// default). pause/resume hold and free the aircraft; stopMission ends the flight where it is.
package dji.v5.manager.aircraft.waypoint3

import dji.sdk.keyvalue.value.camera.MediaPhotoType
import dji.sdk.keyvalue.value.camera.PhotoIntervalShootSettings
import dji.v5.common.callback.CommonCallbacks
import dji.v5.manager.SimError
import dji.v5.manager.SimulatedAircraft
import dji.v5.manager.SimulatedAircraft.AutoFlight
import dji.v5.manager.aircraft.waypoint3.model.BreakPointInfo
import dji.v5.manager.aircraft.waypoint3.model.WaylineExecutingInfo
import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState
import dji.v5.utils.common.FileUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

class WaypointMissionManager private constructor() {

    private val missions = ConcurrentHashMap<String, KmzMission>()
    private val stateListeners = CopyOnWriteArrayList<WaypointMissionExecuteStateListener>()
    private val actionListeners = CopyOnWriteArrayList<WaypointActionListener>()
    private val infoListeners = CopyOnWriteArrayList<WaylineExecutingInfoListener>()

    @Volatile
    private var state = WaypointMissionExecuteState.IDLE

    @Volatile
    private var running: KmzMission? = null

    @Volatile
    private var job: Job? = null

    @Volatile
    private var paused = false

    @Volatile
    private var reachedIndex = 0

    /**
     * Progress reaches the callback only as 0.0 and then 1.0, after the whole KMZ has been parsed
     * here, whereas the SDK reports progress step by step while the file is sent to the aircraft.
     */
    fun pushKMZFileToAircraft(kmzPath: String, callback: CommonCallbacks.CompletionCallbackWithProgress<Double>?) {
        if (!SimulatedAircraft.isConnected) {
            callback?.onFailure(SimError.notConnected())
            return
        }
        val name = FileUtils.getFileName(kmzPath, ".kmz")
        setState(WaypointMissionExecuteState.UPLOADING)
        SimulatedAircraft.post {
            val mission = try {
                KmzMission.read(kmzPath, name)
            } catch (e: Exception) {
                setState(WaypointMissionExecuteState.IDLE)
                SimulatedAircraft.deliver { callback?.onFailure(SimError.waypoint("cannot read $kmzPath: ${e.message}")) }
                return@post
            }
            missions[name] = mission
            setState(WaypointMissionExecuteState.READY)
            SimulatedAircraft.deliver {
                callback?.onProgressUpdate(0.0)
                callback?.onProgressUpdate(1.0)
                callback?.onSuccess()
            }
        }
    }

    fun startMission(missionFileName: String, callback: CommonCallbacks.CompletionCallback?) {
        val mission = missions[missionFileName]
        val error = when {
            !SimulatedAircraft.isConnected -> SimError.notConnected()
            mission == null -> SimError.waypoint("mission $missionFileName was not uploaded")
            job?.isActive == true -> SimError.waypoint("a mission is running")
            else -> null
        }
        if (error != null) {
            callback?.onFailure(error)
            return
        }
        checkNotNull(mission)
        running = mission
        paused = false
        reachedIndex = 0
        val flight = SimulatedAircraft.startFlight(AutoFlight.WAYPOINT) { fly(mission) }
        job = flight
        flight.invokeOnCompletion {
            SimulatedAircraft.stopIntervalShooting()
            if (state != WaypointMissionExecuteState.FINISHED && state != WaypointMissionExecuteState.READY &&
                state != WaypointMissionExecuteState.DISCONNECTED
            ) {
                setState(WaypointMissionExecuteState.INTERRUPTED)
            }
        }
        callback?.onSuccess()
    }

    fun pauseMission(callback: CommonCallbacks.CompletionCallback?) {
        if (job?.isActive != true || state == WaypointMissionExecuteState.FINISHED) {
            callback?.onFailure(SimError.waypoint("no mission is flying"))
            return
        }
        paused = true
        SimulatedAircraft.hold(true)
        setState(WaypointMissionExecuteState.INTERRUPTED)
        callback?.onSuccess()
    }

    fun resumeMission(callback: CommonCallbacks.CompletionCallback?) {
        if (job?.isActive != true || !paused) {
            callback?.onFailure(SimError.waypoint("no mission is paused"))
            return
        }
        paused = false
        SimulatedAircraft.hold(false)
        setState(WaypointMissionExecuteState.EXECUTING)
        callback?.onSuccess()
    }

    fun stopMission(missionFileName: String?, callback: CommonCallbacks.CompletionCallback?) {
        val flying = running
        if (flying == null || flying.name != missionFileName || job?.isActive != true) {
            callback?.onFailure(SimError.waypoint("mission $missionFileName is not running"))
            return
        }
        setState(WaypointMissionExecuteState.READY)
        job?.cancel()
        callback?.onSuccess()
    }

    fun queryBreakPointInfoFromAircraft(missionFileName: String, callback: CommonCallbacks.CompletionCallbackWithParam<BreakPointInfo>?) {
        val mission = running
        if (mission == null || mission.name != missionFileName) {
            callback?.onFailure(SimError.waypoint("no break point for $missionFileName"))
            return
        }
        val index = reachedIndex
        val from = mission.points[index]
        val next = mission.points.getOrNull(index + 1)
        val progress = if (next == null) 1.0 else {
            val here = SimulatedAircraft.position
            val whole = SimulatedAircraft.distance(from.latitude, from.longitude, next.latitude, next.longitude)
            if (whole < 0.01) 1.0 else min(1.0, SimulatedAircraft.distance(from.latitude, from.longitude, here.latitude, here.longitude) / whole)
        }
        callback?.onSuccess(BreakPointInfo(0, index, progress))
    }

    fun addWaypointMissionExecuteStateListener(listener: WaypointMissionExecuteStateListener?) {
        if (listener != null) stateListeners.add(listener)
    }

    fun removeWaypointMissionExecuteStateListener(listener: WaypointMissionExecuteStateListener?) {
        stateListeners.remove(listener)
    }

    fun addWaypointActionListener(listener: WaypointActionListener?) {
        if (listener != null) actionListeners.add(listener)
    }

    fun removeWaypointActionListener(listener: WaypointActionListener?) {
        actionListeners.remove(listener)
    }

    fun addWaylineExecutingInfoListener(listener: WaylineExecutingInfoListener?) {
        if (listener != null) infoListeners.add(listener)
    }

    fun removeWaylineExecutingInfoListener(listener: WaylineExecutingInfoListener?) {
        infoListeners.remove(listener)
    }

    // ---------------------------------------------------------------- the flight

    private suspend fun fly(mission: KmzMission) {
        setState(WaypointMissionExecuteState.PREPARING)
        if (!SimulatedAircraft.flyingNow) {
            SimulatedAircraft.setAutoFlight(AutoFlight.TAKEOFF)
            SimulatedAircraft.climbFromGround(mission.takeOffHeight)
            SimulatedAircraft.setAutoFlight(AutoFlight.WAYPOINT)
        }
        setState(WaypointMissionExecuteState.ENTER_WAYLINE)
        for ((index, point) in mission.points.withIndex()) {
            val height = point.height ?: SimulatedAircraft.position.altitude
            SimulatedAircraft.flyTo(point.latitude, point.longitude, height, point.speed ?: mission.speed)
            if (index == 0) setState(WaypointMissionExecuteState.EXECUTING)
            reachedIndex = index
            val info = WaylineExecutingInfo(mission.name, 0, index)
            infoListeners.forEach { listener -> SimulatedAircraft.deliver { listener.onWaylineExecutingInfoUpdate(info) } }
            runActions(mission, index)
        }
        SimulatedAircraft.stopIntervalShooting()
        setState(WaypointMissionExecuteState.FINISHED)
        when (mission.finishAction.lowercase()) {
            "gohome" -> SimulatedAircraft.returnHomeAndLand()
            "autoland" -> {
                SimulatedAircraft.setAutoFlight(AutoFlight.LANDING)
                SimulatedAircraft.landHere()
            }
            "gotofirstwaypoint" -> mission.points.first().let { first ->
                SimulatedAircraft.flyTo(first.latitude, first.longitude, first.height ?: SimulatedAircraft.position.altitude, mission.speed)
            }
        }
    }

    private suspend fun runActions(mission: KmzMission, index: Int) {
        for (group in mission.groups) {
            if (group.repeats) {
                if (index == group.start) group.actions.forEach { perform(group, it) }
                if (index == group.end && group.end != group.start) SimulatedAircraft.stopIntervalShooting()
            } else if (index in group.start..group.end) {
                group.actions.forEach { perform(group, it) }
            }
        }
    }

    private suspend fun perform(group: KmzMission.ActionGroup, action: KmzMission.Action) {
        awaitResume()
        actionListeners.forEach { listener -> SimulatedAircraft.deliver { listener.onExecutionStart(group.id, action.id) } }
        val function = action.function.lowercase()
        val shooting = function.contains("shoot") || function.contains("interval")
        when {
            function.contains("takephoto") && group.repeats || function.contains("start") && shooting ->
                SimulatedAircraft.startIntervalShooting(PhotoIntervalShootSettings(255, group.triggerParam?.takeIf { it > 0 } ?: 2.0))
            function.contains("takephoto") -> {
                SimulatedAircraft.shoot(MediaPhotoType.NORMAL)
                missionDelay(0.5)
            }
            function.contains("stop") && shooting -> SimulatedAircraft.stopIntervalShooting()
            function.contains("hover") -> missionDelay(action.params["hoverTime"]?.toDoubleOrNull() ?: 1.0)
            function.contains("gimbalrotate") ->
                action.params["gimbalPitchRotateAngle"]?.toDoubleOrNull()?.let { SimulatedAircraft.setGimbalPitch(it) }
        }
        actionListeners.forEach { listener -> SimulatedAircraft.deliver { listener.onExecutionFinish(group.id, action.id, null) } }
    }

    /** Waits simulated seconds that pass only while the mission is not paused. */
    private suspend fun missionDelay(seconds: Double) {
        var left = seconds
        while (left > 0) {
            awaitResume()
            SimulatedAircraft.simDelay(min(left, 0.1))
            left -= 0.1
        }
    }

    private suspend fun awaitResume() {
        while (paused) delay(SimulatedAircraft.TICK_MS)
    }

    private fun setState(newState: WaypointMissionExecuteState) {
        if (state == newState) return
        state = newState
        stateListeners.forEach { listener -> SimulatedAircraft.deliver { listener.onMissionStateUpdate(newState) } }
    }

    internal fun onDisconnected() {
        setState(WaypointMissionExecuteState.DISCONNECTED)
        job?.cancel()
    }

    internal fun clear() {
        job?.cancel()
        missions.clear()
        stateListeners.clear()
        actionListeners.clear()
        infoListeners.clear()
        running = null
        paused = false
        state = WaypointMissionExecuteState.IDLE
    }

    companion object {
        private val instance = WaypointMissionManager()

        @JvmStatic
        fun getInstance(): WaypointMissionManager = instance
    }
}
