/*
 * Handles a failed aperture change. It wraps the SDK error in a NewDJIErrorException and logs it
 * at error level through Timber, along with the aperture that was requested.
 */
package com.lanvatro.sky.ui.flight

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException

import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.v5.common.error.IDJIError

import timber.log.Timber

private class ApertureSetFailureCallback(private val cameraAperture: CameraAperture): (IDJIError) -> Unit {
    override fun invoke(it: IDJIError) {
        val exception = NewDJIErrorException(it)
        Timber.e(exception, "setAperture($cameraAperture) failed")
    }
}
