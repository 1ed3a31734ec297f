// Stand-in for the DJI WPMZ SDK enum WaylineAltitudeMode: what the waypoint heights are measured from.
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylineAltitudeMode {
    RELATIVE_TO_START_POINT
}
