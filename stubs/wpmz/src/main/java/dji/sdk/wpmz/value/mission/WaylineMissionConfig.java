// Stand-in for the DJI WPMZ SDK value class WaylineMissionConfig: the mission-wide settings (how to reach the wayline, finish and RC-lost actions, take-off height, speed, aircraft and payloads).
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

import java.util.List;

public class WaylineMissionConfig {
    private WaylineFlyToWaylineMode flyToWaylineMode;
    private WaylineFinishedAction finishAction;
    private WaylineExitOnRCLostBehavior exitOnRCLostBehavior;
    private WaylineExitOnRCLostAction exitOnRCLostType;
    private Double securityTakeOffHeight;
    private boolean securityTakeOffHeightSet;
    private Double globalTransitionalSpeed;
    private WaylineDroneInfo droneInfo;
    private List<WaylinePayloadInfo> payloadInfo;

    public WaylineFlyToWaylineMode getFlyToWaylineMode() { return flyToWaylineMode; }
    public void setFlyToWaylineMode(WaylineFlyToWaylineMode flyToWaylineMode) { this.flyToWaylineMode = flyToWaylineMode; }
    public WaylineFinishedAction getFinishAction() { return finishAction; }
    public void setFinishAction(WaylineFinishedAction finishAction) { this.finishAction = finishAction; }
    public WaylineExitOnRCLostBehavior getExitOnRCLostBehavior() { return exitOnRCLostBehavior; }
    public void setExitOnRCLostBehavior(WaylineExitOnRCLostBehavior exitOnRCLostBehavior) { this.exitOnRCLostBehavior = exitOnRCLostBehavior; }
    public WaylineExitOnRCLostAction getExitOnRCLostType() { return exitOnRCLostType; }
    public void setExitOnRCLostType(WaylineExitOnRCLostAction exitOnRCLostType) { this.exitOnRCLostType = exitOnRCLostType; }
    public Double getSecurityTakeOffHeight() { return securityTakeOffHeight; }
    public void setSecurityTakeOffHeight(Double securityTakeOffHeight) { this.securityTakeOffHeight = securityTakeOffHeight; }
    public boolean isSecurityTakeOffHeightSet() { return securityTakeOffHeightSet; }
    public void setSecurityTakeOffHeightSet(boolean securityTakeOffHeightSet) { this.securityTakeOffHeightSet = securityTakeOffHeightSet; }
    public Double getGlobalTransitionalSpeed() { return globalTransitionalSpeed; }
    public void setGlobalTransitionalSpeed(Double globalTransitionalSpeed) { this.globalTransitionalSpeed = globalTransitionalSpeed; }
    public WaylineDroneInfo getDroneInfo() { return droneInfo; }
    public void setDroneInfo(WaylineDroneInfo droneInfo) { this.droneInfo = droneInfo; }
    public List<WaylinePayloadInfo> getPayloadInfo() { return payloadInfo; }
    public void setPayloadInfo(List<WaylinePayloadInfo> payloadInfo) { this.payloadInfo = payloadInfo; }
}
