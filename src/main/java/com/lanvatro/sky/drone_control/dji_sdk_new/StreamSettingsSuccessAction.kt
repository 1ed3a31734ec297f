/*
 * When the capture camera stream settings are written, logs the success and resumes the waiting
 * coroutine normally.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import timber.log.Timber

class StreamSettingsSuccessAction(
    private val continuation: Continuation<Unit>
) : () -> Unit {

    override fun invoke() {
        Timber.d("KeyCaptureCameraStreamSettings success")
        continuation.resume(Unit)
    }

}
