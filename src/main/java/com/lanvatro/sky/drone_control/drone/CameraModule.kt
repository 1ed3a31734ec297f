/*
 * Declares the camera contract for a drone: storage inspection and switching, camera type
 * selection, exposure, focus and shooting settings, and delivery of new media files. Most setters
 * and queries are suspend functions and must run in a coroutine, while storage, connection,
 * callback setup and release are plain calls. New files reach the app through a
 * NewMediaFileInfoCallback registered with setMediaFileCallback, and fetchMediaFilePreview takes a
 * MediaFileInfo and returns one.
 */
package com.lanvatro.sky.drone_control.drone

import android.graphics.PointF

interface CameraModule {
    fun checkCameraStorage()
    /**
     * The return type is nullable, so callers must handle a storage state that is not available.
     */
    fun getCameraStorageState(): CameraStorageState?
    fun switchToInternalStorage()
    fun switchToSDCARDStorage()
    fun isInternalStorageSupported(): Boolean

    val isConnected: Boolean
    val droneCameraType: DroneCameraType
    val isAdjustableFocalPointSupported: Boolean
    fun isIntervalShooting(): Boolean

    /**
     * Takes a function rather than a fixed Boolean, so the answer can differ each time it is
     * asked.
     */
    fun setIsSingleShotResolver(resolver: () -> Boolean)
    /**
     * The parameter is nullable, so null can be passed here.
     */
    fun setMediaFileCallback(mediaFileCallback: NewMediaFileInfoCallback?)

    suspend fun selectCameraType(cameraType: CameraTypes?)
    fun getSelectedCameraType(): CameraTypes?
    suspend fun getCameraSupportedTypes(): List<CameraTypes>

    suspend fun setDefaultCameraValues()
    suspend fun setCameraDefaults(cameraDefaults: CameraDefaults?)

    suspend fun setAperture(aparture: CameraSettings.Aperture)
    suspend fun setShutterSpeed(shutterSpeed: CameraSettings.ShutterSpeed)
    suspend fun setExposureMode(exposureMode: CameraSettings.ExposureMode)
    suspend fun setISO(iso: CameraSettings.ISO)
    suspend fun setExposureCompensation(exposureCompensation: CameraSettings.ExposureCompensation?)
    suspend fun setPhotoFileFormat(fileFormat: CameraSettings.PhotoFileFormat)
    suspend fun stopShootPhoto()
    suspend fun startShootPhoto()
    suspend fun setFocusMode(focusMode: CameraSettings.FocusMode)
    suspend fun setCustomExpandDirectoryName(directoryName: String)
    suspend fun setShootingTimeInterval(photoShootTimeInterval: Int)
    suspend fun setCameraModePhoto()
    suspend fun setShootPhotoModeSingle()
    /**
     * Returns a nullable pair of bounds, while getFocusRingValueUpperBound returns a single
     * non-null Int.
     */
    suspend fun getFocusRingValueRange(): Pair<Int, Int>?
    suspend fun getFocusRingValue(): Int
    suspend fun setPhotoAspectRatio(aspectRatio: CameraSettings.PhotoAspectRatio)
    suspend fun getFocusRingValueUpperBound(): Int
    suspend fun shootPhoto()
    suspend fun setShootPhotoModeInterval()
    suspend fun setManualFocus()
    suspend fun getShootPhotoMode(): CameraSettings.ShootPhotoMode
    suspend fun setAutoFocus()
    suspend fun setFocusRingValue(value: Int)
    suspend fun getShutterSpeed(): CameraSettings.ShutterSpeed
    suspend fun setMeteringMode(meteringMode: CameraSettings.MeteringMode)
    fun release()
    suspend fun setFocusTarget(point: PointF)
    suspend fun switchCameraToSingleMode()
    suspend fun fetchMediaFilePreview(mediaFileInfo: MediaFileInfo): MediaFileInfo

    /**
     * The argument is nullable, so handlers must accept a null file info.
     */
    interface NewMediaFileInfoCallback {
        fun onNewFileInfo(mediaFileInfo: MediaFileInfo?)
    }

}
