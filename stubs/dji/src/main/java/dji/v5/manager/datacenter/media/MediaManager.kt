// Stand-in for the DJI Mobile SDK v5 media manager: lists the files of the simulated camera. enable() and
// pullMediaFileListFromCamera() read the list (UPDATING, then UP_TO_DATE) into mediaFileListData.
package dji.v5.manager.datacenter.media

import dji.v5.common.callback.CommonCallbacks
import dji.v5.manager.SimError
import dji.v5.manager.SimulatedAircraft
import java.util.concurrent.CopyOnWriteArrayList

class MediaManager internal constructor() {

    private val listeners = CopyOnWriteArrayList<MediaFileListStateListener>()

    val mediaFileListData = MediaFileListData()

    @Volatile
    var mediaFileListState = MediaFileListState.IDLE
        private set

    /** Enters playback: the whole list is read again. */
    fun enable(callback: CommonCallbacks.CompletionCallback?) {
        if (!SimulatedAircraft.isConnected) {
            callback?.onFailure(SimError.notConnected())
            return
        }
        refresh(PullMediaFileListParam.Builder().build(), null)
        callback?.onSuccess()
    }

    /**
     * Only reports success, with no connection check and nothing undone, while the SDK's disable
     * takes the camera out of media file mode.
     */
    fun disable(callback: CommonCallbacks.CompletionCallback?) {
        callback?.onSuccess()
    }

    fun pullMediaFileListFromCamera(param: PullMediaFileListParam, callback: CommonCallbacks.CompletionCallback?) {
        if (!SimulatedAircraft.isConnected) {
            callback?.onFailure(SimError.notConnected())
            return
        }
        refresh(param, callback)
    }

    fun stopPullMediaFileListFromCamera() {
        if (mediaFileListState == MediaFileListState.UPDATING) setState(MediaFileListState.IDLE)
    }

    fun addMediaFileListStateListener(listener: MediaFileListStateListener?) {
        if (listener != null) listeners.add(listener)
    }

    fun removeMediaFileListStateListener(listener: MediaFileListStateListener?) {
        listeners.remove(listener)
    }

    fun removeAllMediaFileListStateListener() = listeners.clear()

    /** Drops the list read so far. */
    fun release() {
        mediaFileListData.data = emptyList()
        mediaFileListState = MediaFileListState.IDLE
    }

    private fun refresh(param: PullMediaFileListParam, callback: CommonCallbacks.CompletionCallback?) {
        setState(MediaFileListState.UPDATING)
        SimulatedAircraft.postDelayed(200) {
            if (mediaFileListState != MediaFileListState.UPDATING) return@postDelayed
            val newestFirst = SimulatedAircraft.mediaRecords()
                .filter { param.mediaFileIndex < 0 || it.index <= param.mediaFileIndex }
                .sortedByDescending { it.index }
            mediaFileListData.data = (if (param.count < 0) newestFirst else newestFirst.take(param.count)).map { MediaFile(it) }
            setState(MediaFileListState.UP_TO_DATE)
            SimulatedAircraft.deliver { callback?.onSuccess() }
        }
    }

    private fun setState(state: MediaFileListState) {
        mediaFileListState = state
        listeners.forEach { listener -> SimulatedAircraft.deliver { listener.onUpdate(state) } }
    }

    internal fun clear() {
        listeners.clear()
        release()
    }
}
