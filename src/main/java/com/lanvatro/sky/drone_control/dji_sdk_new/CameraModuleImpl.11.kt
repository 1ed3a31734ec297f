package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.et.action
import dji.v5.et.create
import dji.v5.et.set
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Every camera command here targets the LEFT_OR_MAIN component, and the supplied context becomes
 * this scope's context.
 */
class CameraModuleImpl(
    override val coroutineContext: CoroutineContext,
) : CameraModule, CoroutineScope {

    companion object {
        // Focus value looked up by the rounded height, clamped to the range 1..10.
        @JvmStatic
        fun getFocusValueForHeight(height: Float): Int {
            val rounded = Math.round(height)
            // Math.round rounds half up and turns NaN into 0, so NaN, zero and negative heights
            // all read the first entry. For example, 2.6 rounds to 3 and reads index 2, giving 25,
            // while 57.0 is capped at 10.
            val index = if (rounded < 1) 1 else minOf(rounded, 10)
            return intArrayOf(42, 30, 25, 24, 21, 21, 20, 20, 19, 19)[index - 1]
        }

        @JvmStatic
        fun getFocusValueForHeight2(height: Float): Int {
            val rounded = Math.round(height)
            // This uses the same rounding, clamp and table as getFocusValueForHeight, so both
            // return equal values for any height.
            val index = if (rounded < 1) 1 else minOf(rounded, 10)
            return intArrayOf(42, 30, 25, 24, 21, 21, 20, 20, 19, 19)[index - 1]
        }
    }

    override suspend fun switchCameraToSingleMode() {
        Timber.d("switchCameraToSingleMode()")
        setCameraModePhoto()
    }

    /**
     * Completes only when the SDK reports the action result; a failure is logged, then thrown to
     * the caller as NewDJIErrorException.
     */
    override suspend fun startShootPhoto() {
        Timber.d("startShootPhoto()")
        // suspendCoroutine is not cancellable, so the caller waits until the SDK invokes one
        // callback, and a second resume would throw IllegalStateException.
        suspendCoroutine { continuation ->
            CameraKey.KeyStartShootPhoto.create(
                componentIndexType = ComponentIndexType.LEFT_OR_MAIN,
            ).action(
                EmptyMsg(),
                onSuccess = { continuation.resume(Unit) },
                onFailure = {
                    logCameraFailure("startShootPhoto()", it)
                    continuation.resumeWithException(NewDJIErrorException(it))
                },
            )
        }
    }

    override suspend fun stopShootPhoto() {
        Timber.d("stopShootPhoto()")
        suspendCoroutine { continuation ->
            CameraKey.KeyStopShootPhoto.create(
                componentIndexType = ComponentIndexType.LEFT_OR_MAIN,
            ).action(
                EmptyMsg(),
                onSuccess = {
                    continuation.resume(Unit)
                },
                onFailure = {
                    logCameraFailure("stopShootPhoto()", it)
                    continuation.resumeWithException(NewDJIErrorException(it))
                },
            )
        }
    }

    private suspend fun startRecord() {
        Timber.d("startRecord()")
        suspendCoroutine { continuation ->
            CameraKey.KeyStartRecord.create(
                componentIndexType = ComponentIndexType.LEFT_OR_MAIN,
            ).action(
                EmptyMsg(),
                onSuccess = {
                    continuation.resume(Unit)
                },
                onFailure = {
                    logCameraFailure("startRecord()", it)
                    continuation.resumeWithException(NewDJIErrorException(it))
                },
            )
        }
    }

    private suspend fun stopRecord() {
        Timber.d("stopRecord()")
        suspendCoroutine { continuation ->
            CameraKey.KeyStopRecord.create(
                componentIndexType = ComponentIndexType.LEFT_OR_MAIN,
            ).action(
                EmptyMsg(),
                onSuccess = {
                    continuation.resume(Unit)
                },
                onFailure = {
                    logCameraFailure("stopRecord()", it)
                    continuation.resumeWithException(NewDJIErrorException(it))
                },
            )
        }
    }

    private suspend fun setCameraModeVideo() {
        Timber.d("setCameraModeVideo()")
        // Logged before the set call, so the prior state is recorded even when the switch fails.
        logCameraStateBeforeModeSwitch("VIDEO_NORMAL")
        suspendCoroutine { continuation ->
            CameraKey.KeyCameraMode.create(
                componentIndexType = ComponentIndexType.LEFT_OR_MAIN,
            ).set(
                CameraMode.VIDEO_NORMAL,
                onSuccess = {
                    continuation.resume(Unit)
                },
                onFailure = {
                    logCameraFailure("setCameraModeVideo()", it)
                    continuation.resumeWithException(NewDJIErrorException(it))
                },
            )
        }
    }
}
