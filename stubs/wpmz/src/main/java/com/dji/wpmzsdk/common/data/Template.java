// Stand-in for the DJI WPMZ SDK value class Template: one waypoint template of a mission: its waypoints and actions, coordinate settings, speed (m/s) and payload settings.
// A plain bean: the app fills it in, the KMZ writer reads it.
package com.dji.wpmzsdk.common.data;

import dji.sdk.wpmz.value.mission.WaylineCoordinateParam;
import dji.sdk.wpmz.value.mission.WaylinePayloadParam;
import dji.sdk.wpmz.value.mission.WaylineTemplateWaypointInfo;
import java.util.List;

public class Template {
    private WaylineTemplateWaypointInfo waypointInfo;
    private WaylineCoordinateParam coordinateParam;
    private Boolean useGlobalTransitionalSpeed;
    private Double autoFlightSpeed;
    private List<WaylinePayloadParam> payloadParam;

    public WaylineTemplateWaypointInfo getWaypointInfo() { return waypointInfo; }
    public void setWaypointInfo(WaylineTemplateWaypointInfo waypointInfo) { this.waypointInfo = waypointInfo; }
    public WaylineCoordinateParam getCoordinateParam() { return coordinateParam; }
    public void setCoordinateParam(WaylineCoordinateParam coordinateParam) { this.coordinateParam = coordinateParam; }
    public Boolean getUseGlobalTransitionalSpeed() { return useGlobalTransitionalSpeed; }
    public void setUseGlobalTransitionalSpeed(Boolean useGlobalTransitionalSpeed) { this.useGlobalTransitionalSpeed = useGlobalTransitionalSpeed; }
    public Double getAutoFlightSpeed() { return autoFlightSpeed; }
    public void setAutoFlightSpeed(Double autoFlightSpeed) { this.autoFlightSpeed = autoFlightSpeed; }
    public List<WaylinePayloadParam> getPayloadParam() { return payloadParam; }
    public void setPayloadParam(List<WaylinePayloadParam> payloadParam) { this.payloadParam = payloadParam; }
}
