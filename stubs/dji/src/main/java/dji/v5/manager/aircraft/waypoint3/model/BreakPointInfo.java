// Stand-in for the DJI Mobile SDK v5 BreakPointInfo: where a waypoint mission stands (wayline, last waypoint
// reached, progress 0..1 towards the next one).
package dji.v5.manager.aircraft.waypoint3.model;

public class BreakPointInfo {
    private Integer waylineID;
    private Integer waypointID;
    private Double segmentProgress;

    public BreakPointInfo(Integer waylineID, Integer waypointID, Double segmentProgress) {
        this.waylineID = waylineID;
        this.waypointID = waypointID;
        this.segmentProgress = segmentProgress;
    }

    public Integer getWaylineID() {
        return waylineID;
    }

    public void setWaylineID(Integer waylineID) {
        this.waylineID = waylineID;
    }

    public Integer getWaypointID() {
        return waypointID;
    }

    public void setWaypointID(Integer waypointID) {
        this.waypointID = waypointID;
    }

    public Double getSegmentProgress() {
        return segmentProgress;
    }

    public void setSegmentProgress(Double segmentProgress) {
        this.segmentProgress = segmentProgress;
    }

    @Override
    public String toString() {
        return "BreakPointInfo{waylineID=" + waylineID + ", waypointID=" + waypointID + ", segmentProgress=" + segmentProgress + "}";
    }
}
