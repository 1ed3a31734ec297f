// Stand-in for the DJI WPMZ SDK enum WaylineExitOnRCLostBehavior: whether the wayline is left when the remote controller is lost (the SDK's spelling).
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylineExitOnRCLostBehavior {
    EXCUTE_RC_LOST_ACTION
}
