/*
 * Reads the capture stream settings key built for ComponentIndexType.LEFT_OR_MAIN through
 * getSuspeded, and logs each value read with Timber at debug level before returning it.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.helpers.getSuspeded
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraStreamSettingsInfo
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.createCamera
import timber.log.Timber

/**
 * Suspends until the capture stream settings of the left or main camera are read, and logs them.
 */
suspend fun CameraModuleImpl.readCameraStreamSettings(index: Int): CameraStreamSettingsInfo {
	val key = CameraKey.KeyCaptureCameraStreamSettings.createCamera(ComponentIndexType.LEFT_OR_MAIN)
	return key.getSuspeded().also { Timber.d("KeyCaptureCameraStreamSettings=$it") }
}
