// Stand-in for the DJI WPMZ SDK enum WaylineActionsRelationType: a node of an action group's tree (SEQUENCE runs its children in order, LEAF is one action).
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylineActionsRelationType {
    SEQUENCE,
    LEAF
}
