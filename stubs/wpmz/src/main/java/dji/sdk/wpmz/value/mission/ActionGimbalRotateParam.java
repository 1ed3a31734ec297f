// Stand-in for the DJI WPMZ SDK value class ActionGimbalRotateParam: parameters of a gimbal rotation (pitch in degrees).
// A plain bean: the app fills it in, the KMZ writer reads it.
package dji.sdk.wpmz.value.mission;

public class ActionGimbalRotateParam {
    private WaylineGimbalActuatorRotateMode rotateMode;
    private boolean enablePitch;
    private Double pitch;
    private Integer payloadPositionIndex;

    public WaylineGimbalActuatorRotateMode getRotateMode() { return rotateMode; }
    public void setRotateMode(WaylineGimbalActuatorRotateMode rotateMode) { this.rotateMode = rotateMode; }
    public boolean isEnablePitch() { return enablePitch; }
    public void setEnablePitch(boolean enablePitch) { this.enablePitch = enablePitch; }
    public Double getPitch() { return pitch; }
    public void setPitch(Double pitch) { this.pitch = pitch; }
    public Integer getPayloadPositionIndex() { return payloadPositionIndex; }
    public void setPayloadPositionIndex(Integer payloadPositionIndex) { this.payloadPositionIndex = payloadPositionIndex; }
}
