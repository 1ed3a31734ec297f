/*
 * Bridges an SDK preview-loading callback to a suspended coroutine by resuming the given
 * continuation. A successful load resumes it with the bitmap, while a null bitmap or an SDK
 * failure resumes it with an exception. A shared AtomicBoolean lets only the first callback
 * resume, and any later ones are logged as non-fatal errors.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import android.graphics.Bitmap

import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.logging.SkyNonFatalException

import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.datacenter.media.MediaFile

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import timber.log.Timber

internal class PreviewCallback(
    private val mediaFile: MediaFile,
    private val continuation: Continuation<Bitmap>,
): CommonCallbacks.CompletionCallbackWithParam<Bitmap> {
    // Ensures the continuation is resumed only once, even if the SDK calls back repeatedly.
    var resumed = AtomicBoolean(false)

    /**
     * A null bitmap counts as a failure and resumes the caller with a DroneError instead of null.
     */
    override fun onSuccess(t: Bitmap?) {
        Timber.d("loadPreview(${mediaFile.fileIndex},${mediaFile.fileName}), onSuccess(), ${t?.width}x${t?.height}")
        if (!resumed.getAndSet(true)) {
            if (t != null) continuation.resume(t)
            else continuation.resumeWithException(DroneError("Bitmap is null"))
        } else {
            Timber.e(SkyNonFatalException("loadPreview onSuccess() already resumed"))
        }
    }

    /**
     * Because getAndSet(true) claims the single resume atomically, a failure arriving after a
     * success, or after another failure, is only logged.
     */
    override fun onFailure(error: IDJIError) {
        if (!resumed.getAndSet(true)) continuation.resumeWithException(NewDJIErrorException(error))
        else Timber.e(SkyNonFatalException("loadPreview onFailure() already resumed"))
    }
}
