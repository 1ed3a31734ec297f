/*
 * Failure callback for a focus-target request that resumes the waiting coroutine by throwing the
 * DJI error wrapped in NewDJIErrorException.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class SetFocusTargetFailure(
        private val continuation: Continuation<Unit>,
) : ((IDJIError) -> Unit) {
    override fun invoke(it: IDJIError) {
        // A continuation may be resumed only once, so this and the success callback must not both
        // run.
        continuation.resumeWithException(NewDJIErrorException(it))
    }
}
