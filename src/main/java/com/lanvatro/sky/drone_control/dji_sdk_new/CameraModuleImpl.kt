/*
 * Adapts the SDK's key-value camera API to the app's CameraModule interface. Each callback-based
 * get, set or action is wrapped in a suspending call that resumes on success and throws on
 * failure. At construction the class subscribes to the connection, storage, shooting, mode and
 * new-file keys, and caches their values in private fields that isConnected, isIntervalShooting
 * and getCameraStorageState read. New files are queued and, after a 500 ms quiet period on the
 * main thread, sent to mediaFileCallback as one file, a list, or groups keyed by second-precision
 * create time. fetchMediaFilePreview enables the media manager, matches those infos against the
 * camera's media list, pulls previews and disables the manager again.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import com.lanvatro.sky.drone_control.ShutterSoundPlayer
import com.lanvatro.sky.drone_control.drone.CameraDefaults
import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.CameraSettings
import com.lanvatro.sky.drone_control.drone.CameraSettings.Aperture
import com.lanvatro.sky.drone_control.drone.CameraSettings.ExposureCompensation
import com.lanvatro.sky.drone_control.drone.CameraSettings.ExposureMode
import com.lanvatro.sky.drone_control.drone.CameraSettings.FocusMode
import com.lanvatro.sky.drone_control.drone.CameraSettings.ISO
import com.lanvatro.sky.drone_control.drone.CameraSettings.MeteringMode
import com.lanvatro.sky.drone_control.drone.CameraSettings.PhotoAspectRatio
import com.lanvatro.sky.drone_control.drone.CameraSettings.ShutterSpeed
import com.lanvatro.sky.drone_control.drone.CameraStorageState
import com.lanvatro.sky.drone_control.drone.CameraStorageType
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.drone_control.drone.DroneCameraType
import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.helpers.getSuspededOrNull
import com.lanvatro.sky.helpers.retry
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraStorageInfo
import dji.sdk.keyvalue.value.camera.CameraStorageInfos
import dji.sdk.keyvalue.value.camera.CameraStorageLocation
import dji.sdk.keyvalue.value.camera.CameraStreamSettingsInfo
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.camera.CameraVideoStreamSourceType
import dji.sdk.keyvalue.value.camera.CustomExpandNameSettings
import dji.sdk.keyvalue.value.camera.DateTime
import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo
import dji.sdk.keyvalue.value.camera.PhotoIntervalShootSettings
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.DoublePoint2D
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.common.EnCodingType
import dji.sdk.keyvalue.value.common.RelativePosition
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.action
import dji.v5.et.create
import dji.v5.et.createCamera
import dji.v5.et.get
import dji.v5.et.listen
import dji.v5.et.set
import dji.v5.manager.KeyManager
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.datacenter.media.MediaFile
import dji.v5.manager.datacenter.media.MediaFileListState
import dji.v5.manager.datacenter.media.MediaFileListStateListener
import dji.v5.manager.datacenter.media.PullMediaFileListParam
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * Maps the five SDK camera models that have a counterpart to DroneCameraType. Every other model
 * becomes UNKNOWN.
 */
fun CameraType.toMSD5DroneCameraType(): DroneCameraType {
    return when (this) {
        CameraType.M3M -> DroneCameraType.M3M
        CameraType.M3E -> DroneCameraType.M3E
        CameraType.MAVIC_3 -> DroneCameraType.MAVIC_3
        CameraType.MAVIC_MINI_2 -> DroneCameraType.MAVIC_MINI_2
        CameraType.MAVIC_AIR_2S -> DroneCameraType.MAVIC_AIR_2S
        else -> DroneCameraType.UNKNOWN
    }
}

/**
 * The class is its own CoroutineScope, so every launch and async inside it runs in
 * coroutineContext, and release() cancels them all together. shutterSoundPlayer plays once for
 * each newly generated file that arrives while a media callback is set.
 */
