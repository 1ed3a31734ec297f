/*
 * Error callback for a suspended ShootPhotoMode read: it resumes the continuation with the
 * IDJIError wrapped in NewDJIErrorException, so the awaiting caller throws instead of receiving a
 * mode.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.CameraSettings
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class ShootPhotoModeErrorHandler(private val continuation: Continuation<CameraSettings.ShootPhotoMode>) : (IDJIError) -> Unit {
    override fun invoke(error: IDJIError) {
        continuation.resumeWithException(NewDJIErrorException(error))
    }
}
