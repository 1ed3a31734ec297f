/*
 * Fills the file info's preview through retry, passing on each attempt number; if retry throws,
 * the exception is logged and preview keeps its old value.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.helpers.retry
import timber.log.Timber

internal suspend fun CameraModuleImpl.fetchAsyncPreview(fileInfo: NewSdkMediaFileInfo) {
    try {
        fileInfo.preview =
            retry({ attempt -> loadPreviewAttempt(fileInfo, attempt) })
    } catch (e: Exception) {
        Timber.e(e)
    }
}
