/*
 * Resumes the coroutine waiting on an aperture change normally once the SDK reports success.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ApertureSuccessAction(
    private val continuation: Continuation<Unit>
) : () -> Unit {

    override fun invoke() {
        continuation.resume(Unit)
    }

}
