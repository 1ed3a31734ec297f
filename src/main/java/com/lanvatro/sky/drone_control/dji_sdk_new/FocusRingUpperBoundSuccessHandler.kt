/*
 * Success callback that resumes the stored Int continuation with the value; a null value throws at
 * the non-null assertion instead.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class FocusRingUpperBoundSuccessHandler(private val continuation: Continuation<Int>): (Int?) -> Unit {
    override fun invoke(value: Int?) {
        value!!

        continuation.resume(value)
    }
}
