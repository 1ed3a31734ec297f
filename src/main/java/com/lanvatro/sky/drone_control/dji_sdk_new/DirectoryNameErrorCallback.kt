/*
 * Turns a DJI error from setting the custom directory name into an exception thrown from the
 * suspended coroutine waiting on it.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

class DirectoryNameErrorCallback(
    private val continuation: Continuation<Unit>
) : (IDJIError) -> Unit {

    override fun invoke(error: IDJIError) {
        // Resume at most once per continuation.
        continuation.resumeWithException(NewDJIErrorException(error))
    }

}
