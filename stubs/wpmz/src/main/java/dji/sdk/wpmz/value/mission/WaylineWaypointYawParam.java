// Stand-in for the DJI WPMZ SDK value class WaylineWaypointYawParam: how the aircraft heading is kept at and between waypoints.
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

public class WaylineWaypointYawParam {
    private WaylineWaypointYawMode yawMode;

    public WaylineWaypointYawMode getYawMode() { return yawMode; }
    public void setYawMode(WaylineWaypointYawMode yawMode) { this.yawMode = yawMode; }
}
