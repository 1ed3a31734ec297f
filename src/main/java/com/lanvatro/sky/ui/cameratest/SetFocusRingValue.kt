/*
 * Pushes the activity's focusRingValue control value to the camera module.
 */
package com.lanvatro.sky.ui.cameratest

import com.lanvatro.sky.drone_control.drone.CameraModule
import timber.log.Timber

suspend fun setFocusRingValue(cameraModule: CameraModule?, activity: CameraTestActivity) {
    try {
        // A null module skips the call; the control value is converted to Int first.
        cameraModule?.setFocusRingValue(
            activity.binding.focusRingValue.value.toInt()
        )
    } catch (e: Exception) {
        Timber.e(e)
    }
}
