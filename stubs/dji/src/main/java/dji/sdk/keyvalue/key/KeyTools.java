// Stand-in for the DJI Mobile SDK v5 KeyTools: builds keys for a component index (0 = left or main).
package dji.sdk.keyvalue.key;

import dji.sdk.keyvalue.value.common.CameraLensType;
import dji.sdk.keyvalue.value.common.ComponentIndexType;

public class KeyTools {

    public static <T> DJIKey<T> createKey(DJIKeyInfo<T> keyInfo) {
        return createKey(keyInfo, 0);
    }

    public static <T> DJIKey<T> createKey(DJIKeyInfo<T> keyInfo, int componentIndex) {
        return new DJIKey<>(0, componentIndex, 0, keyInfo);
    }

    public static <T> DJIKey<T> createKey(DJIKeyInfo<T> keyInfo, ComponentIndexType componentIndexType) {
        return createKey(keyInfo, componentIndexType.value());
    }

    public static <T, R> DJIKey.ActionKey<T, R> createKey(DJIActionKeyInfo<T, R> keyInfo) {
        return createKey(keyInfo, 0);
    }

    public static <T, R> DJIKey.ActionKey<T, R> createKey(DJIActionKeyInfo<T, R> keyInfo, int componentIndex) {
        return new DJIKey.ActionKey<>(0, componentIndex, 0, keyInfo);
    }

    public static <T, R> DJIKey.ActionKey<T, R> createKey(DJIActionKeyInfo<T, R> keyInfo, ComponentIndexType componentIndexType) {
        return createKey(keyInfo, componentIndexType.value());
    }

    /** A camera key; the simulated camera has one lens, so the lens only tells keys apart. */
    public static <T> DJIKey<T> createCameraKey(DJIKeyInfo<T> keyInfo, ComponentIndexType componentIndexType, CameraLensType lensType) {
        return new DJIKey<>(0, componentIndexType.value(), lensType.ordinal(), keyInfo);
    }

    public static <T, R> DJIKey.ActionKey<T, R> createCameraKey(DJIActionKeyInfo<T, R> keyInfo, ComponentIndexType componentIndexType, CameraLensType lensType) {
        return new DJIKey.ActionKey<>(0, componentIndexType.value(), lensType.ordinal(), keyInfo);
    }
}
