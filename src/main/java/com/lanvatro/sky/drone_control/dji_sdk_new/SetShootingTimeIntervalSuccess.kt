/*
 * Success callback that ends the waiting coroutine's suspension with Unit. It must fire only once.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class SetShootingTimeIntervalSuccess(
    private val continuation: Continuation<Unit>,
) : () -> Unit {
    override fun invoke() {
        continuation.resume(Unit)
    }
}
