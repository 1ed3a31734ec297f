// Stand-in for the DJI Mobile SDK v5 GimbalKey: the gimbal's keys (those the app uses).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.common.Attitude;
import dji.sdk.keyvalue.value.common.EmptyMsg;
import dji.sdk.keyvalue.value.gimbal.GimbalAngleRotation;
import dji.sdk.keyvalue.value.gimbal.GimbalMode;

public class GimbalKey {
    private static final String COMPONENT = "Gimbal";

    public static final DJIKeyInfo<Attitude> KeyGimbalAttitude = new DJIKeyInfo<Attitude>(COMPONENT, "GimbalAttitude", false);
    public static final DJIKeyInfo<GimbalMode> KeyGimbalMode = new DJIKeyInfo<GimbalMode>(COMPONENT, "GimbalMode", true);
    public static final DJIActionKeyInfo<GimbalAngleRotation, EmptyMsg> KeyRotateByAngle = new DJIActionKeyInfo<>(COMPONENT, "RotateByAngle");
}
