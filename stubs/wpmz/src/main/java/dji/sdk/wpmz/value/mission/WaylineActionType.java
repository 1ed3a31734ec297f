// Stand-in for the DJI WPMZ SDK enum WaylineActionType: the kind of a waypoint action.
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylineActionType {
    GIMBAL_ROTATE,
    TAKE_PHOTO,
    START_CONTINUOUS_SHOOTING,
    STOP_CONTINUOUS_SHOOTING,
    HOVER,
    CUSTOM_DIR_NAME
}
