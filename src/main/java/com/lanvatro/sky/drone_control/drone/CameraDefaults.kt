/*
 * Holds a mutable set of CameraSettings values that serves as a baseline camera configuration. As
 * a data class, it gets equality, copy and toString from its constructor fields.
 */
package com.lanvatro.sky.drone_control.drone

import com.lanvatro.sky.drone_control.drone.CameraSettings.Aperture
import com.lanvatro.sky.drone_control.drone.CameraSettings.ExposureCompensation
import com.lanvatro.sky.drone_control.drone.CameraSettings.ExposureMode
import com.lanvatro.sky.drone_control.drone.CameraSettings.ISO
import com.lanvatro.sky.drone_control.drone.CameraSettings.MeteringMode
import com.lanvatro.sky.drone_control.drone.CameraSettings.PhotoAspectRatio
import com.lanvatro.sky.drone_control.drone.CameraSettings.PhotoFileFormat
import com.lanvatro.sky.drone_control.drone.CameraSettings.ShutterSpeed

/**
 * Every field has a default, so CameraDefaults() means ISO 200, f/2.8, 1/2500 shutter, JPEG at
 * 3:2, average metering, manual exposure with zero compensation, autofocus off, dewarping on, and
 * a null focusRingValue.
 */
data class CameraDefaults(
    var iso: ISO = ISO.ISO_200,
    var aperture: Aperture = Aperture.F_2_DOT_8,
    var shutterSpeed: ShutterSpeed = ShutterSpeed.SHUTTER_SPEED_1_2500,
    var photoFileFormat: PhotoFileFormat = PhotoFileFormat.JPEG,
    var photoAspectRatio: PhotoAspectRatio = PhotoAspectRatio.RATIO_3_2,
    var meteringMode: MeteringMode = MeteringMode.AVERAGE,
    var exposureMode: ExposureMode = ExposureMode.MANUAL,
    var exposureCompensation: ExposureCompensation = ExposureCompensation.N_0_0,
    var focusRingValue: Int? = null,
    var autoFocus: Boolean = false,
    var dewarpingEnabled: Boolean = true
)
