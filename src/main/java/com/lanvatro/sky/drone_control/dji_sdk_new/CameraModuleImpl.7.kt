package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.CameraStorageState
import com.lanvatro.sky.drone_control.drone.CameraStorageType
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.helpers.getSuspededOrNull
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraStorageInfo
import dji.sdk.keyvalue.value.camera.CameraStorageInfos
import dji.sdk.keyvalue.value.camera.CameraStorageLocation
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.et.action
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.set
import dji.v5.manager.KeyManager
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.datacenter.media.MediaFileListStateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Camera control through DJI keys, always on the LEFT_OR_MAIN camera component. Storage fields
 * start null and are filled by onCameraStorageInfos.
 */
class CameraModuleImpl: CameraModule, CoroutineScope {
    private var _isConnected = false
    override var mediaFileCallback: CameraModule.NewMediaFileInfoCallback? = null

    private var _cameraStorageState: CameraStorageState? = null

    private var cameraStorageInfoList: List<CameraStorageInfo>? = null

    private var cameraStorageInfos: CameraStorageInfos? = null

    private var mediaFileListStateListener: MediaFileListStateListener? = null

    private var initializeCameraJob: Job? = null

    override suspend fun setCameraModePhoto() {
        Timber.d("setCameraModePhoto()")
        logCameraStateBeforeModeSwitch("PHOTO_NORMAL")
        // Exactly one of the two handlers resumes the continuation, so the call suspends until the
        // camera answers. A DJI error is rethrown as a plain Exception.
        suspendCoroutine { continuation ->
            set(
                    e = CameraKey.KeyCameraMode.create(ComponentIndexType.LEFT_OR_MAIN),
                    t = CameraMode.PHOTO_NORMAL,
                    resultHandler = {
                        Timber.d("setCameraModePhoto() - PHOTO_MODE - succeeded!")
                        continuation.resume(Unit)
                    },
                    errorHandler = {
                        Timber.e("setCameraModePhoto() - PHOTO_NORMAL - error ${it.toString()}! retrying shoot photo...")
                        continuation.resumeWithException(Exception("Error setting camera mode: ${it.toString()}"))
                    }
            )
        }
    }

    /**
     * Set camera to photo mode - single shoot photo
     *
     * @throws Exception
     */
    override suspend fun setShootPhotoModeSingle() {
        Timber.d("setShootPhotoModeSingle()")
        // Sets the same PHOTO_NORMAL mode as setCameraModePhoto, but without reading and logging
        // the prior camera state.
        suspendCoroutine { continuation ->
            set(
                    CameraKey.KeyCameraMode.create(ComponentIndexType.LEFT_OR_MAIN),
                    CameraMode.PHOTO_NORMAL,
                    resultHandler = {
                        Timber.d("setShootPhotoModeSingle() - succeeded!")
                        continuation.resume(Unit)
                    },
                    errorHandler = {
                        Timber.e("setShootPhotoModeSingle() - error ${it.toString()}!")
                        continuation.resumeWithException(Exception("Error setting camera mode: ${it.toString()}"))
                    }
            )
        }
    }

    /**
     * Set camera to photo mode - interval photo shooting
     *
     * @throws Exception
     */
    override suspend fun setShootPhotoModeInterval() {
        Timber.d("setShootPhotoModeInterval()")
        suspendCoroutine { continuation ->
            set(
                    CameraKey.KeyCameraMode.create(ComponentIndexType.LEFT_OR_MAIN),
                    CameraMode.PHOTO_INTERVAL,
                    resultHandler = {
                        Timber.d("setShootPhotoModeInterval() - succeeded!")
                        continuation.resume(Unit)
                    },
                    errorHandler = {
                        Timber.e("setShootPhotoModeInterval() - error ${it.toString()}!")
                        continuation.resumeWithException(Exception("Error setting Interval shoot photo mode. Camera mode: ${it.toString()}"))
                    }
            )
        }
    }

