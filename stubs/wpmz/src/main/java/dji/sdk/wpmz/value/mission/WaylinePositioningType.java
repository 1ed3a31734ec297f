// Stand-in for the DJI WPMZ SDK enum WaylinePositioningType: the positioning used to fly the wayline.
// Only the constants the app uses; the KMZ writer turns each into its WPML text.
package dji.sdk.wpmz.value.mission;

public enum WaylinePositioningType {
    GPS
}
