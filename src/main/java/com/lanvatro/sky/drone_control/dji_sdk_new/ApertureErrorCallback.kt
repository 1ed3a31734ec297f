/*
 * Turns a DJI error reported by an aperture change into an exception thrown from the suspended
 * coroutine waiting on that change.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class ApertureErrorCallback(
    private val continuation: Continuation<Unit>
) : (IDJIError) -> Unit {

    override fun invoke(error: IDJIError) {
        // Resume at most once per continuation.
        continuation.resumeWithException(NewDJIErrorException(error))
    }

}