    /**
     * Helper functions
     */
    private fun onCameraStorageInfos(cameraStorageInfos: CameraStorageInfos?) {
        Timber.d("CameraKey.KeyCameraStorageInfos ${cameraStorageInfos.toString()}")

        // A null argument clears the list, the infos and the storage state to null, so
        // isInternalStorageSupported returns false afterwards.
        this.cameraStorageInfos = cameraStorageInfos
        cameraStorageInfoList = cameraStorageInfos?.cameraStorageInfoList
        _cameraStorageState = cameraStorageInfos?.let {
            it.cameraStorageInfoList

            // A support flag is true when any entry in the list has that storage type. A null list
            // gives false.
            val supportSdCardStorage = cameraStorageInfoList?.map { info -> info.storageType }?.contains(
                CameraStorageLocation.SDCARD
            ) ?: false
            val supportInternalStorage = cameraStorageInfoList?.map { info -> info.storageType }?.contains(
                CameraStorageLocation.INTERNAL
            ) ?: false
            // Any location other than SDCARD or INTERNAL, or a missing current entry, maps to
            // UNKOWN.
            val cameraStorageType = when (it.currentCameraStorageInfo?.storageType) {
                CameraStorageLocation.SDCARD -> CameraStorageType.SDCARD
                CameraStorageLocation.INTERNAL -> CameraStorageType.INTERNAL
                else -> CameraStorageType.UNKOWN
            }
            // Only the first INTERNAL entry counts. With no such entry the count is 0, the same as
            // a full storage.
            val internalAvailableCaptureCount = it.cameraStorageInfoList.firstOrNull { storageInfo ->
                storageInfo.storageType == CameraStorageLocation.INTERNAL
            }?.storageLeftCapacity?.toLong() ?: 0L
            val sdCardAvailableCaptureCount = it.cameraStorageInfoList.firstOrNull { storageInfo ->
                storageInfo.storageType == CameraStorageLocation.SDCARD
            }?.storageLeftCapacity?.toLong() ?: 0L
            CameraStorageState(
                    supportSdCardStorage,
                    supportInternalStorage,
                    internalAvailableCaptureCount,
                    sdCardAvailableCaptureCount,
                    cameraStorageType
            )
        }
    }

    // Log current camera status before mode switching
    private suspend fun logCameraStateBeforeModeSwitch(targetMode: String) {
        // These three reads only feed the log line below; their results never change the mode
        // switch.
        val currentMode = getSuspededOrNull(
            CameraKey.KeyCameraMode.create(ComponentIndexType.LEFT_OR_MAIN)
        ) { error -> NewDJIErrorException(error) }

        val isShootingPhoto = getSuspededOrNull(
            CameraKey.KeyIsShootingPhoto.create(ComponentIndexType.LEFT_OR_MAIN)
        ) { error -> NewDJIErrorException(error) }

        val isRecording = getSuspededOrNull(
            CameraKey.KeyIsRecording.create(ComponentIndexType.LEFT_OR_MAIN)
        ) { error -> NewDJIErrorException(error) }

        Timber.d("Before switching camera mode to %s: currentCameraMode=%s, isShootingPhoto=%s, isRecording=%s",
            targetMode, currentMode, isShootingPhoto, isRecording)
    }


    override fun isConnected(): Boolean { return _isConnected }

    // Release
    override fun release() {
        // Listeners are removed before the callback is nulled and the job is cancelled, so no
        // further events reach this module.
        KeyManager.getInstance().cancelListen(this)
        MediaDataCenter.getInstance().mediaManager.removeMediaFileListStateListener(mediaFileListStateListener)
        MediaDataCenter.getInstance().mediaManager.removeAllMediaFileListStateListener()

        mediaFileCallback = null
        initializeCameraJob?.cancel()

        // After this the scope is cancelled, and coroutines started in it no longer run.
        cancel("cancel camera scope")
        // The stop-shoot request's success and failure are both ignored.
        action(
                CameraKey.KeyStopShootPhoto.create(ComponentIndexType.LEFT_OR_MAIN),
                EmptyMsg(),
                { },
                { }
        )
    }

    /**
     * False until storage infos have been received.
     */
    override fun isInternalStorageSupported(): Boolean = _cameraStorageState?.supportInternalStorage ?: false

    override fun getCameraStorageState(): CameraStorageState? {
        // The returned value is whatever _cameraStorageState holds when this method returns. Fresh
        // infos reach it only through the validator.
        get<CameraStorageInfos>(
                e = CameraKey.KeyCameraStorageInfos.create(ComponentIndexType.LEFT_OR_MAIN),
                validator = {
                    onCameraStorageInfos(it)
                    it?.let {
                        // A null state or a missing SD entry gives 0, which blocks the switch.
                        val sdCardAvailableCaptureCount = _cameraStorageState?.sdCardAvailableCaptureCount ?: 0L

                        // Make sure that we always write to the SD card first
                        if (it.currentStorageType == CameraStorageLocation.INTERNAL && sdCardAvailableCaptureCount > 0) {
                            // The switch only goes from internal to SD. Nothing here switches back
                            // to internal when the SD card fills.
                            switchToSDCARDStorage()
                        }
                    }
                }
        )
        return _cameraStorageState
    }

    /**
     * No result or error handler is passed, so a failed switch is not reported to the caller.
     */
    override fun switchToInternalStorage() {
        set(
                e = CameraKey.KeyCameraStorageLocation.create(ComponentIndexType.LEFT_OR_MAIN),
                t = CameraStorageLocation.INTERNAL,
        )
    }

    override fun switchToSDCARDStorage() {
        set(
                e = CameraKey.KeyCameraStorageLocation.create(ComponentIndexType.LEFT_OR_MAIN),
                t = CameraStorageLocation.SDCARD
        )
    }



}
