package com.lanvatro.sky.drone_control.dji_sdk_new

import android.content.Context
import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.CameraSettings.Aperture
import com.lanvatro.sky.drone_control.drone.CameraSettings.ExposureCompensation
import com.lanvatro.sky.drone_control.drone.CameraSettings.ExposureMode
import com.lanvatro.sky.drone_control.drone.CameraSettings.FocusMode
import com.lanvatro.sky.drone_control.drone.CameraSettings.ISO
import com.lanvatro.sky.drone_control.drone.CameraSettings.MeteringMode
import com.lanvatro.sky.drone_control.drone.CameraSettings.PhotoAspectRatio
import com.lanvatro.sky.drone_control.drone.CameraSettings.ShutterSpeed
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.set
import kotlin.coroutines.suspendCoroutine
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

// Drives the drone camera through the DJI SDK key-value API.
class CameraModuleImpl(
        private val context: Context
) : CameraModule, CoroutineScope {
    /**
     * Every camera key in this class is created for ComponentIndexType.LEFT_OR_MAIN, so settings
     * only reach that camera index.
     */
    override suspend fun setPhotoAspectRatio(aspectRatio: PhotoAspectRatio) {
        Timber.d("setPhotoAspectRatio($aspectRatio)")
        // The caller stays suspended until the SDK runs one of the two callbacks. suspendCoroutine
        // is not cancellable, so cancelling the caller does not end this wait.
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyPhotoRatio.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    toSdk5Format(aspectRatio),
                    {
                        continuation.onSuccess(setPhotoAspectRatioSuccess)
                    },
                    { error ->
                        continuation.onFailure(setPhotoAspectRatioFailure, error)
                    },
            )
        }
    }

    override suspend fun setExposureCompensation(exposureCompensation: ExposureCompensation) {
        Timber.d("setExposureCompensation($exposureCompensation)")
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyExposureCompensation.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    toSdk5Format(exposureCompensation),
                    {
                        continuation.onSuccess(setExposureCompensationSuccess)
                    },
                    { error ->
                        continuation.onFailure(setExposureCompensationFailure, error)
                    },
            )
        }
    }

    override suspend fun setAperture(aparture: Aperture) {
        Timber.d("setAperture($aparture)")
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyAperture.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    toSdk5Format(aparture),
                    {
                        continuation.onSuccess(setApertureSuccess)
                    },
                    { error ->
                        continuation.onFailure(setApertureFailure, error)
                    },
            )
        }
    }

    override suspend fun setManualFocus() {
        Timber.d("setManualFocus()")
        // Goes through setFocusMode so the SDK write and its success and failure handling stay in
        // one place.
        setFocusMode(FocusMode.MANUAL)
    }

    override suspend fun setAutoFocus() {
        Timber.d("setAutoFocus()")
        // AFC is the focus mode sent for auto focus. setFocusMode converts it with toSdk5Format.
        setFocusMode(FocusMode.AFC)
    }

    override fun checkCameraStorage() {}

    override suspend fun setExposureMode(exposureMode: ExposureMode) {
        Timber.d("setExposureMode($exposureMode)")
        // Uses the same suspend-until-callback pattern as the other setters, writing
        // KeyExposureMode.
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyExposureMode.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    toSdk5Format(exposureMode),
                    {
                        continuation.onSuccess(setExposureModeSuccess)
                    },
                    { error ->
                        continuation.onFailure(setExposureModeFailure, error)
                    },
            )
        }
    }

    override suspend fun setMeteringMode(meteringMode: MeteringMode) {
        Timber.d("setMeteringMode($meteringMode)")
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyCameraMeteringMode.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    toSdk5Format(meteringMode),
                    {
                        continuation.onSuccess(setMeteringModeSuccess)
                    },
                    { error ->
                        continuation.onFailure(setMeteringModeFailure, error)
                    },
            )
        }
    }

    override suspend fun setISO(iso: ISO) {
        Timber.d("setISO($iso)")
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyISO.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    toSdk5Format(iso),
                    {
                        continuation.onSuccess(setISOSuccess)
                    },
                    { error ->
                        continuation.onFailure(setISOFailure, error)
                    },
            )
        }
    }

    override suspend fun getShutterSpeed(): ShutterSpeed {
        Timber.d("getShutterSpeed()")
        return suspendCoroutine {
            // Reads the same KeyShutterSpeed that setShutterSpeed writes, from the same component
            // index.
            CameraKey.KeyShutterSpeed.create(ComponentIndexType.LEFT_OR_MAIN).get(
                    { shutterSpeed ->
                        it.onSuccess(getShutterSpeedSuccess, shutterSpeed)
                    },
                    { error ->
                        it.onFailure(getShutterSpeedFailure, error)
                    },
            )
        }
    }

    override suspend fun setShutterSpeed(shutterSpeed: ShutterSpeed) {
        Timber.d("setShutterSpeed($shutterSpeed)")
        // The value is converted with toSdk5Format before the write. The success and failure
        // callbacks use the shutter-speed labels.
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyShutterSpeed.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    toSdk5Format(shutterSpeed),
                    {
                        continuation.onSuccess(setShutterSpeedSuccess)
                    },
                    { error ->
                        continuation.onFailure(setShutterSpeedFailure, error)
                    },
            )
        }
    }

    override suspend fun setFocusMode(focusMode: FocusMode) {
        Timber.d("setFocusMode($focusMode)")
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyCameraFocusMode.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    toSdk5Format(focusMode),
                    {
                        continuation.onSuccess(setFocusModeSuccess)
                    },
                    { error ->
                        continuation.onFailure(setFocusModeFailure, error)
                    },
            )
        }
    }



    /**
     * This implementation always reports support, whatever camera is connected.
     */
    override fun isAdjustableFocalPointSupported(): Boolean = true

    companion object {
        /**
         * Maps a height, rounded and clamped to 1..10, to a focus value.
         */
        @JvmStatic
        fun getFocusValueForHeight(height: Float): Int {
            // roundToInt throws on NaN. Results below 1 become 1 and above 10 become 10, so
            // heightInt - 1 always indexes 0..9. For example, 3.4 rounds to 3 and gives 25, 0.2
            // gives 42, and 15 gives 19.
            val heightInt = if (height.roundToInt() < 1) 1 else (min(height.roundToInt(), 10))
            return intArrayOf(42, 30, 25, 24, 21, 21, 20, 20, 19, 19)[heightInt - 1]
        }

        @JvmStatic
        fun getFocusValueForHeight2(height: Float): Int {
            // Same clamping and table as getFocusValueForHeight, so both return equal values for
            // every height.
            val heightInt = if (height.roundToInt() < 1) 1 else (min(height.roundToInt(), 10))
            return intArrayOf(42, 30, 25, 24, 21, 21, 20, 20, 19, 19)[heightInt - 1]
        }
    }
}
