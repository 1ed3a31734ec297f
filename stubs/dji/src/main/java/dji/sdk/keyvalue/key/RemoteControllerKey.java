// Stand-in for the DJI Mobile SDK v5 RemoteControllerKey: the remote controller's stick keys (-660..660) (those the app uses).
package dji.sdk.keyvalue.key;

public class RemoteControllerKey {
    private static final String COMPONENT = "RemoteController";

    public static final DJIKeyInfo<Integer> KeyStickLeftHorizontal = new DJIKeyInfo<Integer>(COMPONENT, "StickLeftHorizontal", false);
    public static final DJIKeyInfo<Integer> KeyStickLeftVertical = new DJIKeyInfo<Integer>(COMPONENT, "StickLeftVertical", false);
    public static final DJIKeyInfo<Integer> KeyStickRightHorizontal = new DJIKeyInfo<Integer>(COMPONENT, "StickRightHorizontal", false);
    public static final DJIKeyInfo<Integer> KeyStickRightVertical = new DJIKeyInfo<Integer>(COMPONENT, "StickRightVertical", false);
}
