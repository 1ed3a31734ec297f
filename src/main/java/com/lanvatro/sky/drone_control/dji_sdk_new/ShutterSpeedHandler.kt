/*
 * Success callback that converts the SDK shutter speed with toAppFormat and resumes the waiting
 * continuation with the result.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.CameraSettings
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ShutterSpeedHandler(
    private val continuation: Continuation<CameraSettings.ShutterSpeed>
) : (CameraShutterSpeed?) -> Unit {
    override fun invoke(extractedSpeed: CameraShutterSpeed?) {
        // A null speed resumes with ShutterSpeed.UNKNOWN rather than failing.
        val toReturn = extractedSpeed?.toAppFormat() ?: CameraSettings.ShutterSpeed.UNKNOWN

        continuation.resume(toReturn)
    }
}
