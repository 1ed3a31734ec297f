/*
 * Fetches a media file's preview through the drone camera, then shows mediaFile.preview in the
 * activity's image view on the main thread.
 */
package com.lanvatro.sky.ui.cameratest

import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

suspend fun updateFileInfoCoroutine(
    activity: CameraTestActivity,
    mediaFile: MediaFileInfo
) {
    try {
        activity.drone.cameraModule?.fetchMediaFilePreview(mediaFile)
    } catch (e: Exception) {
        Timber.e(e)
        // A failed fetch skips the display step.
        return
    }

    try {
        withContext(Dispatchers.Main) {
            activity.binding.imageView.setImageBitmap(mediaFile.preview)
        }
    } catch (e: Exception) {
        Timber.e(e)
    }
}
