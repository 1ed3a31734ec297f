/*
 * Logs at debug level that a media file is not a JPEG, naming the file.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import timber.log.Timber

internal fun logNotJpgFile(fileInfo: NewSdkMediaFileInfo) {
    val mediaFile = fileInfo._mediaFile
    Timber.d("not a jpg file, file name: ${mediaFile?.fileName}")
}
