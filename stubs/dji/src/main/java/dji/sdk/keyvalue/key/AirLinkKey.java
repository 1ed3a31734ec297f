// Stand-in for the DJI Mobile SDK v5 AirLinkKey: the radio link's keys (those the app uses).
package dji.sdk.keyvalue.key;

public class AirLinkKey {
    private static final String COMPONENT = "AirLink";

    public static final DJIKeyInfo<Integer> KeySignalQuality = new DJIKeyInfo<Integer>(COMPONENT, "SignalQuality", false);
}
