/*
 * Checks a successful capture's preview bitmap for darkness, logging the ratio and reporting a
 * non-fatal exception when the image is dark. It then posts the result, success or error, to
 * shootingImagePicture. Results without a preview skip the check.
 */
package com.lanvatro.sky.ui.flight

import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.logging.SkyNonFatalException

import timber.log.Timber

internal fun FlightViewModel.checkCapturedImage(mediaFile: Result<MediaFileInfo>) {
    if (mediaFile is Result.Success) {
        mediaFile.data.preview?.let { bitmap ->
            val darknessRatio = checkLightness(bitmap)
            Timber.d("darknessRatio=$darknessRatio")
            // A ratio above 0.25, such as 0.3, counts as dark, while exactly 0.25 counts as light.
            if (darknessRatio > 0.25) {
                Timber.d("Dark picture.")
                Timber.e(SkyNonFatalException("Dark picture"))
            } else {
                Timber.d("Light picture.")
            }
        }
    }
    shootingImagePicture.postValue(mediaFile)
    if (mediaFile is Result.Error) {
    }
}
