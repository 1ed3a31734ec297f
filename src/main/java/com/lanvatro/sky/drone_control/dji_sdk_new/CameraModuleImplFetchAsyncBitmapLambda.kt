/*
 * Loads the preview bitmap for one attempt, logging the attempt number, file name and index first.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import android.graphics.Bitmap
import timber.log.Timber

internal suspend fun CameraModuleImpl.loadPreviewAttempt(
    fileInfo: NewSdkMediaFileInfo,
    attempt: Int
): Bitmap {
    val mediaFile = fileInfo._mediaFile
    Timber.d("loadPreview attempt number $attempt mediaFileName=${mediaFile?.fileName}, index=${mediaFile?.fileIndex}")
    // Throws when no media file is set.
    return loadPreview(fileInfo._mediaFile!!)
}
