// Stand-in for the DJI WPMZ SDK enum WaylineFinishedAction: what the aircraft does after the last waypoint.
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylineFinishedAction {
    GO_HOME
}
