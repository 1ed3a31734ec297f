/*
 * Success callback that resumes the coroutine waiting on an exposure-mode request with Unit, so it
 * returns without error.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SetExposureModeSuccess(
        private val continuation: Continuation<Unit>,
) : (() -> Unit) {
    override fun invoke() {
        continuation.resume(Unit)
    }
}
