// Stand-in for the DJI WPMZ SDK value class WaylineWaypoint: one waypoint (index, place, heights in metres, speed in m/s).
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

public class WaylineWaypoint {
    private Integer waypointIndex;
    private WaylineLocationCoordinate2D location;
    private Double height;
    private Double ellipsoidHeight;
    private Double speed;
    private Boolean useGlobalTurnParam;

    public Integer getWaypointIndex() { return waypointIndex; }
    public void setWaypointIndex(Integer waypointIndex) { this.waypointIndex = waypointIndex; }
    public WaylineLocationCoordinate2D getLocation() { return location; }
    public void setLocation(WaylineLocationCoordinate2D location) { this.location = location; }
    public Double getHeight() { return height; }
    public void setHeight(Double height) { this.height = height; }
    public Double getEllipsoidHeight() { return ellipsoidHeight; }
    public void setEllipsoidHeight(Double ellipsoidHeight) { this.ellipsoidHeight = ellipsoidHeight; }
    public Double getSpeed() { return speed; }
    public void setSpeed(Double speed) { this.speed = speed; }
    public Boolean getUseGlobalTurnParam() { return useGlobalTurnParam; }
    public void setUseGlobalTurnParam(Boolean useGlobalTurnParam) { this.useGlobalTurnParam = useGlobalTurnParam; }
}
