// Stand-in for the DJI Mobile SDK v5 Attitude: pitch, roll and yaw in degrees.
package dji.sdk.keyvalue.value.common;

import dji.sdk.keyvalue.value.base.ValueBase;

public class Attitude extends ValueBase {
    private Double pitch = 0.0;
    private Double roll = 0.0;
    private Double yaw = 0.0;

    public Attitude() {
    }

    public Attitude(Double pitch, Double roll, Double yaw) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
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
}
