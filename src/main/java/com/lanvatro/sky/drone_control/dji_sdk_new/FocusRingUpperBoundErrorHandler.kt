/*
 * Error callback that resumes the stored Int continuation with the DJI error wrapped in
 * NewDJIErrorException, so the suspended caller throws it.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class FocusRingUpperBoundErrorHandler(private val continuation: Continuation<Int>): (IDJIError) -> Unit {
    override fun invoke(error: IDJIError) {
        continuation.resumeWithException(NewDJIErrorException(error))
    }
}
