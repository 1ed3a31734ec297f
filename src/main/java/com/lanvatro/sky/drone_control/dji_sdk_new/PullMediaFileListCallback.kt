/*
 * Bridges the SDK completion callback for pulling the camera's media file list to a cancellable
 * coroutine. Success resumes the coroutine, and failure makes it throw a wrapped DJI error.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PullMediaFileListCallback(
    private val cancellableContinuation: CancellableContinuation<Unit>
) : CommonCallbacks.CompletionCallback {

    override fun onSuccess() {
        Timber.d("pullMediaFileListFromCamera(), onSuccess()")
        // The continuation is resumed only while it is still active. A result that arrives after
        // cancellation or after an earlier resume is dropped, because resuming twice would throw.
        if (cancellableContinuation.isActive &&
            !cancellableContinuation.isCancelled &&
            !cancellableContinuation.isCompleted
        ) {
            cancellableContinuation.resume(Unit)
        }
    }

    override fun onFailure(error: IDJIError) {
        Timber.d("pullMediaFileListFromCamera(), onFailure()")
        // This uses the same guard as onSuccess, so a late error is dropped instead of being
        // thrown into a finished coroutine.
        if (cancellableContinuation.isActive &&
            !cancellableContinuation.isCancelled &&
            !cancellableContinuation.isCompleted
        ) {
            cancellableContinuation.resumeWithException(NewDJIErrorException(error))
        }
    }

}
