/*
 * Mutable snapshot of camera storage: SD card presence, internal support, capture counts per
 * medium, and the active type.
 */
package com.lanvatro.sky.drone_control.drone

data class CameraStorageState(
    var isSDCardInserted: Boolean = false,
    var supportInternalStorage: Boolean = false,
    var internalAvailableCaptureCount: Long = 0L,
    var sdCardAvailableCaptureCount: Long = 0L,
    var cameraStorageType: CameraStorageType = CameraStorageType.UNKOWN
)
