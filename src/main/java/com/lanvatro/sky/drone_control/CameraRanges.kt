/*
 * Holds the allowed values for each camera setting in one mutable data class. Every field starts
 * as null, so null means no range has been assigned yet, as opposed to an empty list.
 */
package com.lanvatro.sky.drone_control

import com.lanvatro.sky.drone_control.drone.CameraSettings

import dji.sdk.keyvalue.value.camera.CameraColor
import dji.sdk.keyvalue.value.camera.CameraFlatMode
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType

data class CameraRanges(
    var shutterSpeedRange: List<CameraSettings.ShutterSpeed>? = null,
    var keyCameraFocusRingMinValue: Int? = null,
    var keyCameraFocusRingMaxValue: Int? = null,
    var exposureCompensationRange: List<CameraSettings.ExposureCompensation>? = null,
    var exposureModeRange: List<CameraSettings.ExposureMode>? = null,
    var ISORange: List<CameraSettings.ISO>? = null,
    var cameraVideoStreamSourceRange: List<CameraVideoStreamSourceType>? = null,
    var cameraModeRange: List<CameraMode>? = null,
    var cameraColorRange: List<CameraColor>? = null,
    var photoFileFormatRange: List<CameraSettings.PhotoFileFormat>? = null,
    var cameraApertureRange: List<CameraSettings.Aperture>? = null,
    var cameraFlatModeRange: List<CameraFlatMode>? = null,
    var photoRatioRange: List<CameraSettings.PhotoAspectRatio>? = null,
    var intervalModeParamRange: List<Double>? = null,
)
