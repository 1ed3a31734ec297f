package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.helpers.getSuspededOrNull
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class CameraModuleImpl : CameraModule, CoroutineScope {

    // Reads the camera's supported value ranges one by one and writes them to the log.
    suspend fun logCameraRanges() {
        // Every read targets ComponentIndexType.LEFT_OR_MAIN, so only that camera position is
        // queried. Each call suspends until it returns before the next key is requested, so the
        // total wait is the sum of all fourteen reads. The lambda wraps an SDK error in
        // NewDJIErrorException.
        val shutterSpeedRange =
            CameraKey.KeyShutterSpeedRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        // The focus ring limits come from two separate keys rather than one range value.
        val focusRingMinValue =
            CameraKey.KeyCameraFocusRingMinValue.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val focusRingMaxValue =
            CameraKey.KeyCameraFocusRingMaxValue.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val exposureCompensationRange =
            CameraKey.KeyExposureCompensationRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val exposureModeRange =
            CameraKey.KeyExposureModeRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val isoRange = CameraKey.KeyISORange.create(ComponentIndexType.LEFT_OR_MAIN)
            .getSuspededOrNull { NewDJIErrorException(it) }
        val videoStreamSourceRange =
            CameraKey.KeyCameraVideoStreamSourceRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val cameraModeRange =
            CameraKey.KeyCameraModeRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val colorRange = CameraKey.KeyCameraColorRange.create(ComponentIndexType.LEFT_OR_MAIN)
            .getSuspededOrNull { NewDJIErrorException(it) }
        val photoFileFormatRange =
            CameraKey.KeyPhotoFileFormatRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val apertureRange =
            CameraKey.KeyCameraApertureRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val flatModeRange =
            CameraKey.KeyCameraFlatModeRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val photoRatioRange =
            CameraKey.KeyPhotoRatioRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val intervalModeParamRange =
            CameraKey.KeyIntervalModeParamRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }

        // The labels are typed out as key names, so renaming a variable leaves the log text
        // unchanged, and adding a key needs both a read above and a line here. A null value prints
        // as the text null. trimIndent strips the shared leading spaces but keeps the blank lines,
        // which split the output into two groups.
        Timber.d(
            """
                ---- Camera Ranges: ----

                keyShutterSpeedRange=$shutterSpeedRange
                keyCameraFocusRingMinValue=$focusRingMinValue
                keyCameraFocusRingMaxValue=$focusRingMaxValue
                keyExposureCompensationRange=$exposureCompensationRange
                keyExposureModeRange=$exposureModeRange
                keyISORange=$isoRange
                keyCameraVideoStreamSourceRange=$videoStreamSourceRange

                keyCameraModeRange=$cameraModeRange
                keyCameraColorRange=$colorRange
                keyPhotoFileFormatRange=$photoFileFormatRange
                keyCameraApertureRange=$apertureRange
                keyCameraFlatModeRange=$flatModeRange
                keyPhotoRatioRange=$photoRatioRange
                keyIntervalModeParamRange=$intervalModeParamRange
            """.trimIndent()
        )
    }
}
