// Stand-in for the DJI WPMZ SDK enum WaylineWaypointTurnMode: how the aircraft turns at a waypoint.
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylineWaypointTurnMode {
    TO_POINT_AND_STOP_WITH_DISCONTINUITY_CURVATURE
}
