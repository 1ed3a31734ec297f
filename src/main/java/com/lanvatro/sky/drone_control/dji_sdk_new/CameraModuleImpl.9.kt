package com.lanvatro.sky.drone_control.dji_sdk_new

import android.graphics.Bitmap
import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.helpers.getSuspededOrNull
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CustomExpandNameSettings
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.sdk.keyvalue.value.common.EnCodingType
import dji.sdk.keyvalue.value.common.RelativePosition
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.set
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.datacenter.media.MediaFile
import dji.v5.manager.datacenter.media.PullMediaFileListParam
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class CameraModuleImpl : CameraModule, CoroutineScope by CoroutineScope(Dispatchers.Default) {

    private var focusValue: Int = -1
    private var focusRange: Pair<Int, Int>? = null

    var forNoyaTests = false

    internal var mediaFileCallback: CameraModule.NewMediaFileInfoCallback? = null

    private val intervalCapturingTimes: MutableSet<MyDateTime> = mutableSetOf()
    private lateinit var imgExt: String

    override suspend fun setCustomExpandDirectoryName(directoryName: String) {
        Timber.d("setCustomExpandDirectoryName($directoryName)")
        // Not cancellable: the caller waits until the SDK reports success or failure. An SDK error
        // surfaces as NewDJIErrorException.
        suspendCoroutine<Unit> { continuation ->
            val key = CameraKey.KeyCustomExpandDirectoryNameSettings.create(ComponentIndexType.LEFT_OR_MAIN)
            val customExpandNameSettings = CustomExpandNameSettings().apply {
                customContent = directoryName
                encodingType = EnCodingType.UTF8
                // Only the directory setting forces folder creation; the file-name setting below
                // leaves it unset.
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
        // A no-op unless test mode is on, so normal captures keep their file names unchanged.
        if (!forNoyaTests) return
        this.focusValue = getFocusRingValue()
        // imgExt must be assigned before this runs, or a lateinit access exception is thrown. If
        // focusRange is null, the placeholders become the text "null". Example:
        // "_{min}_{max}_{value}" with range 0 to 1000 and value 420 gives "_0_1000_420".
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

    override fun setMediaFileCallback(mediaFileCallback: CameraModule.NewMediaFileInfoCallback) {
        Timber.d("setMediaFileCallback()")
        this.mediaFileCallback = mediaFileCallback
        // Registering a callback starts a fresh session, so interval capture times from an earlier
        // one are dropped.
        intervalCapturingTimes.clear()
    }

    override suspend fun getFocusRingValueUpperBound(): Int? {
        Timber.d("getFocusRingValueUpperBound()")
        return suspendCoroutine { continuation ->
            val key = CameraKey.KeyCameraFocusRingMaxValue.create(ComponentIndexType.LEFT_OR_MAIN)
            key.get({ value ->
                continuation.resume(value)
            }) { djiError ->
                continuation.resumeWithException(NewDJIErrorException(djiError))
            }
        }
    }

    override suspend fun getFocusRingValueRange(): Pair<Int, Int>? {
        val maxValueKey = CameraKey.KeyCameraFocusRingMaxValue.create(ComponentIndexType.LEFT_OR_MAIN)
        val max =
            maxValueKey.getSuspededOrNull { NewDJIErrorException(it) }
        val minValueKey = CameraKey.KeyCameraFocusRingMinValue.create(ComponentIndexType.LEFT_OR_MAIN)
        val min =
            minValueKey.getSuspededOrNull { NewDJIErrorException(it) }

        // The range exists only when both bounds were read; a null from either read makes the
        // whole result null.
        return if (max != null && min != null) {
            min to max
        } else {
            null
        }
    }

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

    private fun fetchMediaFile(mediaFileInfo: MediaFileInfo) {
        Timber.d("fetchMediaFile(${mediaFileInfo.index})")
        val mediaFileList = MediaDataCenter.getInstance().mediaManager.mediaFileListData.data
        Timber.d("mediaFileListData=${mediaFileList.size}")
        when (mediaFileInfo) {
            is NewSdkMediaFileInfo -> {
                // Files are matched by fileIndex widened to Long to compare with the info's index.
                // The result is stored on the info object, since this method returns nothing.
                val mediaFile = mediaFileList.firstOrNull { it.fileIndex.toLong() == mediaFileInfo.index }
                if (mediaFile != null) {
                    logMediaFile(mediaFile)
                    mediaFileInfo._mediaFile = mediaFile
                } else {
                    if (mediaFileList.isEmpty()) {
                        throw DroneError("Can't find media file, mediaFileList is empty")
                    } else {
                        // Reports the fileIndex of the first entry in the SDK list next to the
                        // requested index, so a mismatch can be seen in the error.
                        val lastIndex = mediaFileList[0].fileIndex
                        throw DroneError("Can't find media file, last index in mediaFileList is $lastIndex, current is ${mediaFileInfo.index}")
                    }
                }
            }

            is NewSdkMediaFileInfoList -> {
                val fetchedItems = mediaFileInfo._mediaFileList.mapNotNull { item ->
                    val mediaFile = mediaFileList.firstOrNull { it.fileIndex.toLong() == item.index }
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
                // The list fetch is all-or-nothing: one unmatched index, or an empty request list,
                // fails the whole call. Items matched before the failure keep their assigned
                // _mediaFile.
                if (fetchedItems.isEmpty() || fetchedItems.size != mediaFileInfo._mediaFileList.size) {
                    throw DroneError("Error fetch list")
                }
            }

            else -> {
                // Only the two new-SDK info types carry a _mediaFile slot; any other type is
                // rejected.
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

    internal suspend fun loadPreview(mediaFile: MediaFile): Bitmap {
        Timber.d("loadPreview($mediaFile)")
        return suspendCoroutine<Bitmap> { continuation ->
            mediaFile.pullPreviewFromCamera(object : CommonCallbacks.CompletionCallbackWithParam<Bitmap> {
                override fun onSuccess(bitmap: Bitmap) {
                    continuation.resume(bitmap)
                }

                // The failure is logged with the file before being rethrown to the caller.
                override fun onFailure(error: IDJIError) {
                    Timber.e("loadPreview($mediaFile) failed: $error")
                    continuation.resumeWithException(NewDJIErrorException(error))
                }
            })
        }
    }

    internal suspend fun pullMediaFileListFromCamera(fileIndex: Int? = null, count: Int? = null) {
        Timber.d("pullMediaFileListFromCamera($fileIndex,$count)")
        val builder = PullMediaFileListParam.Builder()
        // A null argument leaves the builder's default for that parameter.
        fileIndex?.let { builder.mediaFileIndex(it) }
        count?.let { builder.count(it) }
        // Cancellation is only logged here; the SDK pull is not aborted, and a callback arriving
        // after cancellation is ignored by the cancelled continuation.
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
}
