// Stand-in for the DJI WPMZ SDK value class WaylinePayloadParam: template-level payload settings.
// The app only ever passes an empty list of them, so it has no members here and the KMZ writer
// writes nothing for it.
package dji.sdk.wpmz.value.mission;

public class WaylinePayloadParam {
}
