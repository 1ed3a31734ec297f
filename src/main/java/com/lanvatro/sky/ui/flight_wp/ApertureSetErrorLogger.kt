/*
 * Logs a failed aperture change at error level, naming the requested aperture and attaching the
 * SDK error wrapped as an exception.
 */
package com.lanvatro.sky.ui.flight_wp

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.v5.common.error.IDJIError
import timber.log.Timber

class ApertureSetErrorLogger(
    private val cameraAperture: CameraAperture
) : (IDJIError) -> Unit {
    override fun invoke(error: IDJIError) {
        Timber.e(NewDJIErrorException(error), "setAperture($cameraAperture) failed")
    }
}
