/*
 * Logs at debug level that setting the given aperture succeeded; the aperture is kept only for the
 * message.
 */
package com.lanvatro.sky.ui.flight_wp

import dji.sdk.keyvalue.value.camera.CameraAperture
import timber.log.Timber

class ApertureSetSuccessLogger(private val cameraAperture: CameraAperture) : () -> Unit {
    override fun invoke() {
        Timber.d("setAperture($cameraAperture) success")
    }
}