class CameraModuleImpl(
    val shutterSoundPlayer: ShutterSoundPlayer,
) : CameraModule, CoroutineScope {

    /**
     * Because of SupervisorJob, a failing child such as the init job does not cancel the scope or
     * its sibling coroutines. Dispatchers.IO runs all of them off the main thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()

    /**
     * This handler is used only to debounce callbackRunnable. Because it is bound to the main
     * looper, that runnable runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Filled by the init job, or lazily by getCameraSupportedTypes. It stays null while neither
     * read has succeeded, and droneCameraType then reports UNKNOWN.
     */
    private var cameraType: CameraType? = null
    private var cameraStorageInfos: CameraStorageInfos? = null
    private var cameraStorageInfoList: List<CameraStorageInfo>? = null
    /**
     * Rebuilt by onCameraStorageInfos and null until the first storage infos arrive. isConnected
     * requires it to be non-null.
     */
    private var _cameraStorageState: CameraStorageState? = null

    private var _isConnected: Boolean = false
    /**
     * Reads true only after the connection key has reported true and storage infos have produced a
     * state. A camera that reports connected still reads false here until its storage info
     * arrives.
     */
    override val isConnected: Boolean
        get() = _isConnected && _cameraStorageState != null

    private var _isShooting: Boolean = false
    /**
     * Set through setIsSingleShotResolver. It is consulted only when callbackRunnable finds more
     * than one pending file; if it returns true, the whole batch is sent as one list.
     */
    private var isSingleShot: (() -> Boolean)? = null

    val isShooting: Boolean
        get() = _isShooting

    /**
     * When false, setCustomExpandFileName returns at once and changes nothing on the camera.
     */
    var forNoyaTests: Boolean = false

    /**
     * Holds the second-precision create times that callbackRunnable has already grouped. Any time
     * in this set is skipped on later runs, and setMediaFileCallback empties the set.
     */
    private val intervalCapturingTimes = mutableSetOf<MyDateTime>()


    private var initializeCameraJob: Job? = null


    /**
     * Written once by the init job. If that read failed it stays null, and the file-name template
     * then receives the text null for both bounds.
     */
    private var focusRange: Pair<Int, Int>? = null
    /**
     * Holds the last value read by getFocusRingValue. It is 0 before the first read and after a
     * read that returned null.
     */
    private var focusValue: Int = 0

    /**
     * Kept up to date by the KeyCameraMode listener. isIntervalShooting compares it with
     * PHOTO_INTERVAL.
     */
    private var _cameraMode: CameraMode = CameraMode.UNKNOWN

    /**
     * Mirror of the media manager's list state, written only by the listener below. The recovery
     * path in fetchMediaFilePreview reads this mirror, while its first path reads the manager
     * directly.
     */
    private var mediaFileListState = MediaFileListState.UNKNOWN

    /**
     * Registered in init and re-registered after fetchMediaFilePreview resets the media manager. A
     * null state from the SDK is stored as UNKNOWN, so the mirror never holds null.
     */
    private var mediaFileListStateListener = MediaFileListStateListener { mediaFileListState ->
        Timber.d("old:mediaFileListState=${this.mediaFileListState}, new:mediaFileListState=$mediaFileListState")
        if (mediaFileListState != null) {
            this.mediaFileListState = mediaFileListState
        } else {
            this.mediaFileListState = MediaFileListState.UNKNOWN
        }
    }

    /**
     * While this is null, newly generated files are neither queued nor announced with the shutter
     * sound. release() sets it back to null.
     */
    internal var mediaFileCallback: CameraModule.NewMediaFileInfoCallback? = null

    /**
     * A buffer between the new-file key listener, which adds one entry per file, and
     * callbackRunnable, which copies the whole queue and then empties it.
     */
    private var generatedMediaFilesQueue: ConcurrentLinkedQueue<GeneratedMediaFileInfo> =
        ConcurrentLinkedQueue()

    /**
     * Holds the last value passed to selectCameraType, RGB at start. When it is WMV,
     * sendGroupedFiles removes the element at index 1 from each group.
     */
    private var selectedCameraTypes: CameraTypes? = CameraTypes.RGB

    /**
     * Runs 500 ms after the last new-file event. Example without a single-shot resolver: three
     * files stamped 21:01:02 and two stamped 21:01:03 give two times that have not been seen
     * before. lists then holds a group of three and a group of two, both times are recorded, and
     * sendGroupedFiles sends them as two stages.
     */
    private val callbackRunnable = Runnable {
        // The queue is copied before it is cleared, so the rest of the runnable works on a fixed
        // list.
        val list = generatedMediaFilesQueue.toList()
        generatedMediaFilesQueue.removeAll { true }

        Timber.d("mediaFileCallback in callbackRunnable, list.size=${list.size}")

        if (list.isEmpty()) {
            return@Runnable
        }
        if (list.size > 1) {
            // When the resolver returns true, time grouping and the seen-times filter are skipped,
            // and every pending file goes out as one NewSdkMediaFileInfoList.
            if (isSingleShot?.invoke() == true) {
                Timber.d("SingleShot mode active: sending all images as one group.")
                mediaFileCallback?.onNewFileInfo(NewSdkMediaFileInfoList(list))
                return@Runnable
            }
            // toMyDateTime keeps only whole seconds, so files created within the same second share
            // one key.
            val listTimes: Set<MyDateTime> =
                list.map { generatedMediaFile -> generatedMediaFile.createTime.toMyDateTime() }
                    .toSet()

            // Drops the times already grouped since the last setMediaFileCallback. Files carrying
            // such a time are not sent at all in this branch.
            val list2 = listTimes.filter { !intervalCapturingTimes.contains(it) }

            // Builds one sub-list per remaining time, following the set's order of first
            // appearance. Each sub-list keeps its files in queue order.
            val lists = list2.map { time ->
                list.filter { generatedMediaFile -> generatedMediaFile.createTime.toMyDateTime() == time }
            }

            Timber.d("mediaFileCallback in callbackRunnable, lists.size=${lists.size}")

            // The times are recorded before the coroutine sends them, so a later batch from the
            // same second is filtered out even if sending has not finished yet.
            intervalCapturingTimes.addAll(list2)
            // sendGroupedFiles is suspending, so it runs in the IO scope. In this branch the
            // callback is therefore invoked off the main thread, unlike the single-shot and
            // single-file branches, which call it from the runnable itself.
            launch {
                sendGroupedFiles(lists)
            }
        } else if (list.size == 1) {
            // A single pending file is sent directly, and its time is not added to
            // intervalCapturingTimes.
            mediaFileCallback?.onNewFileInfo(NewSdkMediaFileInfo(list[0]))
        }
    }

    /**
     * when there are many images captured at once,
     * callback mediaFileCallback is saving them by several missions.
     * grouping them by interval capturing time to fix it.
     * 3 missions for 3 images for 1 second
     *   21:01:02 mission:0 img:0
     *   21:01:02 mission:1 img:1
     *   21:01:02 mission:2 img:2
     * grouping them by interval capturing time
     * 1 mission for 3 images for 1 second
     *   21:01:02 mission:0 img:0
     *   21:01:02 mission:0 img:1
     *   21:01:02 mission:0 img:2
     */
    private suspend fun sendGroupedFiles(groupedFiles: List<List<GeneratedMediaFileInfo>>) {
        // Each group becomes nothing if empty, a single info if one file remains, or a list
        // otherwise. With WMV selected, a group of three becomes a list of two, a group of two
        // becomes a single info, and a group of one is kept.
        if (groupedFiles.isEmpty()) return
        val mySdkMediaFileInfoLists = groupedFiles.mapNotNull { files ->
            val fixedFiles =
                if (selectedCameraTypes == CameraTypes.WMV) files.filterIndexed { index, _ -> index != 1 }
                else files
            if (fixedFiles.isEmpty()) {
                null
            } else if (fixedFiles.size == 1) {
                NewSdkMediaFileInfo(fixedFiles[0])
            } else {
                NewSdkMediaFileInfoList(fixedFiles)
            }
        }
        // A single surviving entry is sent unchanged. Any other count, including zero, takes the
        // else branch and is wrapped in NewSdkMediaFileInfoGroups after the stage fields are
        // rewritten.
        if (mySdkMediaFileInfoLists.size == 1) {
            /**
             * when single mission 1+ images are taken at once
             */
            mediaFileCallback?.onNewFileInfo(mySdkMediaFileInfoLists[0])
        } else {
            /**
             * when multiple mission 1+ images are taken at once
             */
            mediaFileCallback?.onNewFileInfo(NewSdkMediaFileInfoGroups(mySdkMediaFileInfoLists.mapIndexed { index, sdkMediaFileInfo ->
                val time = sdkMediaFileInfo.myDateTime!!
                // Example with three entries whose own siblingsCount is 5: indices 0, 1 and 2 get
                // siblingsCount 5, 4 and 3, stageCount 3 and stageIndex 0, 1 and 2. The time
                // object is changed in place, so the receiver sees the new values through the info
                // itself.
                val siblingsCount = time.siblingsCount
                Timber.d("siblingsCount=$siblingsCount, stageCount=${time.stageCount}, stageIndex=${time.stageIndex}")
                time.siblingsCount = siblingsCount - index
                time.stageCount = mySdkMediaFileInfoLists.size
                time.stageIndex = index

                Timber.d("fixed siblingsCount=${siblingsCount - index}, stageCount=${time.stageCount}, stageIndex=${time.stageIndex}")
                sdkMediaFileInfo
            }))
        }
    }

    /**
     * Template for the custom file-name suffix. It is assigned at the end of init and filled in by
     * setCustomExpandFileName.
     */
    private var imgExt: String

    /**
     * Every key listener is registered with this object as its holder, so release() can drop them
     * all with a single cancelListen(this).
     */
    init {
        Timber.d("init")
        CameraKey.KeyConnection.create(ComponentIndexType.LEFT_OR_MAIN).listen(this) {
            Timber.d("CameraKey.KeyConnection $it")
            // A null connection value counts as disconnected.
            _isConnected = it ?: false
        }
        CameraKey.KeyCameraStorageInfos.create(ComponentIndexType.LEFT_OR_MAIN)
            .listen(this) { cameraStorageInfos ->
                onCameraStorageInfos(cameraStorageInfos)
            }
        CameraKey.KeyIsShootingPhoto.create(ComponentIndexType.LEFT_OR_MAIN).listen(this) {
            Timber.d("CameraKey.KeyIsShootingPhoto $it")
            _isShooting = it ?: false
        }
        CameraKey.KeyCameraMode.create(ComponentIndexType.LEFT_OR_MAIN).listen(this) {
            _cameraMode = it ?: CameraMode.UNKNOWN
            Timber.d("CameraKey.KeyCameraMode $it")
        }
        CameraKey.KeyNewlyGeneratedMediaFile.create(ComponentIndexType.LEFT_OR_MAIN)
            .listen(this) {
                Timber.d("CameraKey.KeyNewlyGeneratedMediaFile $it, index=${it?.index}")
                // Files that arrive while no callback is set are dropped here and never queued.
                if (it != null && mediaFileCallback != null) {
                    shutterSoundPlayer.play()
                    generatedMediaFilesQueue.add(it)
                    // Removing the pending runnable before posting it again restarts the 500 ms
                    // timer. Files arriving less than 500 ms apart are therefore handled together
                    // by one run of callbackRunnable.
                    handler.removeCallbacks(callbackRunnable)
                    handler.postDelayed(
                        callbackRunnable, 500
                    )
                }
            }
        // Keeps the mediaFileListState mirror in step with the shared media manager from
        // construction onward.
        MediaDataCenter.getInstance().mediaManager.addMediaFileListStateListener(
            mediaFileListStateListener
        )

        // Each setup step has its own try/catch, so a failed step is logged and the next one still
        // runs. The reads pass 3 as the attempt count to the retry helper. Other methods can run
        // while this job is still in progress and may see cameraType or focusRange still null.
        initializeCameraJob = launch {
            try {
                cameraType = retry({ readCameraType(it) }, 3)
                Timber.d("cameraType=$cameraType")
                // Records the model name under camera_type for crash reports, or the text unknown
                // when the type could not be read.
                FirebaseCrashlytics.getInstance().setCustomKey("camera_type", cameraType?.name ?: "unknown")
            } catch (e: Exception) {
                Timber.e(e)
            }
            // Only M3M gets the mechanical shutter disabled. If the type read failed, cameraType
            // is null, so this step and the RGB stream selection below are both skipped.
            if (cameraType == CameraType.M3M) {
                try {
                    retry({ disableMechanicalShutter(it) }, 3)
                    Timber.d("setMechanicalShutterEnabled(false) success")
                } catch (e: Exception) {
                    Timber.e(e, "setMechanicalShutterEnabled failed")
                }
            }
            try {
                val focusRange = retry({ readFocusRingRange(it) }, 3)
                // The qualified this is needed because the local val of the same name hides the
                // field.
                this@CameraModuleImpl.focusRange = focusRange
            } catch (e: Exception) {
                Timber.e(e)
            }
            try {
                retry({ readCameraStreamSettings(it) }, 3)
            } catch (e: Exception) {
                Timber.e(e)
            }
            Timber.d("check KeyCaptureCameraStreamSettings")
            // Also resets selectedCameraTypes to RGB, because selectCameraType writes that field
            // before it contacts the camera.
            if (cameraType == CameraType.M3M) {
                try {
                    selectCameraType(CameraTypes.RGB)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            // Runs after the setup steps, so the logged ranges reflect the camera after the
            // shutter and stream settings above.
            logCameraRanges()
        }

        // Pattern with min, max and value placeholders
        imgExt = "FRVMin{min}FRVMax{max}FRV{value}"
    }


    /**
     * The resolver is called when callbackRunnable delivers files, not when they are captured, so
     * its answer reflects the state at delivery time.
     */
    override fun setIsSingleShotResolver(resolver: () -> Boolean) {
        isSingleShot = resolver
    }

    /**
     * The seventh argument is fixed at 0 and the other fields are copied from the SDK DateTime.
     * The grouping in callbackRunnable compares these values with == and through a set.
     */
    private fun DateTime.toMyDateTime(): MyDateTime {
        return MyDateTime(year, month, day, hour, minute, second, 0)
    }

    /**
     * Suspends until the key set answers. On failure it logs a camera status snapshot through
     * logCameraFailure, then throws NewDJIErrorException.
     */
    internal suspend fun setMechanicalShutterEnabled(enabled: Boolean) {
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

    /**
     * Runs the ISO read in a coroutine of the class scope and returns at once. The value only
     * appears in the log.
     */
    private fun logISOValue() {
        launch {
            val iso = CameraKey.KeyISO.createCamera(ComponentIndexType.LEFT_OR_MAIN).get()
            Timber.d("ISO=$iso")
        }
    }

    /**
     * A null cameraType maps to UNKNOWN, so before the type is read this property never returns
     * null.
     */
    override val droneCameraType: DroneCameraType
        get() {
            return cameraType?.toMSD5DroneCameraType()
                ?: DroneCameraType.UNKNOWN
        }

    /**
     * If the type cannot be read, the method returns RGB alone. M3M is the only model that also
     * offers RGB_AND_NDVI. This read passes 2 and 500L to the retry helper, unlike the init job.
     */
    override suspend fun getCameraSupportedTypes(): List<CameraTypes> {
        // the camera type is only requested once and then kept
        try {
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
            return listOf(CameraTypes.RGB)
        }

        try {
            return when (cameraType) {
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

    /**
     * selectedCameraTypes is updated before the SDK call, so it changes even when the set fails.
     * For null or any value other than RGB and RGB_AND_NDVI, nothing is sent to the camera.
     */
    override suspend fun selectCameraType(cameraType: CameraTypes?) {
        Timber.d("selectCameraType(cameraType=$cameraType)")
        selectedCameraTypes = cameraType
        val cameraStreamSettingsInfo = when (cameraType) {
            CameraTypes.RGB_AND_NDVI -> {
                Timber.d("setCameraStreamSettings(RGB_AND_NDVI)")
                // Asks for the RGB and NDVI sources plus the four MS_ sources in a single stream
                // settings object.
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

            // Plain RGB sends only DEFAULT_CAMERA as the source.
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
                return
            }
        }
        setCameraStreamSettings(cameraStreamSettingsInfo = cameraStreamSettingsInfo)
    }

    private fun setCameraStreamSettingsMakeError(error: IDJIError): NewDJIErrorException {
        val e = NewDJIErrorException(error)
        return e
    }

    /**
     * On failure the error is logged twice, once with the status snapshot and once as the
     * exception, before it is thrown to the caller.
     */
    suspend fun setCameraStreamSettings(cameraStreamSettingsInfo: CameraStreamSettingsInfo) {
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

    // Reads the camera's supported value ranges one by one and writes them to the log.
    suspend fun logCameraRanges() {
        // The fourteen reads run strictly one after another, so the total time is the sum of all
        // of them. Every value goes through getSuspededOrNull, and whatever it yields is printed
        // as it is.
        val shutterSpeedRange =
            CameraKey.KeyShutterSpeedRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val focusRingMinValue =
            CameraKey.KeyCameraFocusRingMinValue.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val focusRingMaxValue =
            CameraKey.KeyCameraFocusRingMaxValue.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val exposureCompensationRange =
            CameraKey.KeyExposureCompensationRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val exposureModeRange =
            CameraKey.KeyExposureModeRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val isoRange = CameraKey.KeyISORange.create(ComponentIndexType.LEFT_OR_MAIN)
            .getSuspededOrNull { NewDJIErrorException(it) }
        val videoStreamSourceRange =
            CameraKey.KeyCameraVideoStreamSourceRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val cameraModeRange =
            CameraKey.KeyCameraModeRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val colorRange = CameraKey.KeyCameraColorRange.create(ComponentIndexType.LEFT_OR_MAIN)
            .getSuspededOrNull { NewDJIErrorException(it) }
        val photoFileFormatRange =
            CameraKey.KeyPhotoFileFormatRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val apertureRange =
            CameraKey.KeyCameraApertureRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val flatModeRange =
            CameraKey.KeyCameraFlatModeRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val photoRatioRange =
            CameraKey.KeyPhotoRatioRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }
        val intervalModeParamRange =
            CameraKey.KeyIntervalModeParamRange.create(ComponentIndexType.LEFT_OR_MAIN)
                .getSuspededOrNull { NewDJIErrorException(it) }

        Timber.d(
            """
                ---- Camera Ranges: ----

                keyShutterSpeedRange=$shutterSpeedRange
                keyCameraFocusRingMinValue=$focusRingMinValue
                keyCameraFocusRingMaxValue=$focusRingMaxValue
                keyExposureCompensationRange=$exposureCompensationRange
                keyExposureModeRange=$exposureModeRange
                keyISORange=$isoRange
                keyCameraVideoStreamSourceRange=$videoStreamSourceRange

                keyCameraModeRange=$cameraModeRange
                keyCameraColorRange=$colorRange
                keyPhotoFileFormatRange=$photoFileFormatRange
                keyCameraApertureRange=$apertureRange
                keyCameraFlatModeRange=$flatModeRange
                keyPhotoRatioRange=$photoRatioRange
                keyIntervalModeParamRange=$intervalModeParamRange
            """.trimIndent()
        )
    }

    // Logs a failed camera operation together with a snapshot of the camera status.
    internal fun logCameraFailure(operation: String, error: IDJIError) {
        // runBlocking holds whichever thread called this method until every snapshot read has
        // finished. If building the snapshot throws, only that exception's message is logged next
        // to the original error.
        val exception = NewDJIErrorException(error)
        try {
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

    /**
     * Cached camera state kept here is printed beside values read live from the camera keys. The
     * nullable fields start as null, so a null in the snapshot can also mean the field was never
     * assigned.
     */
    // Reads each camera key in turn and formats the results next to the cached camera fields.
    private suspend fun buildCameraStatusSnapshot(): String {
        // The local cameraStorageInfos hides the field of the same name, so storageInfos in the
        // output is a live read, while cameraStorageState is the cached summary.
        val defaultCameraIndex = ComponentIndexType.LEFT_OR_MAIN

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

    /**
     * Logs the current camera state first, then sets PHOTO_NORMAL. A failure throws a plain
     * Exception with the error text and does not go through logCameraFailure.
     */
    override suspend fun setCameraModePhoto() {
        Timber.d("setCameraModePhoto()")
        logCameraStateBeforeModeSwitch("PHOTO_NORMAL")
        suspendCoroutine { continuation ->
            CameraKey.KeyCameraMode.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    CameraMode.PHOTO_NORMAL,
                    onSuccess = {
                        Timber.d("setCameraModePhoto() - PHOTO_MODE - succeeded!")
                        continuation.resume(Unit)
                    },
                    onFailure = {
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
        suspendCoroutine { continuation ->
            CameraKey.KeyCameraMode.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    CameraMode.PHOTO_NORMAL,
                    onSuccess = {
                        Timber.d("setShootPhotoModeSingle() - succeeded!")
                        continuation.resume(Unit)
                    },
                    onFailure = {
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
            CameraKey.KeyCameraMode.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    CameraMode.PHOTO_INTERVAL,
                    onSuccess = {
                        Timber.d("setShootPhotoModeInterval() - succeeded!")
                        continuation.resume(Unit)
                    },
                    onFailure = {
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

        this.cameraStorageInfos = cameraStorageInfos
        cameraStorageInfoList = cameraStorageInfos?.cameraStorageInfoList
        _cameraStorageState = cameraStorageInfos?.let {
            it.cameraStorageInfoList

            // The support flags read the field assigned a few lines above. Here it holds the same
            // list as it.cameraStorageInfoList.
            val supportSdCardStorage = cameraStorageInfoList?.map { info -> info.storageType }?.contains(
                CameraStorageLocation.SDCARD
            ) ?: false
            val supportInternalStorage = cameraStorageInfoList?.map { info -> info.storageType }?.contains(
                CameraStorageLocation.INTERNAL
            ) ?: false
            val cameraStorageType = when (it.currentCameraStorageInfo?.storageType) {
                CameraStorageLocation.SDCARD -> CameraStorageType.SDCARD
                CameraStorageLocation.INTERNAL -> CameraStorageType.INTERNAL
                else -> CameraStorageType.UNKOWN
            }
            // Only the first entry for each location counts. A location missing from the list
            // gives a count of 0.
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
        val currentMode = CameraKey.KeyCameraMode.create(ComponentIndexType.LEFT_OR_MAIN)
            .getSuspededOrNull { error -> NewDJIErrorException(error) }

        val isShootingPhoto = CameraKey.KeyIsShootingPhoto.create(ComponentIndexType.LEFT_OR_MAIN)
            .getSuspededOrNull { error -> NewDJIErrorException(error) }

        val isRecording = CameraKey.KeyIsRecording.create(ComponentIndexType.LEFT_OR_MAIN)
            .getSuspededOrNull { error -> NewDJIErrorException(error) }

        Timber.d("Before switching camera mode to %s: currentCameraMode=%s, isShootingPhoto=%s, isRecording=%s",
            targetMode, currentMode, isShootingPhoto, isRecording)
    }

    // Release
    override fun release() {
        // Removes the key listeners and media-list listeners and clears the callback before the
        // scope is cancelled. After that, frames still queued for callbackRunnable find no
        // callback, and new launches do not start.
        KeyManager.getInstance().cancelListen(this)
        MediaDataCenter.getInstance().mediaManager.removeMediaFileListStateListener(mediaFileListStateListener)
        MediaDataCenter.getInstance().mediaManager.removeAllMediaFileListStateListener()

        mediaFileCallback = null
        initializeCameraJob?.cancel()

        // Cancelling the scope also cancels initializeCameraJob and any pending fetchAsync
        // children.
        cancel("cancel camera scope")
        // Fires the stop-shoot action with empty callbacks, so release returns without waiting and
        // ignores the outcome.
        CameraKey.KeyStopShootPhoto.create(ComponentIndexType.LEFT_OR_MAIN).action(
                EmptyMsg(),
                { },
                { }
        )
    }

    /**
     * Returns false until the storage infos have been received at least once.
     */
    override fun isInternalStorageSupported(): Boolean = _cameraStorageState?.supportInternalStorage ?: false

    override fun getCameraStorageState(): CameraStorageState? {
        // The returned value is whatever _cameraStorageState holds when this method returns. Fresh
        // infos reach it only through the onSuccess handler.
        CameraKey.KeyCameraStorageInfos.create(ComponentIndexType.LEFT_OR_MAIN).get(
                onSuccess = {
                    onCameraStorageInfos(it)
                    it?.let {
                        // The count comes from the state onCameraStorageInfos has just rebuilt, so
                        // the SD card switch is decided on the fresh infos.
                        val sdCardAvailableCaptureCount = _cameraStorageState?.sdCardAvailableCaptureCount ?: 0L

                        // Make sure that we always write to the SD card first
                        if (it.currentStorageType == CameraStorageLocation.INTERNAL && sdCardAvailableCaptureCount > 0) {
                            switchToSDCARDStorage()
                        }
                    }
                }
        )
        return _cameraStorageState
    }

    /**
     * The key is set without callbacks, so the caller learns neither success nor failure. The next
     * storage infos report the result.
     */
    override fun switchToInternalStorage() {
        CameraKey.KeyCameraStorageLocation.create(ComponentIndexType.LEFT_OR_MAIN).set(
                CameraStorageLocation.INTERNAL,
        )
    }

    /**
     * Like switchToInternalStorage, this is fire-and-forget. getCameraStorageState calls it when
     * the camera writes to internal storage while the SD card still has capacity.
     */
    override fun switchToSDCARDStorage() {
        CameraKey.KeyCameraStorageLocation.create(ComponentIndexType.LEFT_OR_MAIN).set(
                CameraStorageLocation.SDCARD
        )
    }

    override suspend fun getShootPhotoMode() = suspendCoroutine<CameraSettings.ShootPhotoMode> { continuation ->
        Timber.d("getShootPhotoMode()")
        CameraKey.KeyCameraMode.create(ComponentIndexType.LEFT_OR_MAIN).get(
            {
                Timber.d("onShootPhotoModeSuccess $it")
                // PHOTO_NORMAL and PHOTO_INTERVAL map to SINGLE and INTERVAL; any other mode and
                // null become UNKNOWN.
                ShootPhotoModeHandler(continuation).invoke(it)
            },
            { error ->
                Timber.e(error.toString())
                // A read failure throws a plain Exception carrying the error text, not
                // NewDJIErrorException.
                continuation.resumeWithException(Exception(error.toString()))
            }
        )
    }

    /**
     * Both values come from the listeners, so this is true only while the camera reports shooting
     * in PHOTO_INTERVAL mode.
     */
    override fun isIntervalShooting() = (_isShooting && CameraMode.PHOTO_INTERVAL == _cameraMode)

    /**
     * Settings are applied in a fixed order. Most steps catch and log their own failure so that
     * later settings are still applied. Failures of setPhotoFileFormat, setMeteringMode, the focus
     * mode calls, the MANUAL exposure fallback and setFocusTarget are not caught, and they stop
     * the remaining steps.
     */
    override suspend fun setCameraDefaults(cameraDefaults: CameraDefaults?) {
        Timber.d("setCameraDefaults($cameraDefaults)")
        // Without defaults there is nothing to apply.
        cameraDefaults ?: return

        try {
            setExposureMode(cameraDefaults.exposureMode)
        } catch (ex: Exception) {
            Timber.e(ex, "setExposureMode() failed")
            // If the requested exposure mode is rejected, MANUAL is tried. A failure of that
            // fallback propagates to the caller.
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

        // The focus mode is set before any ring value or target, so a stored ring value is applied
        // after the camera is in MANUAL mode.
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
                    // getFocusRingValue also refreshes focusValue. A failure of that read lands in
                    // the same catch and also falls back to the centre target.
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

    /**
     * A failure throws a plain Exception with the error text.
     */
    suspend fun setDewarpingEnabled(enabled: Boolean) {
        Timber.d("setDewarpingEnabled($enabled)")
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

    /**
     * Appends the given text to the end of the directory name in UTF-8, with forceCreateFolder
     * set.
     */
    override suspend fun setCustomExpandDirectoryName(directoryName: String) {
        Timber.d("setCustomExpandDirectoryName($directoryName)")
        suspendCoroutine<Unit> { continuation ->
            val key = CameraKey.KeyCustomExpandDirectoryNameSettings.create(ComponentIndexType.LEFT_OR_MAIN)
            val customExpandNameSettings = CustomExpandNameSettings().apply {
                customContent = directoryName
                encodingType = EnCodingType.UTF8
                forceCreateFolder = true
                relativePosition = RelativePosition.POSITION_END
            }
            key.set(customExpandNameSettings, {
                continuation.resume(Unit)
            }) { djiError ->
                continuation.resumeWithException(NewDJIErrorException(djiError))
            }
        }
    }

    // In focus test mode, file names get the focus ring range and the current focus value appended.
    suspend fun setCustomExpandFileName() {
        // The focus ring is read first and can throw before anything is set. Example: focusRange 0
        // to 100 and a ring value of 37 give FRVMin0FRVMax100FRV37. Unlike the directory version,
        // forceCreateFolder is left unset.
        if (!forNoyaTests) return
        this.focusValue = getFocusRingValue()
        val directoryName =
            imgExt
                .replace("{min}", focusRange?.first.toString())
                .replace("{max}", focusRange?.second.toString())
                .replace("{value}", focusValue.toString())
        suspendCoroutine<Unit> { continuation ->
            val key = CameraKey.KeyCustomExpandFileNameSettings.create(ComponentIndexType.LEFT_OR_MAIN)
            val customExpandNameSettings = CustomExpandNameSettings().apply {
                customContent = directoryName
                encodingType = EnCodingType.UTF8
                relativePosition = RelativePosition.POSITION_END
            }
            key.set(customExpandNameSettings, {
                continuation.resume(Unit)
            }) { djiError ->
                continuation.resumeWithException(NewDJIErrorException(djiError))
            }
        }
    }

    /**
     * Passing null stops new files from being queued.
     */
    override fun setMediaFileCallback(mediaFileCallback: CameraModule.NewMediaFileInfoCallback?) {
        Timber.d("setMediaFileCallback()")
        this.mediaFileCallback = mediaFileCallback
        // Clearing the seen times lets a new receiver get groups for seconds that were already
        // sent to an earlier one.
        intervalCapturingTimes.clear()
    }

    override suspend fun getFocusRingValueUpperBound(): Int {
        Timber.d("getFocusRingValueUpperBound()")
        // Resolution of the continuation is left to the two handler objects passed to get.
        return suspendCoroutine { continuation ->
            val key = CameraKey.KeyCameraFocusRingMaxValue.create(ComponentIndexType.LEFT_OR_MAIN)
            key.get(FocusRingUpperBoundSuccessHandler(continuation), FocusRingUpperBoundErrorHandler(continuation))
        }
    }

    /**
     * Reads the maximum, then the minimum, each on its own. The result is null unless both yield a
     * value. Example: min 0 and max 100 return 0 to 100.
     */
    override suspend fun getFocusRingValueRange(): Pair<Int, Int>? {
        val maxValueKey = CameraKey.KeyCameraFocusRingMaxValue.create(ComponentIndexType.LEFT_OR_MAIN)
        val max =
            maxValueKey.getSuspededOrNull { NewDJIErrorException(it) }
        val minValueKey = CameraKey.KeyCameraFocusRingMinValue.create(ComponentIndexType.LEFT_OR_MAIN)
        val min =
            minValueKey.getSuspededOrNull { NewDJIErrorException(it) }

        return if (max != null && min != null) {
            min to max
        } else {
            null
        }
    }

    /**
     * fetchMediaFilePreview calls this first and pairs it with disableMediaManager in its finally
     * block.
     */
    private suspend fun enableMediaManager() {
        Timber.d("enableMediaManager()")
        suspendCoroutine<Unit> { continuation ->
            MediaDataCenter.getInstance().mediaManager.enable(
                object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(error: IDJIError) {
                        continuation.resumeWithException(NewDJIErrorException(error))
                    }
                }
            )
        }
    }

    /**
     * Runs from the finally block of fetchMediaFilePreview. If it throws there, its exception
     * replaces any earlier one from that method.
     */
    private suspend fun disableMediaManager() {
        Timber.d("disableMediaManager()")
        suspendCoroutine<Unit> { continuation ->
            MediaDataCenter.getInstance().mediaManager.disable(
                object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(error: IDJIError) {
                        continuation.resumeWithException(NewDJIErrorException(error))
                    }
                }
            )
        }
    }

    /**
     * Searches the manager's current list without pulling anything, so it succeeds only if the
     * list already holds the file. A missing single file, any missing member of a list, or an
     * unsupported info type throws DroneError.
     */
    private fun fetchMediaFile(mediaFileInfo: MediaFileInfo) {
        Timber.d("fetchMediaFile(${mediaFileInfo.index})")
        val mediaFileList = MediaDataCenter.getInstance().mediaManager.mediaFileListData.data
        Timber.d("mediaFileListData=${mediaFileList.size}")
        when (mediaFileInfo) {
            is NewSdkMediaFileInfo -> {
                // Files are matched by fileIndex against the info's index.
                // The result is stored on the info object, since this method returns nothing.
                val mediaFile = mediaFileList.firstOrNull { it.fileIndex == mediaFileInfo.index }
                if (mediaFile != null) {
                    logMediaFile(mediaFile)
                    mediaFileInfo._mediaFile = mediaFile
                } else {
                    if (mediaFileList.isEmpty()) {
                        throw DroneError("Can't find media file, mediaFileList is empty")
                    } else {
                        // The message reports the fileIndex of the list's first entry next to the
                        // wanted index.
                        val lastIndex = mediaFileList[0].fileIndex
                        throw DroneError("Can't find media file, last index in mediaFileList is $lastIndex, current is ${mediaFileInfo.index}")
                    }
                }
            }

            is NewSdkMediaFileInfoList -> {
                // Each member that is found gets its _mediaFile assigned in place, even if the
                // call throws afterwards.
                val fetchedItems = mediaFileInfo._mediaFileList.mapNotNull { item ->
                    val mediaFile = mediaFileList.firstOrNull { it.fileIndex == item.index }
                    if (mediaFile != null) {
                        logMediaFile(mediaFile)
                        item._mediaFile = mediaFile
                        item
                    } else {
                        null
                    }
                }
                Timber.d("list.size=${fetchedItems.size}")
                Timber.d(fetchedItems.map { it._mediaFile?.fileName ?: "" }.toString())
                // One missing member fails the whole list, because the found count must equal the
                // member count.
                if (fetchedItems.isEmpty() || fetchedItems.size != mediaFileInfo._mediaFileList.size) {
                    throw DroneError("Error fetch list")
                }
            }

            else -> {
                throw DroneError("mediaFileInfo type not supported")
            }
        }
    }


    private fun logMediaFile(mediaFile: MediaFile) {
        Timber.d(
            """
                media file: $mediaFile
                fileName=${mediaFile.fileName}
                fileSize=${mediaFile.fileSize}
                fileIndex=${mediaFile.fileIndex}
                photoType=${mediaFile.photoType}
                date=${mediaFile.date}
                exifInfo=${mediaFile.exifInfo}
            """.trimIndent()
        )
    }

    /**
     * Pulls the preview bitmap for an already-resolved MediaFile. A failure is logged and rethrown
     * as NewDJIErrorException.
     */
    internal suspend fun loadPreview(mediaFile: MediaFile): Bitmap {
        Timber.d("loadPreview($mediaFile)")
        return suspendCoroutine<Bitmap> { continuation ->
            mediaFile.pullPreviewFromCamera(object : CommonCallbacks.CompletionCallbackWithParam<Bitmap> {
                override fun onSuccess(bitmap: Bitmap) {
                    continuation.resume(bitmap)
                }

                override fun onFailure(error: IDJIError) {
                    Timber.e("loadPreview($mediaFile) failed: $error")
                    continuation.resumeWithException(NewDJIErrorException(error))
                }
            })
        }
    }

    /**
     * A null argument is simply not set on the builder.
     */
    internal suspend fun pullMediaFileListFromCamera(fileIndex: Int? = null, count: Int? = null) {
        Timber.d("pullMediaFileListFromCamera($fileIndex,$count)")
        val builder = PullMediaFileListParam.Builder()
        fileIndex?.let { builder.mediaFileIndex(it) }
        count?.let { builder.count(it) }
        // Cancelling the waiting coroutine only logs the cause; nothing here stops the pull inside
        // the SDK.
        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.invokeOnCancellation { cause ->
                Timber.w("pullMediaFileListFromCamera: cancelled, cause: $cause")
            }
            MediaDataCenter.getInstance().mediaManager.pullMediaFileListFromCamera(
                builder.build(),
                object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(error: IDJIError) {
                        continuation.resumeWithException(NewDJIErrorException(error))
                    }
                }
            )
        }
    }

    /**
     * Enables the media manager, waits 1 s and matches the info against the manager's list. If
     * that fails, it resets the manager and retries, then pulls the previews. The manager is
     * disabled in finally, whether the call succeeds or throws. The same object that was passed in
     * is filled and returned.
     */
    override suspend fun fetchMediaFilePreview(mediaFileInfo: MediaFileInfo): MediaFileInfo {
        Timber.d("fetchMediaFilePreview()")
        val downloadedFile: MediaFileInfo = mediaFileInfo

        try {
            enableMediaManager()

            try {
                // Gives the manager a fixed 1 s after enabling before its list state is read.
                delay(1000)

                val currentState = MediaDataCenter.getInstance().mediaManager.mediaFileListState
                Timber.d("mediaFileListState is $currentState")

                //will throw TimeoutCancellationException if timed out
                when (currentState) {
                    // The wait is capped at 2 s. A timeout lands in the catch below like any other
                    // failure.
                    MediaFileListState.UPDATING -> {
                        // wait for the running list update to finish before fetching
                        withTimeout(2000) {
                            while (MediaDataCenter.getInstance().mediaManager.mediaFileListState == MediaFileListState.UPDATING) {
                                delay(100)
                            }
                        }
                        fetchMediaFile(downloadedFile)
                    }
                    else -> {
                        fetchMediaFile(downloadedFile)
                    }
                }

            } catch (e: Exception) {
                // reset the media manager and try again
                Timber.e("try to fetch Media file failed, will try pullMediaFileListFromCamera() then fetch")
                // Stops a running pull only if the mirrored state says UPDATING. All listeners are
                // then removed and the manager is released. This class's listener is registered
                // again so the mirror keeps updating.
                if (mediaFileListState == MediaFileListState.UPDATING) {
                    MediaDataCenter.getInstance().mediaManager.stopPullMediaFileListFromCamera()
                }
                MediaDataCenter.getInstance().mediaManager.removeAllMediaFileListStateListener()
                MediaDataCenter.getInstance().mediaManager.release()
                MediaDataCenter.getInstance().mediaManager.addMediaFileListStateListener(mediaFileListStateListener)

                delay(1000)

                // Passes 3 and 800 to the retry helper. If every attempt fails, the exception
                // leaves this catch, and the outer catch logs and rethrows it. On success the code
                // waits up to 60 s for any list update to finish and matches once more.
                retry({ fetchMediaFile(downloadedFile) }, 3, 800)
                withTimeout(60_000) {
                    while (MediaDataCenter.getInstance().mediaManager.mediaFileListState == MediaFileListState.UPDATING) {
                        delay(100)
                    }
                }
                fetchMediaFile(downloadedFile)
            }

            when (downloadedFile) {
                is NewSdkMediaFileInfo -> {
                    // The retried pull requires _mediaFile, which fetchMediaFile has set by this
                    // point, otherwise checkNotNull throws.
                    val bitmap = retry({
                        suspendCancellableCoroutine<Bitmap> { continuation ->
                            checkNotNull(downloadedFile._mediaFile).pullPreviewFromCamera(object : CommonCallbacks.CompletionCallbackWithParam<Bitmap> {
                                override fun onSuccess(preview: Bitmap) {
                                    continuation.resume(preview)
                                }

                                override fun onFailure(error: IDJIError) {
                                    // Converts the SDK failure into a DroneError that carries the
                                    // error's description text.
                                    continuation.resumeWithException(DroneError(error.description()))
                                }
                            })
                        }
                    })
                    downloadedFile.preview = bitmap
                }
                is NewSdkMediaFileInfoList -> {
                    // All member previews are pulled in parallel through fetchAsync. awaitAll
                    // throws if any pull fails, which fails the whole call.
                    Timber.d("NewSdkMediaFileInfoList => list size= ${(downloadedFile as NewSdkMediaFileInfoList)._mediaFileList.size}")
                    (downloadedFile as NewSdkMediaFileInfoList)._mediaFileList.map {
                        fetchAsync(it)
                    }.awaitAll()

                    // keep only the files that got a preview
                    (downloadedFile as NewSdkMediaFileInfoList)._mediaFileList.run {
                        // The two lists are replaced by the filtered ones only when some members
                        // lack a file or a preview. An empty filtered result throws.
                        filter { it._mediaFile != null && it.preview != null }.apply {
                            if (this.isEmpty()) {
                                throw DroneError("empty list fetching previews")
                            } else if (this.size != (downloadedFile as NewSdkMediaFileInfoList)._mediaFileList.size) {
                                downloadedFile._mediaFileList = this
                                downloadedFile.mediaFileList = this.map { it.generatedMediaFile }
                            }
                        }
                    }.apply {
                        // The list as a whole reuses its first member's preview.
                        downloadedFile.preview = downloadedFile._mediaFileList[0].preview
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            throw e
        } finally {
            disableMediaManager()
        }
        return downloadedFile
    }

    /**
     * Starts a child coroutine in the class scope and returns its Deferred. A null _mediaFile
     * makes checkNotNull throw inside the coroutine, and the error surfaces at await.
     */
    fun fetchAsync(fileInfo: NewSdkMediaFileInfo): Deferred<Unit> = run {
        Timber.d("fetchAsync(), mediaFileName=${fileInfo._mediaFile?.fileName}, index=${fileInfo._mediaFile?.fileIndex}")

        // Names ending in uppercase .TIF get the camera's thumbnail. Every other file gets the
        // full preview. The check is case-sensitive.
        if ((fileInfo._mediaFile?.fileName?.endsWith(".TIF") == true)) {
            async {
                fileInfo.preview = (suspendCancellableCoroutine<Bitmap> { continuation ->
                    checkNotNull(fileInfo._mediaFile).pullThumbnailFromCamera(object : CommonCallbacks.CompletionCallbackWithParam<Bitmap> {
                        override fun onSuccess(thumbnail: Bitmap) {
                            continuation.resume(thumbnail)
                        }

                        override fun onFailure(error: IDJIError) {
                            continuation.resumeWithException(DroneError(error.description()))
                        }
                    })
                })
            }
        } else {
            async {
                fileInfo.preview = (suspendCancellableCoroutine<Bitmap> { continuation ->
                    checkNotNull(fileInfo._mediaFile).pullPreviewFromCamera(object : CommonCallbacks.CompletionCallbackWithParam<Bitmap> {
                        override fun onSuccess(preview: Bitmap) {
                            continuation.resume(preview)
                        }

                        override fun onFailure(error: IDJIError) {
                            continuation.resumeWithException(DroneError(error.description()))
                        }
                    })
                })
            }
        }
    }

    /**
     * Delegates to setCameraModePhoto, including its state log before the switch.
     */
    override suspend fun switchCameraToSingleMode() {
        Timber.d("switchCameraToSingleMode()")
        setCameraModePhoto()
    }

    /**
     * A failure logs a status snapshot before it throws NewDJIErrorException.
     */
    override suspend fun startShootPhoto() {
        Timber.d("startShootPhoto()")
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

    /**
     * Same failure handling as startShootPhoto, using the stop action.
     */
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

    /**
     * Used only by shootPhoto, to resume a recording that it stopped earlier.
     */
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

    /**
     * Logs the current state, then sets VIDEO_NORMAL so recording can start again.
     */
    private suspend fun setCameraModeVideo() {
        Timber.d("setCameraModeVideo()")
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

    /**
     * If the recording key reads true, recording stops and gets 300 ms before the photo. The
     * camera then switches to single-photo mode and shoots. Whether or not the shot succeeds,
     * recording resumes in VIDEO_NORMAL after another 300 ms. A null reading counts as not
     * recording. A stopRecord failure propagates and no photo is taken.
     */
    override suspend fun shootPhoto() {
        Timber.d("shootPhoto()")
        val wasRecording = CameraKey.KeyIsRecording.create(ComponentIndexType.LEFT_OR_MAIN)
            .getSuspededOrNull { NewDJIErrorException(it) } == true
        if (wasRecording) {
            Timber.d("shootPhoto(): video recording is active, stopping before taking photo")
            stopRecord()
            delay(300)
        }

        // A failed mode switch is logged and followed by a 200 ms pause, and the shot is still
        // attempted.
        suspend fun switchSinglePhotoMode() {
            try {
                switchCameraToSingleMode()
            } catch (ex: Exception) {
                Timber.e(ex)
                delay(200)
            }
        }

        suspend fun startPhotoAndPossiblyResume() {
            try {
                startShootPhoto()
            } catch (ex: Throwable) {
                // Throwable is caught so that the resume attempt also runs for non-Exception
                // errors. The original error is rethrown unchanged, and a failed resume is only
                // logged.
                if (wasRecording) {
                    try {
                        Timber.d("shootPhoto(): resuming video recording after photo attempt")
                        setCameraModeVideo()
                        delay(300)
                        startRecord()

                    } catch (resumeError: Exception) {
                        Timber.e(
                            resumeError,
                            "shootPhoto(): failed to resume video recording after photo attempt"
                        )
                    }
                }
                throw ex
            }

            // On a successful shot, the resume uses the same steps as the failure path, and its
            // errors are likewise only logged.
            if (wasRecording) {
                try {
                    Timber.d("shootPhoto(): resuming video recording after photo attempt")
                    setCameraModeVideo()
                    delay(300)
                    startRecord()
                } catch (resumeError: Exception) {
                    Timber.e(
                        resumeError,
                        "shootPhoto(): failed to resume video recording after photo attempt"
                    )
                }
            }
        }

        switchSinglePhotoMode()
        startPhotoAndPossiblyResume()

    }

    /**
     * Writes the raw ring value with no range check here. The camera's accepted range is available
     * through getFocusRingValueRange.
     */
    override suspend fun setFocusRingValue(value: Int) = suspendCoroutine<Unit> { continuation ->
        Timber.d("setFocusRingValue($value)")
        CameraKey.KeyCameraFocusRingValue.create(ComponentIndexType.LEFT_OR_MAIN).set(
            value,
            { continuation.resume(Unit) },
            { continuation.resumeWithException(NewDJIErrorException(it)) }
        )
    }

    override suspend fun getFocusRingValue() = suspendCoroutine<Int> { continuation ->
        Timber.d("getFocusRingValue()")
        CameraKey.KeyCameraFocusRingValue.create(ComponentIndexType.LEFT_OR_MAIN).get(
            {
                // A null reading becomes 0, both for focusValue and for the returned value.
                focusValue = it ?: 0
                continuation.resume(it ?: 0)
            },
            { continuation.resumeWithException(NewDJIErrorException(it)) }
        )
    }

    /**
     * The Float coordinates are widened to Double for DoublePoint2D and passed through as they
     * are.
     */
    override suspend fun setFocusTarget(point: PointF) = suspendCoroutine<Unit> { continuation ->
        Timber.d("setFocusTarget(), $point")
        CameraKey.KeyCameraFocusTarget.create(ComponentIndexType.LEFT_OR_MAIN).set(
            DoublePoint2D(point.x.toDouble(), point.y.toDouble()),
            { continuation.resume(Unit) },
            { continuation.resumeWithException(NewDJIErrorException(it)) }
        )
    }

    /**
     * Sends the interval converted to Double, together with the fixed value 255 as the settings'
     * first argument.
     */
    override suspend fun setShootingTimeInterval(
        photoShootTimeInterval: Int
    ) = suspendCoroutine<Unit> { continuation ->
        Timber.d("setShootingTimeInterval(), $photoShootTimeInterval")
        CameraKey.KeyPhotoIntervalShootSettings.createCamera(ComponentIndexType.LEFT_OR_MAIN).set(
            PhotoIntervalShootSettings(
                255,
                photoShootTimeInterval.toDouble()
            ),
            { continuation.resume(Unit) },
            { continuation.resumeWithException(NewDJIErrorException(it)) }
        )
    }

    /**
     * Converts the app's format with toSdk5Format before writing the key. A failure throws
     * NewDJIErrorException.
     */
    override suspend fun setPhotoFileFormat(
        fileFormat: CameraSettings.PhotoFileFormat
    ) = suspendCoroutine<Unit> { continuation ->
        Timber.d("setPhotoFileFormat(), $fileFormat")
        CameraKey.KeyPhotoFileFormat.create(ComponentIndexType.LEFT_OR_MAIN).set(
            fileFormat.toSdk5Format(),
            { continuation.resume(Unit) },
            { continuation.resumeWithException(NewDJIErrorException(it)) }
        )
    }

    override suspend fun setPhotoAspectRatio(aspectRatio: PhotoAspectRatio) {
        Timber.d("setPhotoAspectRatio($aspectRatio)")
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyPhotoRatio.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    aspectRatio.toSdk5Format(),
                    SetPhotoAspectRatioSuccess(continuation),
                    SetPhotoAspectRatioFailure(continuation),
            )
        }
    }

    /**
     * A null compensation is passed to the key as null.
     */
    override suspend fun setExposureCompensation(exposureCompensation: ExposureCompensation?) {
        Timber.d("setExposureCompensation($exposureCompensation)")
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyExposureCompensation.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    exposureCompensation?.toSdk5Format(),
                    SetExposureCompensationSuccess(continuation),
                    SetExposureCompensationFailure(continuation),
            )
        }
    }

    override suspend fun setAperture(aparture: Aperture) {
        Timber.d("setAperture($aparture)")
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyAperture.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    aparture.toSdk5Format(),
                    ApertureSuccessAction(continuation),
                    ApertureErrorCallback(continuation),
            )
        }
    }

    /**
     * Maps manual focus to FocusMode.MANUAL through setFocusMode.
     */
    override suspend fun setManualFocus() {
        Timber.d("setManualFocus()")
        setFocusMode(FocusMode.MANUAL)
    }

    /**
     * Auto focus is set as FocusMode.AFC through setFocusMode.
     */
    override suspend fun setAutoFocus() {
        Timber.d("setAutoFocus()")
        setFocusMode(FocusMode.AFC)
    }

    override fun checkCameraStorage() {}

    /**
     * setCameraDefaults calls this first, and falls back to MANUAL if it fails.
     */
    override suspend fun setExposureMode(exposureMode: ExposureMode) {
        Timber.d("setExposureMode($exposureMode)")
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyExposureMode.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    exposureMode.toSdk5Format(),
                    SetExposureModeSuccess(continuation),
                    SetExposureModeFailure(continuation),
            )
        }
    }

    override suspend fun setMeteringMode(meteringMode: MeteringMode) {
        Timber.d("setMeteringMode($meteringMode)")
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyCameraMeteringMode.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    meteringMode.toSdk5Format(),
                    SetMeteringModeSuccess(continuation),
                    SetMeteringModeFailure(continuation),
            )
        }
    }

    override suspend fun setISO(iso: ISO) {
        Timber.d("setISO($iso)")
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyISO.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    iso.toSdk5Format(),
                    SetIsoSuccess(continuation),
                    SetIsoFailure(continuation),
            )
        }
    }

    /**
     * Returns whatever value the ShutterSpeedHandler resumes the continuation with.
     */
    override suspend fun getShutterSpeed(): ShutterSpeed {
        Timber.d("getShutterSpeed()")
        return suspendCoroutine {
            CameraKey.KeyShutterSpeed.create(ComponentIndexType.LEFT_OR_MAIN).get(
                    ShutterSpeedHandler(it),
                    ShutterSpeedErrorHandler(it),
            )
        }
    }

    override suspend fun setShutterSpeed(shutterSpeed: ShutterSpeed) {
        Timber.d("setShutterSpeed($shutterSpeed)")
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyShutterSpeed.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    shutterSpeed.toSdk5Format(),
                    SetShutterSpeedSuccess(continuation),
                    SetShutterSpeedFailure(continuation),
            )
        }
    }

    override suspend fun setFocusMode(focusMode: FocusMode) {
        Timber.d("setFocusMode($focusMode)")
        suspendCoroutine<Unit> { continuation ->
            CameraKey.KeyCameraFocusMode.create(ComponentIndexType.LEFT_OR_MAIN).set(
                    focusMode.toSdk5Format(),
                    SetFocusModeSuccess(continuation),
                    SetFocusModeFailure(continuation),
            )
        }
    }



    /**
     * Reports true for every camera this class drives, whatever its model.
     */
    override val isAdjustableFocalPointSupported: Boolean = true

    companion object {
        /**
         * Ten entries, indexed by height rounded to a whole number and clamped to 1 through 10.
         */
        private val FOCUS_VALUES: Array<Int> = arrayOf(42, 30, 25, 24, 21, 21, 20, 20, 19, 19)

        /**
         * Examples: 3.4 rounds to 3, giving index 2 and 25. 0.2 clamps to 1, giving 42. 15 clamps
         * to 10, giving 19.
         */
        @JvmStatic
        fun getFocusValueForHeight(height: Float): Int {
            var h = Math.round(height)
            if (h < 1) h = 1
            if (h > 10) h = 10
            return FOCUS_VALUES[h - 1]
        }

        /**
         * Gives the same results as getFocusValueForHeight, using coerce calls in place of the if
         * statements.
         */
        @JvmStatic
        fun getFocusValueForHeight2(height: Float): Int {
            val h = Math.round(height)
                .coerceAtLeast(1)
                .coerceAtMost(10)
            return FOCUS_VALUES[h - 1]
        }

        private const val ENDLESS_IMAGES = 0xFF
    }
}
