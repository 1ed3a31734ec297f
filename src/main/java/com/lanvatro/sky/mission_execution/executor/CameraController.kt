/*
 * Switches the drone camera between repeated interval shooting and single shots, and sends each
 * new media file to one of three listeners according to the current CameraControllerMode. play,
 * pause and stop flip an atomic playing flag, and interval shooting starts only while that flag is
 * set, the mode is INTERVAL and an interval above zero is set. takePhoto moves INTERVAL or
 * SINGLE_PICTURE_FOR_MISSION into a TEMPORARY_* mode, so the next file is handled as a single shot
 * with a preview. onMediaFileCallback then restores the earlier mode and, for interval, starts
 * shooting again. Camera work runs in coroutines launched from the injected scope, mostly on
 * Dispatchers.Main, and most camera errors are logged rather than thrown.
 */
package com.lanvatro.sky.mission_execution.executor

import android.graphics.PointF
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.drone_control.dji_sdk_new.CameraModuleImpl
import com.lanvatro.sky.drone_control.drone.CameraDefaults
import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.CameraSettings
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.helpers.retry
import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.models.MyLatLng
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * mode, isPlaying, shootingIntervalSeconds and lastIntervalImageReceivedTime are shared between
 * the camera file callback and the coroutines this class launches.
 */
