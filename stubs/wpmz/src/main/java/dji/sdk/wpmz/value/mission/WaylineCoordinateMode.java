// Stand-in for the DJI WPMZ SDK enum WaylineCoordinateMode: the coordinate system of the waypoints.
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylineCoordinateMode {
    WGS84
}
