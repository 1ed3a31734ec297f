/*
 * When the custom directory name is set, logs the name and resumes the waiting coroutine normally.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

class DirectoryNameSuccessAction(
    private val directoryName: String,
    private val continuation: Continuation<Unit>
) : () -> Unit {

    override fun invoke() {
        Timber.d("setCustomExpandDirectoryName($directoryName) success")
        continuation.resume(Unit)
    }

}
