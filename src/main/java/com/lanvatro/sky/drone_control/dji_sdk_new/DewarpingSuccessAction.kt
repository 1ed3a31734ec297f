/*
 * When a dewarping change succeeds, logs the requested state and resumes the waiting coroutine
 * normally.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

class DewarpingSuccessAction(
    private val enabled: Boolean,
    private val continuation: Continuation<Unit>
) : () -> Unit {

    override fun invoke() {
        Timber.d("setDewarpingEnabled($enabled) success")
        continuation.resume(Unit)
    }

}
