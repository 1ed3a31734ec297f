// Stand-in for the DJI WPMZ SDK enum CameraLensType: a camera lens an action shoots with.
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum CameraLensType {
    IR
}
