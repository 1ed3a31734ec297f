package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import timber.log.Timber

class CameraModuleImpl : CameraModule, CoroutineScope {

    // Logs a failed camera operation together with a snapshot of the camera status.
    internal fun logCameraFailure(operation: String, error: IDJIError) {
        // Wrapped once so both log paths attach the same DJI error.
        val exception = NewDJIErrorException(error)
        try {
            // Blocks the calling thread until the snapshot is built; if building it throws, the
            // original DJI error is still logged below.
            val snapshot = runBlocking { buildCameraStatusSnapshot() }
            Timber.e(exception, "Camera operation failed: %s\n%s", operation, snapshot)
        } catch (snapshotError: Exception) {
            Timber.e(
                exception,
                "Camera operation failed: %s\nfailed to build camera status snapshot: %s",
                operation,
                snapshotError.message
            )
        }
    }
}
