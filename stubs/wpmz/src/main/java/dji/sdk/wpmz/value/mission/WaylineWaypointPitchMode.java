// Stand-in for the DJI WPMZ SDK enum WaylineWaypointPitchMode: how the gimbal pitch is controlled between waypoints.
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylineWaypointPitchMode {
    MANUALLY
}
