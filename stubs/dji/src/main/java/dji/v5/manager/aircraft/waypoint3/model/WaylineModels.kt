// Stand-in for the DJI Mobile SDK v5 waypoint models (dji.v5.manager.aircraft.waypoint3.model): the mission
// state and the waypoint being executed.
package dji.v5.manager.aircraft.waypoint3.model

enum class WaypointMissionExecuteState {
    DISCONNECTED, IDLE, NOT_SUPPORTED, READY, UPLOADING, PREPARING, ENTER_WAYLINE, EXECUTING, INTERRUPTED,
    RECOVERING, FINISHED, RETURN_TO_START_POINT, UNKNOWN
}

class WaylineExecutingInfo(var missionFileName: String, var waylineID: Int, var currentWaypointIndex: Int) {
    override fun toString() = "WaylineExecutingInfo{$missionFileName, wayline=$waylineID, waypoint=$currentWaypointIndex}"
}
