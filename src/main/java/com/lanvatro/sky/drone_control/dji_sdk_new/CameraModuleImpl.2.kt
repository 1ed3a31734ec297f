package com.lanvatro.sky.drone_control.dji_sdk_new

import android.os.Handler
import android.os.Looper
import com.lanvatro.sky.drone_control.ShutterSoundPlayer
import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.CameraStorageState
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.helpers.retry
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraMode
import dji.sdk.keyvalue.value.camera.CameraStorageInfo
import dji.sdk.keyvalue.value.camera.CameraStorageInfos
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.camera.GeneratedMediaFileInfo
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create
import dji.v5.et.listen
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.datacenter.media.MediaFileListState
import dji.v5.manager.datacenter.media.MediaFileListStateListener
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

class CameraModuleImpl(
    val shutterSoundPlayer: ShutterSoundPlayer,
) : CameraModule, CoroutineScope {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others launched in this
     * scope.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()

    private val handler = Handler(Looper.getMainLooper())

    private var cameraType: CameraType? = null
    private var cameraStorageInfos: CameraStorageInfos? = null
    private var cameraStorageInfoList: List<CameraStorageInfo>? = null
    private var _cameraStorageState: CameraStorageState? = null
    override val cameraStorageState: CameraStorageState?
        get() = _cameraStorageState

    private var _isConnected: Boolean = false
    override val isConnected: Boolean
        get() = _isConnected && cameraStorageState != null

    private var _isShooting: Boolean = false
    private var isSingleShot: (() -> Boolean)? = null

    override val isShooting: Boolean
        get() = _isShooting

    private var forNoyaTests: Boolean = false

    private val intervalCapturingTimes = mutableSetOf<MyDateTime>()


    private var initializeCameraJob: Job? = null


    private var focusRange: Pair<Int, Int>? = null
    private var focusValue: Int = 0

    private var _cameraMode: CameraMode = CameraMode.UNKNOWN

    private var mediaFileListState = MediaFileListState.UNKNOWN

    private var mediaFileListStateListener = MediaFileListStateListener { mediaFileListState ->
        Timber.d("old:mediaFileListState=${this.mediaFileListState}, new:mediaFileListState=$mediaFileListState")
        // A null state is stored as UNKNOWN, so the field is never null.
        if (mediaFileListState != null) {
            this.mediaFileListState = mediaFileListState
        } else {
            this.mediaFileListState = MediaFileListState.UNKNOWN
        }
    }

    override var mediaFileCallback: CameraModule.NewMediaFileInfoCallback? = null

    private var generatedMediaFilesQueue: ConcurrentLinkedQueue<GeneratedMediaFileInfo> =
        ConcurrentLinkedQueue()

    override var selectedCameraTypes: CameraTypes = CameraTypes.RGB

    /**
     * Runs on the main looper once no new file has arrived for 500 ms. So every file captured in
     * that window is handled as one batch.
     */
    private val callbackRunnable = Runnable {
        val list = generatedMediaFilesQueue.toList()
        generatedMediaFilesQueue.removeAll { true }

        Timber.d("mediaFileCallback in callbackRunnable, list.size=${list.size}")

        if (list.isEmpty()) {
            return@Runnable
        }
        if (list.size > 1) {
            // In single-shot mode the time grouping and the seen-times filter are bypassed, and
            // the whole batch goes out as one list.
            if (isSingleShot?.invoke() == true) {
                Timber.d("SingleShot mode active: sending all images as one group.")
                mediaFileCallback?.onNewFileInfo(NewSdkMediaFileInfoList(list))
                return@Runnable
            }
            val listTimes: Set<MyDateTime> =
                list.map { generatedMediaFile -> generatedMediaFile.createTime.toMyDateTime() }
                    .toSet()

            // Creation times already recorded in intervalCapturingTimes are skipped. Files sharing
            // a time with an earlier batch are never delivered again.
            val list2 = listTimes.filter { !intervalCapturingTimes.contains(it) }

            // One group per distinct creation time, in the order the times first appear in the
            // batch.
            val lists = list2.map { time ->
                list.filter { generatedMediaFile -> generatedMediaFile.createTime.toMyDateTime() == time }
            }

            Timber.d("mediaFileCallback in callbackRunnable, lists.size=${lists.size}")

            // The times are recorded before the send starts, so a later batch with the same times
            // is filtered out even while this send is still running.
            intervalCapturingTimes.addAll(list2)
            launch {
                sendGroupedFiles(lists)
            }
        } else if (list.size == 1) {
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
        // A lone group is delivered unwrapped. Only two or more groups are wrapped with stage
        // numbering.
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
                val time = sdkMediaFileInfo.getCreateTime()
                val siblingsCount = time.siblingsCount
                Timber.d("siblingsCount=$siblingsCount, stageCount=${time.stageCount}, stageIndex=${time.stageIndex}")
                // Group k gets siblingsCount reduced by k, stageCount set to the group total, and
                // stageIndex set to k. With 3 groups that each report 5 siblings, the results are
                // 5/3/0, 4/3/1 and 3/3/2.
                time.siblingsCount = siblingsCount - index
                time.stageCount = mySdkMediaFileInfoLists.size
                time.stageIndex = index

                Timber.d("fixed siblingsCount=${siblingsCount - index}, stageCount=${time.stageCount}, stageIndex=${time.stageIndex}")
                sdkMediaFileInfo
            }))
        }
    }

    private var imgExt: String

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
                // Files that arrive while no callback is set are neither queued nor announced by
                // sound.
                if (it != null && mediaFileCallback != null) {
                    shutterSoundPlayer.play()
                    generatedMediaFilesQueue.add(it)
                    handler.removeCallbacks(callbackRunnable)
                    // Cancelling the pending run before posting again makes each new file restart
                    // the 500 ms wait. Files arriving 200 ms apart are therefore delivered
                    // together.
                    handler.postDelayed(
                        callbackRunnable, 500
                    )
                }
            }
        MediaDataCenter.getInstance().mediaManager.addMediaFileListStateListener(
            mediaFileListStateListener
        )

        // Each setup step has its own try, so one failure does not skip the rest. If the type read
        // fails, cameraType stays null and the M3M-only steps are skipped.
        initializeCameraJob = launch {
            try {
                cameraType = retry(times = 3, block = { readCameraType() })
                Timber.d("cameraType=$cameraType")
                FirebaseCrashlytics.getInstance().setCustomKey("camera_type", cameraType?.name ?: "unknown")
            } catch (e: Exception) {
                Timber.e(e)
            }
            if (cameraType == CameraType.M3M) {
                try {
                    retry(times = 3, block = { disableMechanicalShutter(this@CameraModuleImpl) })
                    Timber.d("setMechanicalShutterEnabled(false) success")
                } catch (e: Exception) {
                    Timber.e(e, "setMechanicalShutterEnabled failed")
                }
            }
            try {
                val focusRange = retry(times = 3, block = { readFocusRange(this@CameraModuleImpl) })
                setFocusRange(focusRange)
            } catch (e: Exception) {
                Timber.e(e)
            }
            try {
                retry(times = 3, block = { readCameraStreamSettings(this@CameraModuleImpl) })
            } catch (e: Exception) {
                Timber.e(e)
            }
            Timber.d("check KeyCaptureCameraStreamSettings")
            if (cameraType == CameraType.M3M) {
                try {
                    selectCameraType(CameraTypes.RGB)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            logCameraRanges()
        }

        // Pattern with min, max and value placeholders
        imgExt = "FRVMin{min}FRVMax{max}FRV{value}"
    }

    companion object {

        @JvmStatic
        fun getFocusValueForHeight(height: Float): Int {
            val focusValue = intArrayOf(42, 30, 25, 24, 21, 21, 20, 20, 19, 19)
            // The height is rounded and clamped to 1..10, then used as a zero-based index. For
            // example, 0.3 gives 42, 4.6 gives 21, and 15 gives 19. Negative heights also map to
            // the first entry.
            val focusIndex = (if (Math.round(height) < 1) 1 else Math.min(Math.round(height), 10)).minus(1)
            return focusValue[focusIndex]
        }

        @JvmStatic
        fun getFocusValueForHeight2(height: Float): Int {
            val focusValue = intArrayOf(42, 30, 25, 24, 21, 21, 20, 20, 19, 19)
            val focusIndex = (if (Math.round(height) < 1) 1 else Math.min(Math.round(height), 10)).minus(1)
            return focusValue[focusIndex]
        }

        private const val ENDLESS_IMAGES = 0xFF
    }
}
