// Stand-in for the DJI WPMZ SDK enum WaylineFlyToWaylineMode: how the aircraft flies to the first waypoint.
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylineFlyToWaylineMode {
    SAFELY
}