class CameraController(
    val droneSdkDelegate: Drone,
    val coroutineScope: CoroutineScope
) : Playable {
    /**
     * -1 means no interval has been set; interval shooting is started or checked for stalls only
     * when this value is above zero.
     */
    private var shootingIntervalSeconds: Int = -1

    private var intervalPictureCapturingListener: IntervalPictureCapturingListener? = null
    private var capturingImageListener: CapturingImageListener? = null
    private var capturingImageForMissionListener: CapturingImageForMissionListener? = null

    /**
     * Holds the last defaults given to takePhoto or takeCalibrationPhoto; prepareIntervalMode
     * applies them again when it has to switch the camera into interval mode.
     */
    private var cameraDefaults: CameraDefaults? = null
    var enableFocusBeforeEachPhotoShoot = false
    /**
     * Set to the current time on each INTERVAL file and cleared on every other file and on pause,
     * stop and stopIntervalMode; isIntervalStoppedWhilePlaying reads it.
     */
    var lastIntervalImageReceivedTime: Long? = null

    var mode = CameraControllerMode.SINGLE_PICTURE
        private set

    /**
     * getAndSet returns the old value, so only a real change of state runs the body: a second
     * play, or a pause while already paused, returns at once.
     */
    private val isPlaying = AtomicBoolean(false)

    /**
     * On expiry the capturing listener gets a FetchingPreviewTimeoutException that carries the
     * retry lambda.
     */
    private val LOAD_PREVIEW_TIMEOUT = 60.toDuration(DurationUnit.SECONDS)
    /**
     * Each file that needs a preview overwrites this, so only the latest fetch can be cancelled.
     */
    private var loadingPreviewJob: Job? = null

    init {
        // Uses whatever cameraModule the drone has now; play and takeCalibrationPhoto register the
        // callbacks again.
        setPictureCallback()
    }

    override fun play() {
        if (isPlaying.getAndSet(true)) return
        // This restarts the camera only if the mode is already INTERVAL and an interval above zero
        // is set.
        checkIfNeedRunInterval()
        setPictureCallback()
    }

    override fun resume() = play()

    override fun pause(cause: Throwable?) {
        if (!isPlaying.getAndSet(false)) return
        lastIntervalImageReceivedTime = null

        // Unlike stop, pause keeps the mode, so a later play in INTERVAL mode resumes interval
        // shooting through checkIfNeedRunInterval.
        coroutineScope.launch(Dispatchers.Main) {
            Timber.d("pause(), isIntervalShooting=${droneSdkDelegate.cameraModule?.isIntervalShooting()}")
            try {
                droneSdkDelegate.cameraModule?.stopShootPhoto()
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    override fun stop(cause: Throwable?) {
        if (!isPlaying.getAndSet(false)) return
        lastIntervalImageReceivedTime = null

        // stop also resets the mode to SINGLE_PICTURE and switches the camera to single mode.
        stopIntervalMode()
    }

    override fun isPlaying(): Boolean = isPlaying.get()

    /**
     * The resolver lambda reads mode each time it is called, so later mode changes take effect
     * without registering again; every mode except INTERVAL counts as a single shot.
     */
    fun setPictureCallback() {
        Timber.d("setPictureCallback()")
        droneSdkDelegate.cameraModule?.setMediaFileCallback(object :
            CameraModule.NewMediaFileInfoCallback {
            override fun onNewFileInfo(mediaFile: MediaFileInfo?) {
                mediaFile?.let { onMediaFileCallback(it) }
            }
        })
        droneSdkDelegate.cameraModule?.setIsSingleShotResolver {
            mode == CameraControllerMode.SINGLE_PICTURE
                    || mode == CameraControllerMode.TEMPORARY_SINGLE_FROM_INTERVAL
                    || mode == CameraControllerMode.TEMPORARY_SINGLE_FROM_SPFM
                    || mode == CameraControllerMode.SINGLE_PICTURE_FOR_MISSION
        }
    }

    fun cancelLoadingPreview() {
        Timber.d("cancelLoadingPreview(), loadingPreviewJob=$loadingPreviewJob")
        loadingPreviewJob?.cancel()
    }

    private fun onMediaFileCallback(mediaFile: MediaFileInfo) {
        Timber.d("onMediaFileCallback(), mode=${mode}, mediaFile.index=${mediaFile.index}")
        // oldMode is taken before the TEMPORARY branches overwrite mode, so retry handles the file
        // in its original mode; for TEMPORARY_SINGLE_FROM_INTERVAL that restarts interval shooting
        // again.
        val oldMode= mode
        // Restores the mode the file arrived in and handles the file again
        val retry = {
            Timber.d("onMediaFileCallback(), mode=${mode}, mediaFile.index=${mediaFile.index} retry")
            capturingImageListener?.onCapturingResult(Result.Loading)
            mode = oldMode
            onMediaFileCallback(mediaFile)
        }

        // Cleared for every file and set again only in the INTERVAL branch, so a single shot
        // between interval files pauses the stall check until the next interval file.
        lastIntervalImageReceivedTime = null
        when (mode) {
            CameraControllerMode.INTERVAL -> {
                lastIntervalImageReceivedTime = System.currentTimeMillis()
                // Location falls back in order: the file's own location, then the drone's current
                // location, then a default MyLatLng().
                val droneLocation =
                    droneSdkDelegate.getMediaFileLocation(mediaFile) ?: droneSdkDelegate.droneLocation ?: MyLatLng()
                intervalPictureCapturingListener?.onIntervalImageCapturing(droneLocation)
            }
            CameraControllerMode.SINGLE_PICTURE -> {
                // Success is reported only after the preview fetch returns; a timeout and any
                // other exception are turned into separate error types, both with retry.
                loadingPreviewJob = coroutineScope.launch(Dispatchers.Main) {
                    try {
                        withTimeout(LOAD_PREVIEW_TIMEOUT) {
                            droneSdkDelegate.cameraModule?.fetchMediaFilePreview(mediaFile)
                        }
                        capturingImageListener?.onCapturingResult(Result.Success(mediaFile))
                    } catch (e: Exception) {
                        if(e is TimeoutCancellationException) {
                            val exception = FetchingPreviewTimeoutException("Timeout fetching preview after $LOAD_PREVIEW_TIMEOUT seconds.", retry)
                            capturingImageListener?.onCapturingResult(Result.Error(exception))
                        }
                        else {
                            capturingImageListener?.onCapturingResult(Result.Error(
                                FetchingPreviewErrorException(e, retry)
                            ))
                        }
                    }
                }
            }
            CameraControllerMode.TEMPORARY_SINGLE_FROM_INTERVAL -> {
                loadingPreviewJob = coroutineScope.launch(Dispatchers.Main) {
                    // Mode goes back to INTERVAL first, so files from the restarted interval
                    // shooting reach the interval listener and not this branch.
                    mode = CameraControllerMode.INTERVAL
                    prepareIntervalMode()
                    // With no interval set or while not playing, the mode stays INTERVAL but the
                    // camera is not restarted until play or setIntervalTime.
                    if (shootingIntervalSeconds > 0 && isPlaying()) {
                        try {
                            droneSdkDelegate.cameraModule?.startShootPhoto()
                        } catch (e: Exception) {
                            Timber.e(e, "startShootPhoto() error")
                        }
                    }
                    // The preview is fetched after interval shooting has been restarted, so its
                    // timeout does not delay the restart.
                    try {
                        withTimeout(LOAD_PREVIEW_TIMEOUT) {
                            droneSdkDelegate.cameraModule?.fetchMediaFilePreview(mediaFile)
                        }
                        capturingImageListener?.onCapturingResult(Result.Success(mediaFile))
                    } catch (e: Exception) {
                        if(e is TimeoutCancellationException) {
                            val exception = FetchingPreviewTimeoutException("Timeout fetching preview after $LOAD_PREVIEW_TIMEOUT seconds.", retry)
                            capturingImageListener?.onCapturingResult(Result.Error(exception))
                        }
                        else {
                            capturingImageListener?.onCapturingResult(Result.Error(
                                FetchingPreviewErrorException(e, retry)
                            ))
                        }
                    }
                }
            }
            // Mission files get no preview and no timeout; the listener receives the file and its
            // location at once.
            CameraControllerMode.SINGLE_PICTURE_FOR_MISSION -> {
                val droneLocation =
                    droneSdkDelegate.getMediaFileLocation(mediaFile) ?: droneSdkDelegate.droneLocation ?: MyLatLng()
                capturingImageForMissionListener?.onCapturingResult(
                    ImageCapturedForMission(mediaFile, droneLocation)
                )
            }
            CameraControllerMode.TEMPORARY_SINGLE_FROM_SPFM -> {
                loadingPreviewJob = coroutineScope.launch(Dispatchers.Main) {
                    // Restored before the preview fetch, so later mission shots reach the mission
                    // listener even while this preview is loading.
                    mode = CameraControllerMode.SINGLE_PICTURE_FOR_MISSION
                    try {
                        withTimeout(LOAD_PREVIEW_TIMEOUT) {
                            droneSdkDelegate.cameraModule?.fetchMediaFilePreview(mediaFile)
                        }
                        capturingImageListener?.onCapturingResult(Result.Success(mediaFile))
                    } catch (e: Exception) {
                        if(e is TimeoutCancellationException) {
                            val exception = FetchingPreviewTimeoutException("Timeout fetching preview after $LOAD_PREVIEW_TIMEOUT seconds.", retry)
                            capturingImageListener?.onCapturingResult(Result.Error(exception))
                        }
                        else {
                            capturingImageListener?.onCapturingResult(Result.Error(
                                FetchingPreviewErrorException(e, retry)
                            ))
                        }
                    }
                }
            }
        }
    }

    /**
     * Stall check: true only in INTERVAL mode while playing, after at least one interval file,
     * once more than the interval plus 4 seconds has passed. With a 3 s interval, a file 8 s ago
     * gives 8000 > 7000, so true; 6 s ago gives false; before the first file it is always false.
     */
    fun isIntervalStoppedWhilePlaying(): Boolean {
        return mode == CameraControllerMode.INTERVAL && shootingIntervalSeconds > 0
                && isPlaying() && lastIntervalImageReceivedTime != null
                && System.currentTimeMillis() - lastIntervalImageReceivedTime!! > (shootingIntervalSeconds + 4) * 1000
    }

    /**
     * Suspends until the camera calls return; each step catches and logs its own errors, so this
     * returns normally even when the camera rejects every call.
     */
    private suspend fun prepareIntervalMode() {
        Timber.d("prepareIntervalMode()")
        val shootPhotoMode = droneSdkDelegate.cameraModule?.getShootPhotoMode()
        // When the camera already reports interval mode, only the interval time is sent again;
        // the defaults are not reapplied.
        if (shootPhotoMode == CameraSettings.ShootPhotoMode.INTERVAL) {
            try {
                droneSdkDelegate.cameraModule?.setShootingTimeInterval(shootingIntervalSeconds)
            } catch (e: Exception) {
                Timber.e(e)
            }
            return
        }
        try {
            // Up to 6 attempts, 2 seconds apart
            retry(
                {
                    Timber.d("attempt $it/6 to setShootPhotoModeInterval()")
                    droneSdkDelegate.cameraModule?.setShootPhotoModeInterval()
                },
                6,
                2000L
            )
            // Runs only when retry returns without throwing; if all attempts fail, the catch skips
            // it, but the defaults below are still tried.
            droneSdkDelegate.cameraModule?.setShootingTimeInterval(shootingIntervalSeconds)
        } catch (e: Exception) {
            Timber.e(e)
        }
        try {
            cameraDefaults?.let {
                droneSdkDelegate.cameraModule?.setCameraDefaults(it)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Suspends and lets camera errors reach the caller; it does not change mode, so the file
     * reaches the mission listener only if setCameraModeCapturingForMission was called first.
     */
    suspend fun takePhotoForMission() {
        if (enableFocusBeforeEachPhotoShoot) {
            droneSdkDelegate.cameraModule?.setFocusTarget(PointF(0.5F, 0.5F))
        }
        (droneSdkDelegate.cameraModule as CameraModuleImpl).setCustomExpandFileName()
        droneSdkDelegate.cameraModule?.shootPhoto()
    }

    /**
     * Returns at once; the shot runs in a coroutine, and its result arrives later through
     * onMediaFileCallback in the capturing listener.
     */
    fun takePhoto(cameraDefaults: CameraDefaults?) {
        Timber.d("takePhoto() cameraDefaults=$cameraDefaults")
        this.cameraDefaults = cameraDefaults
        coroutineScope.launch(Dispatchers.Main) {
            // Only INTERVAL and SINGLE_PICTURE_FOR_MISSION have temporary versions; a plain
            // SINGLE_PICTURE shot keeps its mode.
            if (mode == CameraControllerMode.INTERVAL) {
                mode = CameraControllerMode.TEMPORARY_SINGLE_FROM_INTERVAL
            }
            if (mode == CameraControllerMode.SINGLE_PICTURE_FOR_MISSION) {
                mode = CameraControllerMode.TEMPORARY_SINGLE_FROM_SPFM
            }
            // Loading is sent before any camera call; Error is sent here on failure, and Success
            // only comes from onMediaFileCallback.
            capturingImageListener?.onCapturingResult(Result.Loading)
            try {
                if (enableFocusBeforeEachPhotoShoot) {
                    droneSdkDelegate.cameraModule?.setFocusTarget(PointF(0.5F, 0.5F))
                }
                (droneSdkDelegate.cameraModule as CameraModuleImpl).setCustomExpandFileName()
                // Interval mode on the camera is set up again later by prepareIntervalMode in the
                // TEMPORARY_SINGLE_FROM_INTERVAL branch.
                droneSdkDelegate.cameraModule?.switchCameraToSingleMode()
                // A failure to apply defaults is only logged, and the shot is still taken.
                cameraDefaults?.let {
                    try {
                        droneSdkDelegate.cameraModule?.setCameraDefaults(it)
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
                droneSdkDelegate.cameraModule?.startShootPhoto()
            } catch (e: Exception) {
                capturingImageListener?.onCapturingResult(Result.Error(e))
                Timber.e(e, "takePhoto error")
            }
        }
    }

    fun setIntervalPictureCapturingListener(intervalPictureCapturingListener: IntervalPictureCapturingListener?) {
        Timber.d("setIntervalPictureCapturingListener()")
        this.intervalPictureCapturingListener = intervalPictureCapturingListener
    }

    fun setCapturingImageListener(capturingImageListener: CapturingImageListener?) {
        Timber.d("setCapturingImageListener()")
        this.capturingImageListener = capturingImageListener
    }

    fun setCapturingImageForMissionListener(capturingImageForMissionListener: CapturingImageForMissionListener) {
        Timber.d("setCapturingImageForMissionListener()")
        this.capturingImageForMissionListener = capturingImageForMissionListener
    }

    /**
     * Also starts interval shooting at once if the mode is INTERVAL and playing; 0 or a negative
     * value prevents any start.
     */
    fun setIntervalTime(seconds: Int) {
        Timber.d("seconds: $seconds")
        shootingIntervalSeconds = seconds
        checkIfNeedRunInterval()
    }

    private fun checkIfNeedRunInterval() {
        Timber.d("checkIfNeedRunInterval(), mode=${mode}, shootingIntervalSeconds=$shootingIntervalSeconds")
        if (mode == CameraControllerMode.INTERVAL && shootingIntervalSeconds > 0 && isPlaying()) {
            coroutineScope.launch(Dispatchers.Main) {
                try {
                    // prepareIntervalMode logs its own errors, and startShootPhoto is tried even
                    // when preparation failed.
                    prepareIntervalMode()
                } catch (e: Exception) {
                    Timber.e(e, "checkIfNeedRunInterval(), error")
                }
                try {
                    droneSdkDelegate.cameraModule?.startShootPhoto()
                } catch (e: Exception) {
                    Timber.e(e, "startShootPhoto() error")
                }
            }
        }
    }

    /**
     * Nothing is shot unless the controller is playing and an interval above zero is set.
     */
    fun startIntervalMode() {
        Timber.d("startIntervalMode()")
        mode = CameraControllerMode.INTERVAL
        checkIfNeedRunInterval()
    }

    /**
     * The mode changes at once, while the camera calls run later; stopShootPhoto and
     * switchCameraToSingleMode have their own try blocks, so the switch still runs if stopping
     * fails.
     */
    fun stopIntervalMode() {
        Timber.d("stopIntervalMode()")
        lastIntervalImageReceivedTime = null
        mode = CameraControllerMode.SINGLE_PICTURE
        coroutineScope.launch(Dispatchers.Main) {
            try {
                droneSdkDelegate.cameraModule?.stopShootPhoto()
            } catch (e: Exception) {
                Timber.e(e)
            }
            try {
                droneSdkDelegate.cameraModule?.switchCameraToSingleMode()
            } catch (e: Exception) {
                Timber.e(e, "stopIntervalMode()")
            }
        }
    }

    /**
     * Does not update the stored cameraDefaults, and errors reach the caller.
     */
    suspend fun setCameraDefaults(cameraDefaults: CameraDefaults?) {
        droneSdkDelegate.cameraModule?.setCameraDefaults(cameraDefaults)
    }

    /**
     * Keeps the current mode, so the resulting file is handled by whatever mode is set; any
     * failure except the single-mode switch goes to the listener as Error and is rethrown.
     */
    suspend fun takeCalibrationPhoto(
        cameraDefaults: CameraDefaults?
    ) {
        Timber.d("takeCalibrationPhoto()")

        this.cameraDefaults = cameraDefaults
        try {
            setPictureCallback()
            try {
                droneSdkDelegate.cameraModule?.switchCameraToSingleMode()
            } catch (e: Exception) {
                // A failed switch is logged as non-fatal, and the calibration shot still goes
                // ahead.
                Timber.e(SkyNonFatalException("switchCameraToSingleMode failed.", e))
            }
            droneSdkDelegate.cameraModule?.setCameraDefaults(cameraDefaults)
            capturingImageListener?.onCapturingResult(Result.Loading)
            (droneSdkDelegate.cameraModule as CameraModuleImpl).setCustomExpandFileName()
            droneSdkDelegate.cameraModule?.shootPhoto()
        } catch (e: Exception) {
            Timber.e(e, "takeCalibrationPhoto()")
            capturingImageListener?.onCapturingResult(Result.Error(e))
            throw e
        }
    }

    /**
     * Only sets the mode; no camera call is made.
     */
    fun setCameraModeCapturingForMission() {
        mode = CameraControllerMode.SINGLE_PICTURE_FOR_MISSION
    }

    /**
     * Unlike startIntervalMode, this does not check whether interval shooting should start.
     */
    fun setCameraModeCapturingInterval() {
        mode = CameraControllerMode.INTERVAL
    }

    fun setCameraCaptureType(cameraTypes: CameraTypes) {
        // Launched on the scope's own dispatcher, not Main; errors are only logged.
        coroutineScope.launch {
            try {
                droneSdkDelegate.cameraModule?.selectCameraType(cameraTypes)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    suspend fun setCustomExpandDirectoryName(directoryName: String) {
        droneSdkDelegate.cameraModule?.setCustomExpandDirectoryName(directoryName)
    }

    /**
     * TEMPORARY_* modes last for a single file; onMediaFileCallback replaces them with INTERVAL or
     * SINGLE_PICTURE_FOR_MISSION.
     */
    enum class CameraControllerMode {
        INTERVAL, SINGLE_PICTURE, TEMPORARY_SINGLE_FROM_INTERVAL, SINGLE_PICTURE_FOR_MISSION, TEMPORARY_SINGLE_FROM_SPFM
    }

    interface IntervalPictureCapturingListener {
        fun onIntervalImageCapturing(droneLocation: MyLatLng)
    }

    interface CapturingImageListener {
        /**
         * Receives Loading when a shot starts, then Success with the file or Error with the cause.
         */
        fun onCapturingResult(mediaFile: Result<MediaFileInfo>)
    }

    interface CapturingImageForMissionListener {
        fun onCapturingResult(image: ImageCapturedForMission)
    }
}
