// Stand-in for the DJI WPMZ SDK value class WaylineDroneInfo: the aircraft model and sub-model a mission is for.
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

public class WaylineDroneInfo {
    private WaylineDroneType droneType;
    private Integer droneSubType;

    public WaylineDroneType getDroneType() { return droneType; }
    public void setDroneType(WaylineDroneType droneType) { this.droneType = droneType; }
    public Integer getDroneSubType() { return droneSubType; }
    public void setDroneSubType(Integer droneSubType) { this.droneSubType = droneSubType; }
}
