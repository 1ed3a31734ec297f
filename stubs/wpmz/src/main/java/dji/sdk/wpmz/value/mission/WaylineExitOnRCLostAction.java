// Stand-in for the DJI WPMZ SDK enum WaylineExitOnRCLostAction: what the aircraft does when it loses the remote controller.
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylineExitOnRCLostAction {
    GO_BACK
}
