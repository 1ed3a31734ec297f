package com.lanvatro.sky.drone_control.dji_sdk_new

import android.graphics.PointF
import com.lanvatro.sky.drone_control.drone.CameraDefaults
import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.CameraSettings
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.set
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class CameraModuleImpl : CameraModule, CoroutineScope {

    private var _cameraMode: CameraMode? = null
    private var _isShooting: Boolean = false

    override suspend fun getShootPhotoMode() = suspendCoroutine<CameraSettings.ShootPhotoMode> { continuation ->
        Timber.d("getShootPhotoMode()")
        CameraKey.KeyCameraMode.create(ComponentIndexType.LEFT_OR_MAIN).get(
            {
                Timber.d("onShootPhotoModeSuccess $it")
                // The SDK mode is matched to ShootPhotoMode by constant name, so each reported
                // mode needs a same-named constant, and a null value throws.
                continuation.resume(CameraSettings.ShootPhotoMode.valueOf(it!!.name))
            },
            { error ->
                Timber.e(error.toString())
                continuation.resumeWithException(Exception(error.toString()))
            }
        )
    }

    /**
     * True only when shooting is flagged and the cached mode is PHOTO_INTERVAL.
     */
    override fun isIntervalShooting() = (_isShooting && CameraMode.PHOTO_INTERVAL == _cameraMode)

    override suspend fun setCameraDefaults(cameraDefaults: CameraDefaults) {
        Timber.d("setCameraDefaults($cameraDefaults)")

        // Settings are applied one at a time in this order, and most failures are only logged so
        // the remaining defaults still run.
        try {
            setExposureMode(cameraDefaults.exposureMode)
        } catch (ex: Exception) {
            Timber.e(ex, "setExposureMode() failed")
            // Falls back to manual exposure. If this also fails, the exception leaves
            // setCameraDefaults.
            setExposureMode(CameraSettings.ExposureMode.MANUAL)
        }

        try {
            setISO(cameraDefaults.iso)
        } catch (ex: Exception) {
            Timber.e(ex, "setISO() failed")
        }

        try {
            setShutterSpeed(cameraDefaults.shutterSpeed)
        } catch (ex: Exception) {
            Timber.e(ex)
        }

        // Unlike the other steps, this and the metering mode are not caught, so a failure here
        // skips every later default.
        setPhotoFileFormat(cameraDefaults.photoFileFormat)

        setMeteringMode(cameraDefaults.meteringMode)

        try {
            setPhotoAspectRatio(cameraDefaults.photoAspectRatio)
        } catch (ex: Exception) {
            Timber.e(ex)
        }

        try {
            setExposureCompensation(cameraDefaults.exposureCompensation)
        } catch (ex: Exception) {
            Timber.e(ex)
        }

        try {
            setAperture(cameraDefaults.aperture)
        } catch (ex: Exception) {
            Timber.e(ex, "setAperture error")
        }

        if (cameraDefaults.autoFocus) {
            setAutoFocus()

        } else {
            setManualFocus()

            // Without a stored ring value, focus on the frame centre instead
            val focusRingValue = cameraDefaults.focusRingValue
            if (focusRingValue == null) {
                setFocusTarget(PointF(0.5f, 0.5f))
            } else {
                try {
                    setFocusRingValue(focusRingValue)
                    // This read-back sits inside the try, so a failed read also triggers the
                    // centre fallback.
                    Timber.d("Camera getFocusRingValue() ${getFocusRingValue()}")
                } catch (ex: Exception) {
                    Timber.e(ex)
                    setFocusTarget(PointF(0.5f, 0.5f))
                }
            }
        }

        try {
            setDewarpingEnabled(cameraDefaults.dewarpingEnabled)
        } catch (ex: Exception) {
            Timber.e(ex)
        }
    }

    override suspend fun setDefaultCameraValues() { }

    suspend fun setDewarpingEnabled(enabled: Boolean) {
        Timber.d("setDewarpingEnabled($enabled)")
        // Suspends until the SDK calls back. An SDK error is rethrown as an Exception holding its
        // text.
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyDewarpingEnabled.create(ComponentIndexType.LEFT_OR_MAIN).set(
                enabled,
                {
                    Timber.d("onDewarpingEnabledSet($enabled)")
                    continuation.resume(Unit)
                },
                { error ->
                    Timber.e(error.toString())
                    continuation.resumeWithException(Exception(error.toString()))
                }
            )
        }
    }

}
