/*
 * Handles a failed switch to normal video mode. It first records the failure through the camera
 * module, then resumes the waiting coroutine with an exception wrapping the DJI error.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class VideoModeErrorCallback(
    private val cameraModule: CameraModuleImpl,
    private val continuation: Continuation<Unit>
) : (IDJIError) -> Unit {

    override fun invoke(error: IDJIError) {
        cameraModule.logCameraFailure(
            "setCameraModeVideo(VIDEO_NORMAL)",
            error
        )
        continuation.resumeWithException(NewDJIErrorException(error))
    }

}
