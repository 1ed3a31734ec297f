/*
 * When the custom file name is set, logs the value and resumes the waiting coroutine normally.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

class FileNameSuccessAction(
    private val fileEXT: String,
    private val continuation: Continuation<Unit>
) : () -> Unit {

    override fun invoke() {
        Timber.d("setCustomExpandFileName($fileEXT) success")
        continuation.resume(Unit)
    }

}
