/*
 * Turns the SDK's completion for disabling virtual stick into a coroutine resume: success resumes
 * with Unit, and failure throws a NewDJIErrorException that wraps the SDK error.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class DisableVirtualStickCallback(
    private val continuation: Continuation<Unit>
): CommonCallbacks.CompletionCallback {
    override fun onFailure(error: IDJIError) {
        // The wrapped error is thrown at the suspension point waiting on this continuation.
        continuation.resumeWithException(NewDJIErrorException(error))
    }

    override fun onSuccess() {
        continuation.resume(Unit)
    }
}
