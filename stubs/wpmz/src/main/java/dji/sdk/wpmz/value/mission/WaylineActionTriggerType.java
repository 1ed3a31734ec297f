// Stand-in for the DJI WPMZ SDK enum WaylineActionTriggerType: what starts an action group.
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylineActionTriggerType {
    REACH_POINT,
    MULTIPLE_TIMING
}
