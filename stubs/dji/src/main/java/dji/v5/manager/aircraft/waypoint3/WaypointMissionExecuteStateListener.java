// Stand-in for the DJI Mobile SDK v5 WaypointMissionExecuteStateListener: hears the mission's state.
package dji.v5.manager.aircraft.waypoint3;

import dji.v5.manager.aircraft.waypoint3.model.WaypointMissionExecuteState;

public interface WaypointMissionExecuteStateListener {
    void onMissionStateUpdate(WaypointMissionExecuteState missionState);
}
