// Stand-in for the DJI WPMZ SDK value class WaylineTemplateWaypointInfo: the waypoints of a waypoint template, their action groups and the template-wide height, turn, heading and gimbal settings.
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

import java.util.List;

public class WaylineTemplateWaypointInfo {
    private List<WaylineWaypoint> waypoints;
    private List<WaylineActionGroup> actionGroups;
    private Double globalFlightHeight;
    private boolean globalFlightHeightSet;
    private WaylineWaypointTurnMode globalTurnMode;
    private boolean templateGlobalTurnModeSet;
    private Boolean useStraightLine;
    private WaylineWaypointYawParam globalYawParam;
    private boolean templateGlobalYawParamSet;
    private WaylineWaypointPitchMode pitchMode;

    public List<WaylineWaypoint> getWaypoints() { return waypoints; }
    public void setWaypoints(List<WaylineWaypoint> waypoints) { this.waypoints = waypoints; }
    public List<WaylineActionGroup> getActionGroups() { return actionGroups; }
    public void setActionGroups(List<WaylineActionGroup> actionGroups) { this.actionGroups = actionGroups; }
    public Double getGlobalFlightHeight() { return globalFlightHeight; }
    public void setGlobalFlightHeight(Double globalFlightHeight) { this.globalFlightHeight = globalFlightHeight; }
    public boolean isGlobalFlightHeightSet() { return globalFlightHeightSet; }
    public void setGlobalFlightHeightSet(boolean globalFlightHeightSet) { this.globalFlightHeightSet = globalFlightHeightSet; }
    public WaylineWaypointTurnMode getGlobalTurnMode() { return globalTurnMode; }
    public void setGlobalTurnMode(WaylineWaypointTurnMode globalTurnMode) { this.globalTurnMode = globalTurnMode; }
    public boolean isTemplateGlobalTurnModeSet() { return templateGlobalTurnModeSet; }
    public void setTemplateGlobalTurnModeSet(boolean templateGlobalTurnModeSet) { this.templateGlobalTurnModeSet = templateGlobalTurnModeSet; }
    public Boolean getUseStraightLine() { return useStraightLine; }
    public void setUseStraightLine(Boolean useStraightLine) { this.useStraightLine = useStraightLine; }
    public WaylineWaypointYawParam getGlobalYawParam() { return globalYawParam; }
    public void setGlobalYawParam(WaylineWaypointYawParam globalYawParam) { this.globalYawParam = globalYawParam; }
    public boolean isTemplateGlobalYawParamSet() { return templateGlobalYawParamSet; }
    public void setTemplateGlobalYawParamSet(boolean templateGlobalYawParamSet) { this.templateGlobalYawParamSet = templateGlobalYawParamSet; }
    public WaylineWaypointPitchMode getPitchMode() { return pitchMode; }
    public void setPitchMode(WaylineWaypointPitchMode pitchMode) { this.pitchMode = pitchMode; }
}
