// Stand-in for the DJI WPMZ SDK value class WaylineActionInfo: one action: its id, type and the parameters of that type.
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

public class WaylineActionInfo {
    private Integer actionId;
    private WaylineActionType actionType;
    private ActionGimbalRotateParam gimbalRotateParam;
    private ActionTakePhotoParam takePhotoParam;
    private ActionStartContinuousShootingParam startContinuousShootingParam;
    private ActionStopContinuousShootingParam stopContinuousShootingParam;
    private ActionAircraftHoverParam aircraftHoverParam;
    private ActionCustomDirNameParam customDirNameParam;

    public Integer getActionId() { return actionId; }
    public void setActionId(Integer actionId) { this.actionId = actionId; }
    public WaylineActionType getActionType() { return actionType; }
    public void setActionType(WaylineActionType actionType) { this.actionType = actionType; }
    public ActionGimbalRotateParam getGimbalRotateParam() { return gimbalRotateParam; }
    public void setGimbalRotateParam(ActionGimbalRotateParam gimbalRotateParam) { this.gimbalRotateParam = gimbalRotateParam; }
    public ActionTakePhotoParam getTakePhotoParam() { return takePhotoParam; }
    public void setTakePhotoParam(ActionTakePhotoParam takePhotoParam) { this.takePhotoParam = takePhotoParam; }
    public ActionStartContinuousShootingParam getStartContinuousShootingParam() { return startContinuousShootingParam; }
    public void setStartContinuousShootingParam(ActionStartContinuousShootingParam startContinuousShootingParam) { this.startContinuousShootingParam = startContinuousShootingParam; }
    public ActionStopContinuousShootingParam getStopContinuousShootingParam() { return stopContinuousShootingParam; }
    public void setStopContinuousShootingParam(ActionStopContinuousShootingParam stopContinuousShootingParam) { this.stopContinuousShootingParam = stopContinuousShootingParam; }
    public ActionAircraftHoverParam getAircraftHoverParam() { return aircraftHoverParam; }
    public void setAircraftHoverParam(ActionAircraftHoverParam aircraftHoverParam) { this.aircraftHoverParam = aircraftHoverParam; }
    public ActionCustomDirNameParam getCustomDirNameParam() { return customDirNameParam; }
    public void setCustomDirNameParam(ActionCustomDirNameParam customDirNameParam) { this.customDirNameParam = customDirNameParam; }
}
