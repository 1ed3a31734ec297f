/*
 * Action success callback that discards the possibly null EmptyMsg reply and resumes the waiting
 * coroutine with Unit.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.value.common.EmptyMsg
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class StopRecordSuccess(
    private val continuation: Continuation<Unit>,
) : (EmptyMsg?) -> Unit {
    override fun invoke(msg: EmptyMsg?) {
        continuation.resume(Unit)
    }
}
