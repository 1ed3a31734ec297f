/*
 * Builds the camera-type key for the LEFT_OR_MAIN camera component and returns the CameraType that
 * the suspending getSuspeded call yields for it.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.helpers.getSuspeded
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.createCamera

suspend fun getCameraSupportedTypes(): CameraType {
    val key = CameraKey.KeyCameraType.createCamera(
        componentIndexType = ComponentIndexType.LEFT_OR_MAIN
    )

    return key.getSuspeded()
}
