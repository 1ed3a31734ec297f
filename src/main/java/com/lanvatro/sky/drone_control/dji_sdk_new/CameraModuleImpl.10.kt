package com.lanvatro.sky.drone_control.dji_sdk_new

import android.graphics.Bitmap
import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.helpers.retry
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.datacenter.MediaDataCenter
import dji.v5.manager.datacenter.media.MediaFileListState
import dji.v5.manager.datacenter.media.MediaFileListStateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import timber.log.Timber

class CameraModuleImpl : CameraModule, CoroutineScope {

    private var mediaFileListState: MediaFileListState? = null

    private var mediaFileListStateListener: MediaFileListStateListener? = null

    /**
     * Loads camera previews into the given object and returns that same object, so the caller's
     * instance is mutated. The media manager is enabled for the call and always disabled
     * afterwards.
     */
    override suspend fun fetchMediaFilePreview(mediaFileInfo: MediaFileInfo): MediaFileInfo {
        Timber.d("fetchMediaFilePreview()")
        val downloadedFile: MediaFileInfo = mediaFileInfo

        try {
            enableMediaManager()

            try {
                delay(1000)

                val currentState = MediaDataCenter.getInstance().mediaManager.mediaFileListState
                Timber.d("mediaFileListState is $currentState")

                //will throw TimeoutCancellationException if timed out
                when (currentState) {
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
                if (mediaFileListState == MediaFileListState.UPDATING) {
                    MediaDataCenter.getInstance().mediaManager.stopPullMediaFileListFromCamera()
                }
                // Listeners are removed before release and this module's own listener is added
                // back afterwards, so it still receives list-state updates after the reset.
                MediaDataCenter.getInstance().mediaManager.removeAllMediaFileListStateListener()
                MediaDataCenter.getInstance().mediaManager.release()
                MediaDataCenter.getInstance().mediaManager.addMediaFileListStateListener(mediaFileListStateListener)

                delay(1000)

                // After the reset, fetch with retries, wait up to 60 s for any list update to
                // finish, then fetch once more.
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
                    val bitmap = retry({
                        suspendCancellableCoroutine<Bitmap> { continuation ->
                            checkNotNull(downloadedFile.get_mediaFile()).pullPreviewFromCamera(object : CommonCallbacks.CompletionCallbackWithParam<Bitmap> {
                                override fun onSuccess(preview: Bitmap) {
                                    continuation.resume(preview)
                                }

                                override fun onFailure(error: IDJIError) {
                                    continuation.resumeWithException(DroneError(error.description()))
                                }
                            })
                        }
                    })
                    downloadedFile.setPreview(bitmap)
                }
                is NewSdkMediaFileInfoList -> {
                    Timber.d("NewSdkMediaFileInfoList => list size= ${(downloadedFile as NewSdkMediaFileInfoList).get_mediaFileList().size}")
                    (downloadedFile as NewSdkMediaFileInfoList).get_mediaFileList().map {
                        // The pulls run concurrently in this class's own scope. awaitAll fails as
                        // soon as any one of them fails.
                        fetchAsync(it)
                    }.awaitAll()

                    // keep only the files that got a preview
                    (downloadedFile as NewSdkMediaFileInfoList).get_mediaFileList().run {
                        // Only entries that have both a media file and a preview are kept. If none
                        // are left, the call fails.
                        filter { it.get_mediaFile() != null && it.getPreview() != null }.apply {
                            if (this.isEmpty()) {
                                throw DroneError("empty list fetching previews")
                            } else if (this.size != (downloadedFile as NewSdkMediaFileInfoList).get_mediaFileList().size) {
                                // Both lists are replaced only when some entries were dropped, so
                                // they stay the same length.
                                downloadedFile._mediaFileList = this
                                downloadedFile.setMediaFileList(this.map { it.getGeneratedMediaFile() })
                            }
                        }
                    }.apply {
                        // The list's own preview is taken from its first remaining entry.
                        downloadedFile.setPreview(downloadedFile.get_mediaFileList()[0].getPreview())
                    }
                }
            }
        } catch (e: Exception) {
            // The exception is logged and rethrown unchanged, so the caller sees the original
            // error.
            Timber.e(e)
            throw e
        } finally {
            disableMediaManager()
        }
        return downloadedFile
    }

    fun fetchAsync(fileInfo: NewSdkMediaFileInfo): Deferred<Unit> = run {
        Timber.d("fetchAsync(), mediaFileName=${fileInfo.get_mediaFile()?.fileName}, index=${fileInfo.get_mediaFile()?.fileIndex}")

        // Files ending in ".TIF" (case-sensitive) get the camera thumbnail; all other files get
        // the full preview.
        if ((fileInfo.get_mediaFile()?.fileName?.endsWith(".TIF") == true)) {
            async {
                fileInfo.setPreview(suspendCancellableCoroutine<Bitmap> { continuation ->
                    checkNotNull(fileInfo.get_mediaFile()).pullThumbnailFromCamera(object : CommonCallbacks.CompletionCallbackWithParam<Bitmap> {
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
                fileInfo.setPreview(suspendCancellableCoroutine<Bitmap> { continuation ->
                    checkNotNull(fileInfo.get_mediaFile()).pullPreviewFromCamera(object : CommonCallbacks.CompletionCallbackWithParam<Bitmap> {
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
}
