package com.lanvatro.sky.drone_control.dji_sdk_new

import android.content.Context
import com.lanvatro.sky.drone_control.ShutterSoundPlayer
import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.drone_control.drone.DroneCameraType
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.helpers.retry
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraStreamSettingsInfo
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType
import dji.sdk.keyvalue.value.camera.DateTime
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.common.error.IDJIError
import dji.v5.et.createCamera
import dji.v5.et.get
import dji.v5.et.set
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

class CameraModuleImpl(
    context: Context,
) : CameraModule, CoroutineScope {

    /**
     * Reading this before setIsSingleShotResolver is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var isSingleShot: (() -> Boolean)

    override fun setIsSingleShotResolver(resolver: () -> Boolean) {
        isSingleShot = resolver
    }

    companion object {
        /**
         * Indexed by rounded height clamped to 1..10, at index height - 1. For example, 2.6 rounds
         * to 3 and gives FOCUS_VALUES[2] = 25, 0.3 clamps to 1 and gives 42, and 14 clamps to 10
         * and gives 19.
         */
        private val FOCUS_VALUES: Array<Int> = arrayOf(42, 30, 25, 24, 21, 21, 20, 20, 19, 19)

        @JvmStatic
        fun getFocusValueForHeight(height: Float): Int {
            // Math.round on a Float rounds halves up, so 2.5 becomes 3. NaN becomes 0 and then
            // clamps to 1.
            var h = Math.round(height)
            if (h < 1) h = 1
            if (h > 10) h = 10
            return FOCUS_VALUES[h - 1]
        }

        @JvmStatic
        fun getFocusValueForHeight2(height: Float): Int {
            // Gives the same result as getFocusValueForHeight for every input.
            val h = Math.round(height)
                .coerceAtLeast(1)
                .coerceAtMost(10)
            return FOCUS_VALUES[h - 1]
        }
    }

    val shutterSoundPlayer: ShutterSoundPlayer = ShutterSoundPlayer(context)

    private var cameraType: CameraType? = null
    var focusRange: Pair<Int, Int>? = null
    var focusValue: Int = 0
    var imgExt = ""

    private var selectedCameraTypes: CameraTypes? = null

    /**
     * Each access builds a new SupervisorJob, so coroutines launched from this scope share no
     * parent job and cannot be cancelled together through it.
     */
    override val coroutineContext: CoroutineContext
        get() = (SupervisorJob() + Dispatchers.Default)

    private fun DateTime.toMyDateTime(): MyDateTime {
        return MyDateTime(year, month, day, hour, minute, second, 0)
    }

    internal suspend fun setMechanicalShutterEnabled(enabled: Boolean) {
        // Bridges the SDK callback into a suspend call. A failure reaches the caller as
        // NewDJIErrorException.
        suspendCoroutine<Unit> { continuation ->
            Timber.d("setMechanicalShutterEnabled(enabled=$enabled)")
            // the mechanical shutter key is on the left/main camera
            CameraKey.KeyMechanicalShutterEnabled
                .createCamera(ComponentIndexType.LEFT_OR_MAIN)
                .set(
                    param = enabled,
                    onSuccess = {
                        Timber.v("setMechanicalShutterEnabled($enabled) succeeded")
                        continuation.resume(Unit)
                    },
                    onFailure = { idjiError ->
                        logCameraFailure(
                            operation = "setMechanicalShutterEnabled(enabled=$enabled)",
                            error = idjiError
                        )
                        continuation.resumeWithException(NewDJIErrorException(idjiError))
                    },
                )
        }
    }

    private fun logISOValue() {
        // Runs on this scope without blocking the caller, and its result is only logged.
        launch {
            val iso = CameraKey.KeyISO.createCamera(ComponentIndexType.LEFT_OR_MAIN).get()
            Timber.d("ISO=$iso")
        }
    }

    override fun getDroneCameraType(): DroneCameraType {
        // Stays UNKNOWN until getCameraSupportedTypes has fetched the camera type.
        return cameraType?.toMSD5DroneCameraType()
            ?: DroneCameraType.UNKNOWN
    }

    override suspend fun getCameraSupportedTypes(): List<CameraTypes> {
        // the camera type is only requested once and then kept
        try {
            // A null result from the key leaves cameraType null, so the next call queries the
            // camera again.
            if (cameraType == null) {
                cameraType =
                    retry(
                        {
                            suspendCoroutine<CameraType?> { continuation ->
                                CameraKey.KeyCameraType.createCamera(ComponentIndexType.LEFT_OR_MAIN).get(
                                    onSuccess = { continuation.resume(it) },
                                    onFailure = { continuation.resumeWithException(NewDJIErrorException(it)) },
                                )
                            }
                        },
                        2,
                        500L,
                    )
                Timber.d("cameraType=$cameraType")
            }
        } catch (e: Exception) {
            Timber.e(e)
            // On a failed query only RGB is offered, and cameraType stays null so a later call
            // retries.
            return listOf(CameraTypes.RGB)
        }

        try {
            return when (cameraType) {
                // Only the M3M offers the combined RGB and NDVI stream.
                CameraType.M3M -> listOf(
                    CameraTypes.RGB,
                    CameraTypes.RGB_AND_NDVI,
                )

                else -> listOf(CameraTypes.RGB)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return listOf(CameraTypes.RGB)
    }

    override fun getSelectedCameraType(): CameraTypes? {
        return selectedCameraTypes
    }

    override suspend fun selectCameraType(cameraType: CameraTypes) {
        Timber.d("selectCameraType(cameraType=$cameraType)")
        // The selection is stored before the stream settings are applied, so it stays recorded
        // even if setting them throws or the type takes the early return below.
        selectedCameraTypes = cameraType
        val cameraStreamSettingsInfo = when (cameraType) {
            CameraTypes.RGB_AND_NDVI -> {
                Timber.d("setCameraStreamSettings(RGB_AND_NDVI)")
                CameraStreamSettingsInfo(
                    false,
                    listOf(
                        CameraVideoStreamSourceType.RGB_CAMERA,
                        CameraVideoStreamSourceType.NDVI_CAMERA,
                        CameraVideoStreamSourceType.MS_G_CAMERA,
                        CameraVideoStreamSourceType.MS_R_CAMERA,
                        CameraVideoStreamSourceType.MS_RE_CAMERA,
                        CameraVideoStreamSourceType.MS_NIR_CAMERA,
                    )
                )
            }

            CameraTypes.RGB -> {
                Timber.d("setCameraStreamSettings(RGB)")
                CameraStreamSettingsInfo(
                    false,
                    listOf(
                        CameraVideoStreamSourceType.DEFAULT_CAMERA,
                    )
                )
            }

            else -> {
                // Types other than RGB and RGB_AND_NDVI are selected without changing the stream
                // settings.
                return
            }
        }
        setCameraStreamSettings(cameraStreamSettingsInfo = cameraStreamSettingsInfo)
    }

    private fun setCameraStreamSettingsMakeError(error: IDJIError): NewDJIErrorException {
        val e = NewDJIErrorException(error)
        return e
    }

    suspend fun setCameraStreamSettings(cameraStreamSettingsInfo: CameraStreamSettingsInfo) {
        // A failure is logged twice, through logCameraFailure and Timber, before it is rethrown to
        // the caller.
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyCaptureCameraStreamSettings
                .createCamera(ComponentIndexType.LEFT_OR_MAIN)
                .set(
                    param = cameraStreamSettingsInfo,
                    onSuccess = {
                        Timber.v("setCameraStreamSettings($cameraStreamSettingsInfo) succeeded")
                        continuation.resume(Unit)
                    },
                    onFailure = { idjiError ->
                        logCameraFailure(
                            operation = "setCameraStreamSettings($cameraStreamSettingsInfo)",
                            error = idjiError,
                        )
                        val e = setCameraStreamSettingsMakeError(idjiError)
                        Timber.e(e)
                        continuation.resumeWithException(e)
                    },
                )
        }
    }

}
