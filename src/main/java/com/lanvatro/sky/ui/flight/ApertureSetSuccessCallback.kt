/*
 * Logs at debug level that setting the aperture succeeded, including the aperture value stored
 * when the callback was built.
 */
package com.lanvatro.sky.ui.flight

import dji.sdk.keyvalue.value.camera.CameraAperture

import timber.log.Timber

private class ApertureSetSuccessCallback(private val cameraAperture: CameraAperture): () -> Unit {
    override fun invoke() {
        Timber.d("setAperture($cameraAperture) success")
    }
}
