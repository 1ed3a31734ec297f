/*
 * Logs every aperture value it receives, including null, at debug level through Timber.
 */
package com.lanvatro.sky.ui.flight

import dji.sdk.keyvalue.value.camera.CameraAperture

import timber.log.Timber

private object ApertureLogger : (CameraAperture?) -> Unit {
    override fun invoke(aperture: CameraAperture?) {
        Timber.d("Aperture=$aperture")
    }
}
