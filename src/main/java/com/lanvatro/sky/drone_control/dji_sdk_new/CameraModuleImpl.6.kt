package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.CameraStorageState
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.helpers.getSuspededOrNull
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create
import dji.v5.et.createCamera
import dji.v5.manager.datacenter.media.MediaFileListState
import kotlinx.coroutines.CoroutineScope

/**
 * Cached camera state kept here is printed beside values read live from the camera keys. The
 * nullable fields start as null, so a null in the snapshot can also mean the field was never
 * assigned.
 */
class CameraModuleImpl : CameraModule, CoroutineScope {
    /**
     * Starts as false, so a false in the snapshot cannot tell "not shooting" apart from "never
     * updated".
     */
    private var _isShooting = false

    private var _isConnected = false

    private var cameraType: CameraType? = null

    private var _cameraMode: CameraMode? = null

    private var _cameraStorageState: CameraStorageState? = null

    private var mediaFileListState: MediaFileListState? = null

    private var selectedCameraTypes: CameraTypes? = null

    // Reads each camera key in turn and formats the results next to the cached camera fields.
    private suspend fun buildCameraStatusSnapshot(): String {
        // Every key below is created for this one index, so all the values describe the same
        // camera.
        val defaultCameraIndex = ComponentIndexType.LEFT_OR_MAIN

        // Each read suspends until it finishes before the next one starts, so the snapshot is not
        // atomic and state can change between reads. The lambda turns a read error into
        // NewDJIErrorException.
        val currentCameraType = CameraKey.KeyCameraType.createCamera(
            defaultCameraIndex
        ).getSuspededOrNull { NewDJIErrorException(it) }

        val currentCameraMode = CameraKey.KeyCameraMode.create(
            defaultCameraIndex
        ).getSuspededOrNull { NewDJIErrorException(it) }

        val currentCameraModeRange = CameraKey.KeyCameraModeRange.create(
            defaultCameraIndex
        )

        val currentCameraModeRangeValue = currentCameraModeRange.getSuspededOrNull { NewDJIErrorException(it) }

        val flatModeSupported = CameraKey.KeyCameraFlatModeSupported.create(
            defaultCameraIndex
        ).getSuspededOrNull { NewDJIErrorException(it) }

        val currentFlatMode = CameraKey.KeyCameraFlatMode.create(
            defaultCameraIndex
        ).getSuspededOrNull { NewDJIErrorException(it) }

        val currentFlatModeRange = CameraKey.KeyCameraFlatModeRange.create(
            defaultCameraIndex
        ).getSuspededOrNull { NewDJIErrorException(it) }

        val isShootingPhoto = CameraKey.KeyIsShootingPhoto.create(
            defaultCameraIndex
        ).getSuspededOrNull { NewDJIErrorException(it) }

        val isRecording = CameraKey.KeyIsRecording.create(
            defaultCameraIndex
        ).getSuspededOrNull { NewDJIErrorException(it) }

        val streamSettings = CameraKey.KeyCaptureCameraStreamSettings.createCamera(
            defaultCameraIndex
        ).getSuspededOrNull { NewDJIErrorException(it) }

        val mechanicalShutterEnabled = CameraKey.KeyMechanicalShutterEnabled.createCamera(
            defaultCameraIndex
        ).getSuspededOrNull { NewDJIErrorException(it) }

        val photoFileFormat = CameraKey.KeyPhotoFileFormat.create(
            defaultCameraIndex
        ).getSuspededOrNull { NewDJIErrorException(it) }

        val cameraStorageInfos = CameraKey.KeyCameraStorageInfos.create(
            defaultCameraIndex
        ).getSuspededOrNull { NewDJIErrorException(it) }

        // Cached and live values sit in pairs (camera type, camera mode, shooting) so any drift
        // between them is easy to spot. trimIndent drops the blank first and last lines and the
        // shared indentation.
        return """
            ---- Camera Status Snapshot ----
            selectedCameraTypes=$selectedCameraTypes
            cachedCameraType=$cameraType
            currentCameraType=$currentCameraType
            isConnected=$_isConnected
            cachedCameraMode=$_cameraMode
            currentCameraMode=$currentCameraMode
            currentCameraModeRange=$currentCameraModeRangeValue
            flatModeSupported=$flatModeSupported
            currentFlatMode=$currentFlatMode
            currentFlatModeRange=$currentFlatModeRange
            cachedIsShooting=$_isShooting
            isShootingPhoto=$isShootingPhoto
            isRecording=$isRecording
            mediaFileListState=$mediaFileListState
            streamSettings=$streamSettings
            mechanicalShutterEnabled=$mechanicalShutterEnabled
            photoFileFormat=$photoFileFormat
            cameraStorageState=$_cameraStorageState
            storageInfos=$cameraStorageInfos
        """.trimIndent()
    }

}
