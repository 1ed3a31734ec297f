/*
 * Logs the attempt number, then returns the Bitmap that loadPreview gives for the media file.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import android.graphics.Bitmap
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import timber.log.Timber

suspend fun CameraModuleImpl.loadPreviewBitmap(attemptNumber: Int, mediaFileInfo: MediaFileInfo): Bitmap {

        Timber.d("loadPreview attempt number $attemptNumber")

    // Throws if mediaFileInfo is not a NewSdkMediaFileInfo or if its _mediaFile is null.
    return loadPreview((mediaFileInfo as NewSdkMediaFileInfo)._mediaFile!!)
}
