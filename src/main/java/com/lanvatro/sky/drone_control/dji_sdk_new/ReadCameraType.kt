/*
 * Suspending extension that reads the camera type key through getSuspeded and returns the result
 * as a CameraType.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.helpers.getSuspeded
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.createCamera

suspend fun CameraModuleImpl.readCameraType(index: Int): CameraType {
	// The key is created for the LEFT_OR_MAIN component index.
	val key = CameraKey.KeyCameraType.createCamera(ComponentIndexType.LEFT_OR_MAIN)
	return key.getSuspeded()
}
