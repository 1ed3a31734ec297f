/*
 * Lets a coroutine await enabling the media manager: success resumes it with Unit, and failure
 * resumes it with the SDK error wrapped in NewDJIErrorException.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CameraModuleImplEnableMediaManagerCallback internal constructor(
    private val continuation: Continuation<Unit>
) : CommonCallbacks.CompletionCallback {

    override fun onSuccess() = continuation.resume(Unit)

    /**
     * The wrapper carries the SDK error, so the awaiting caller can catch it as an exception.
     */
    override fun onFailure(error: IDJIError) = continuation.resumeWithException(NewDJIErrorException(error))
}
