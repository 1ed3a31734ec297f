// Stand-in for the DJI WPMZ SDK enum WaylineGimbalActuatorRotateMode: how a gimbal rotation angle is read.
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylineGimbalActuatorRotateMode {
    ABSOLUTE_ANGLE
}
