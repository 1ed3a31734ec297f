/*
 * Success callback that maps the camera's CameraMode to the app's ShootPhotoMode and resumes the
 * waiting continuation with it.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.CameraSettings
import dji.sdk.keyvalue.value.camera.CameraMode
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ShootPhotoModeHandler(private val continuation: Continuation<CameraSettings.ShootPhotoMode>) : (CameraMode?) -> Unit {
    override fun invoke(mode: CameraMode?) {
        // PHOTO_INTERVAL gives INTERVAL and PHOTO_NORMAL gives SINGLE; null or any other mode
        // gives UNKNOWN rather than an error.
        val extractedShootPhotoMode = when (mode) {
            CameraMode.PHOTO_INTERVAL -> CameraSettings.ShootPhotoMode.INTERVAL
            CameraMode.PHOTO_NORMAL -> CameraSettings.ShootPhotoMode.SINGLE
            else -> CameraSettings.ShootPhotoMode.UNKNOWN
        }
        continuation.resume(extractedShootPhotoMode)
    }
}
