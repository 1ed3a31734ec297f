// Stand-in for the DJI Mobile SDK v5 GimbalAngleRotation: a gimbal rotation request (degrees, duration in seconds).
package dji.sdk.keyvalue.value.gimbal;

import dji.sdk.keyvalue.value.base.ValueBase;

public class GimbalAngleRotation extends ValueBase {
    private GimbalAngleRotationMode mode = GimbalAngleRotationMode.UNKNOWN;
    private Double pitch = 0.0;
    private Double roll = 0.0;
    private Double yaw = 0.0;
    private Boolean pitchIgnored = false;
    private Boolean rollIgnored = false;
    private Boolean yawIgnored = false;
    private Double duration = 0.0;
    private Boolean jointReferenceUsed = false;
    private Integer timeout = 0;

    public GimbalAngleRotation() {
    }

    public GimbalAngleRotation(GimbalAngleRotationMode mode, Double pitch, Double roll, Double yaw, Boolean pitchIgnored, Boolean rollIgnored, Boolean yawIgnored, Double duration, Boolean jointReferenceUsed, Integer timeout) {
        this.mode = mode;
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
        this.pitchIgnored = pitchIgnored;
        this.rollIgnored = rollIgnored;
        this.yawIgnored = yawIgnored;
        this.duration = duration;
        this.jointReferenceUsed = jointReferenceUsed;
        this.timeout = timeout;
    }

    public GimbalAngleRotationMode getMode() {
        return mode;
    }

    public void setMode(GimbalAngleRotationMode mode) {
        this.mode = mode;
    }

    public Double getPitch() {
        return pitch;
    }

    public void setPitch(Double pitch) {
        this.pitch = pitch;
    }

    public Double getRoll() {
        return roll;
    }

    public void setRoll(Double roll) {
        this.roll = roll;
    }

    public Double getYaw() {
        return yaw;
    }

    public void setYaw(Double yaw) {
        this.yaw = yaw;
    }

    public Boolean getPitchIgnored() {
        return pitchIgnored;
    }

    public void setPitchIgnored(Boolean pitchIgnored) {
        this.pitchIgnored = pitchIgnored;
    }

    public Boolean getRollIgnored() {
        return rollIgnored;
    }

    public void setRollIgnored(Boolean rollIgnored) {
        this.rollIgnored = rollIgnored;
    }

    public Boolean getYawIgnored() {
        return yawIgnored;
    }

    public void setYawIgnored(Boolean yawIgnored) {
        this.yawIgnored = yawIgnored;
    }

    public Double getDuration() {
        return duration;
    }

    public void setDuration(Double duration) {
        this.duration = duration;
    }

    public Boolean getJointReferenceUsed() {
        return jointReferenceUsed;
    }

    public void setJointReferenceUsed(Boolean jointReferenceUsed) {
        this.jointReferenceUsed = jointReferenceUsed;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }
}
