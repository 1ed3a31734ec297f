/*
 * Failure callback that throws a NewDJIErrorException wrapping the SDK error into the waiting
 * coroutine. A continuation can be resumed only once.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class SetShootPhotoModeSingleFailure(
    private val continuation: Continuation<Unit>,
) : (IDJIError) -> Unit {
    override fun invoke(error: IDJIError) {
        continuation.resumeWithException(NewDJIErrorException(error))
    }
}
