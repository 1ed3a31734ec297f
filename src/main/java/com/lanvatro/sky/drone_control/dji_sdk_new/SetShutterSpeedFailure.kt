/*
 * Failure callback that resumes the waiting coroutine with a NewDJIErrorException wrapping the SDK
 * error. Invoke it at most once.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class SetShutterSpeedFailure(
    private val continuation: Continuation<Unit>,
) : (IDJIError) -> Unit {
    override fun invoke(error: IDJIError) {
        continuation.resumeWithException(NewDJIErrorException(error))
    }
}
