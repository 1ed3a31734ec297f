// Stand-in for the DJI Mobile SDK v5 VirtualStickFlightControlParam: one virtual-stick command (velocities in m/s, yaw in degrees or deg/s by mode).
package dji.sdk.keyvalue.value.flightcontroller;

import dji.sdk.keyvalue.value.base.ValueBase;

public class VirtualStickFlightControlParam extends ValueBase {
    private Double pitch = 0.0;
    private Double roll = 0.0;
    private Double yaw = 0.0;
    private Double verticalThrottle = 0.0;
    private VerticalControlMode verticalControlMode = VerticalControlMode.UNKNOWN;
    private RollPitchControlMode rollPitchControlMode = RollPitchControlMode.UNKNOWN;
    private YawControlMode yawControlMode = YawControlMode.UNKNOWN;
    private FlightCoordinateSystem rollPitchCoordinateSystem = FlightCoordinateSystem.UNKNOWN;

    public VirtualStickFlightControlParam() {
    }

    public VirtualStickFlightControlParam(Double pitch, Double roll, Double yaw, Double verticalThrottle, VerticalControlMode verticalControlMode, RollPitchControlMode rollPitchControlMode, YawControlMode yawControlMode, FlightCoordinateSystem rollPitchCoordinateSystem) {
        this.pitch = pitch;
        this.roll = roll;
        this.yaw = yaw;
        this.verticalThrottle = verticalThrottle;
        this.verticalControlMode = verticalControlMode;
        this.rollPitchControlMode = rollPitchControlMode;
        this.yawControlMode = yawControlMode;
        this.rollPitchCoordinateSystem = rollPitchCoordinateSystem;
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

    public Double getVerticalThrottle() {
        return verticalThrottle;
    }

    public void setVerticalThrottle(Double verticalThrottle) {
        this.verticalThrottle = verticalThrottle;
    }

    public VerticalControlMode getVerticalControlMode() {
        return verticalControlMode;
    }

    public void setVerticalControlMode(VerticalControlMode verticalControlMode) {
        this.verticalControlMode = verticalControlMode;
    }

    public RollPitchControlMode getRollPitchControlMode() {
        return rollPitchControlMode;
    }

    public void setRollPitchControlMode(RollPitchControlMode rollPitchControlMode) {
        this.rollPitchControlMode = rollPitchControlMode;
    }

    public YawControlMode getYawControlMode() {
        return yawControlMode;
    }

    public void setYawControlMode(YawControlMode yawControlMode) {
        this.yawControlMode = yawControlMode;
    }

    public FlightCoordinateSystem getRollPitchCoordinateSystem() {
        return rollPitchCoordinateSystem;
    }

    public void setRollPitchCoordinateSystem(FlightCoordinateSystem rollPitchCoordinateSystem) {
        this.rollPitchCoordinateSystem = rollPitchCoordinateSystem;
    }
}
