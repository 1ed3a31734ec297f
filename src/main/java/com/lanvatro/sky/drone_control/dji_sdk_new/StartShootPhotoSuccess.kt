/*
 * Success callback for an action that ignores the EmptyMsg reply, which may be null, and resumes
 * the coroutine with Unit.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.value.common.EmptyMsg
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class StartShootPhotoSuccess(
    private val continuation: Continuation<Unit>,
) : (EmptyMsg?) -> Unit {
    override fun invoke(msg: EmptyMsg?) {
        continuation.resume(Unit)
    }
}
