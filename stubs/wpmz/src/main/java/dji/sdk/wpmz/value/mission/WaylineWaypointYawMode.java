// Stand-in for the DJI WPMZ SDK enum WaylineWaypointYawMode: how the aircraft heading is kept along the wayline.
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylineWaypointYawMode {
    FOLLOW_WAYLINE
}
