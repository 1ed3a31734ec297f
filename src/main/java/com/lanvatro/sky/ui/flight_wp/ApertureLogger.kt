/*
 * Writes every aperture value it receives, null included, to the debug log.
 */
package com.lanvatro.sky.ui.flight_wp

import dji.sdk.keyvalue.value.camera.CameraAperture
import timber.log.Timber

object ApertureLogger : (CameraAperture?) -> Unit {
    override fun invoke(aperture: CameraAperture?) {
        Timber.d("Aperture=$aperture")
    }
}
