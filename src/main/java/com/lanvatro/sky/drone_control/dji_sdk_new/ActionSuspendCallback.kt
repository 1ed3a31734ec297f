/*
 * Turns an SDK completion callback into the outcome of a suspended coroutine: a success resumes
 * the held continuation with the result, and a failure resumes it by throwing NewDJIErrorException
 * built from the SDK error.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ActionSuspendCallback internal constructor(private val continuation: Continuation<Any?>) : CommonCallbacks.CompletionCallbackWithParam<Any?> {
    override fun onSuccess(result: Any?) {
        continuation.resume(result)
    }

    override fun onFailure(error: IDJIError) {
        continuation.resumeWithException(NewDJIErrorException(error))
    }
}
