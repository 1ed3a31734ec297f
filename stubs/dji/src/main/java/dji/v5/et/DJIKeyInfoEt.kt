// Stand-in for the DJI Mobile SDK v5 key-info extensions (dji.v5.et): create a key for a component index
// or a camera lens.
package dji.v5.et

import dji.sdk.keyvalue.key.DJIActionKeyInfo
import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.DJIKeyInfo
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.common.CameraLensType
import dji.sdk.keyvalue.value.common.ComponentIndexType

fun <T> DJIKeyInfo<T>.create(): DJIKey<T> = KeyTools.createKey(this)

fun <T> DJIKeyInfo<T>.create(componentIndex: Int): DJIKey<T> = KeyTools.createKey(this, componentIndex)

fun <T> DJIKeyInfo<T>.create(componentIndexType: ComponentIndexType): DJIKey<T> = KeyTools.createKey(this, componentIndexType)

fun <T> DJIKeyInfo<T>.createCamera(
    componentIndexType: ComponentIndexType,
    cameraLensType: CameraLensType = CameraLensType.CAMERA_LENS_DEFAULT,
): DJIKey<T> = KeyTools.createCameraKey(this, componentIndexType, cameraLensType)

fun <T, R> DJIActionKeyInfo<T, R>.create(): DJIKey.ActionKey<T, R> = KeyTools.createKey(this)

fun <T, R> DJIActionKeyInfo<T, R>.create(componentIndex: Int): DJIKey.ActionKey<T, R> = KeyTools.createKey(this, componentIndex)

fun <T, R> DJIActionKeyInfo<T, R>.create(componentIndexType: ComponentIndexType): DJIKey.ActionKey<T, R> =
    KeyTools.createKey(this, componentIndexType)

fun <T, R> DJIActionKeyInfo<T, R>.createCamera(
    componentIndexType: ComponentIndexType,
    cameraLensType: CameraLensType = CameraLensType.CAMERA_LENS_DEFAULT,
): DJIKey.ActionKey<T, R> = KeyTools.createCameraKey(this, componentIndexType, cameraLensType)
