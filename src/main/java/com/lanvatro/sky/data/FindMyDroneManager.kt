/*
 * Records the latest stretch of a flight so it can be turned into a video once the drone
 * disconnects. While a drone is connected, decoded live YUV frames are saved as JPEG files in a
 * frames directory and aircraft states are queued; background loops trim both to about the last
 * 180 seconds. When the connection goes from true to false, a video is encoded from the stored
 * frames, and a VideoInfo describing the clip and the flight path is persisted and emitted.
 * Connection and state events pass through one channel into a single consumer that drives a
 * FindMyDroneState machine of idle, connected and suspected incidents.
 */
package com.lanvatro.sky.data

import android.app.Application
import android.graphics.BitmapFactory
import android.media.MediaCodecInfo
import android.os.Build
import android.os.Environment
import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.data.prefs.FindMyDronePrefs
import com.lanvatro.sky.data.prefs.VideoInfo
import com.lanvatro.sky.drone_control.DroneConnectionListener
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.DroneStateUpdatesListener
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.utils.BitmapToVideoEncoder3
import com.lanvatro.sky.utils.YuvUtils
import dji.v5.common.video.decoder.DecoderState
import dji.v5.common.video.decoder.VideoDecoder
import java.io.File
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.debounce
import timber.log.Timber

/**
 * Acts as a lazily created process-wide instance; its init block starts the decoder, trimming
 * loops, state machine and persistence, then registers itself with DroneManager for connection and
 * state callbacks.
 */
class FindMyDroneManager(
    val application: Application
) :
    CoroutineScope,
    DroneStateUpdatesListener,
    DroneConnectionListener {

    companion object {
        const val DRONE_FRAMES_DIRECTORY_NAME = "DroneFrames"
        const val ONE_SECOND_IN_MILLIS = 1000L
        const val VIDEO_TIME_IN_SECONDS = 180
        const val FRAME_RATE = 30
        /**
         * 180 seconds at 30 fps gives 5400 frames; this only bounds the file count, and the real
         * time span depends on how often the decoder delivers frames.
         */
        const val MAX_FRAMES_TO_SAVE = 180 * FRAME_RATE
        /**
         * {time} becomes System.currentTimeMillis(), so names of equal digit length sort in time
         * order, and onStartPreparingVideoFromFrames parses the number back out of the name.
         */
        const val FRAME_FILE_NAME = "frame_{time}.jpg"
        const val JPEG_FRAME_FILE_QUALITY = 75
        const val VIDEO_FILE_NAME = "video_{time}.mp4"
        const val VIDEO_FIRST_FRAME_FILE_NAME = "video_frame_{time}.jpg"

        /**
         * Volatile together with the synchronized second null check in getInstance lets at most
         * one instance be created, even when several threads call it.
         */
        @Volatile
        private var mInstance: FindMyDroneManager? = null

        /**
         * Returns the single instance of this class, creating it if necessary.
         */
        @JvmStatic
        fun getInstance(): FindMyDroneManager {
            if (mInstance == null) {
                synchronized(this) {
                    if (mInstance == null) {
                        mInstance = FindMyDroneManager(MyApplication.getInstance() as Application)
                    }
                }
            }
            // Non-null here because both branches above either found or assigned an instance.
            return mInstance!!
        }

        @JvmStatic
        fun init() {
            FindMyDroneManager.getInstance()
        }
    }

    /**
     * The getter runs on every access, so each launch gets its own new SupervisorJob; the launched
     * coroutines have no common parent job.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + CoroutineName("FindMyDroneManager") + Dispatchers.Default

    /**
     * Stays null for the first five seconds, until the first launch in init creates it.
     */
    var decoder: VideoDecoder? = null
    private val droneManager = DroneManager.instance
    private val missionManager = MissionManager.getInstance()
    /**
     * Read from DroneManager on each access, so it follows whichever drone object DroneManager
     * currently holds.
     */
    private val drone: Drone
        get() = DroneManager.instance.drone

    private val findMyDronePrefs: FindMyDronePrefs =
        FindMyDronePrefs.instance

    /**
     * Capacity 30; the listener callbacks use trySend, which returns without suspending and drops
     * the event when the buffer is full.
     */
    private val droneEventsChannel = Channel<DroneEvent>(30)

    /**
     * Frame saving and state queuing are active exactly while a drone is connected.
     */
    private val saveFramesEnabled: Boolean
        get() {
            return isDroneConnected
        }

    /**
     * With replay 1 and DROP_OLDEST, tryEmit never fails, and a new collector at once receives the
     * most recent VideoInfo.
     */
    private val mutableSharedFlow =
        MutableSharedFlow<VideoInfo?>(
            replay = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
    val videoInfoSharedFlow: SharedFlow<VideoInfo?> = mutableSharedFlow

    private var isDroneFlying: Boolean = false
        set(newValue) {
            if (field && !newValue)
                isEscBeepEnabled.tryEmit(true) // turn ESC beep on when land.
            field = newValue
        }
    private var isDroneConnected: Boolean = false
        set(newValue) {
            if (field && !newValue) {
                onDroneDisconnected()
                isEscBeepEnabled.tryEmit(false)
            }
            field = newValue
        }

    /**
     * Concurrent queue because listener callbacks offer into it while removeExtraDroneStates polls
     * it on Dispatchers.Default; entries are in arrival order, oldest at the head.
     */
    var droneStatesQueue: Queue<AircraftState> = ConcurrentLinkedQueue()

    val liveVideoSizeStateFlow = MutableStateFlow<LiveVideoSize?>(null)
    val findMyDroneStateFlow = MutableStateFlow<FindMyDroneState>(FindMyDroneState.Idle)
    val lastDroneStateFlow = MutableStateFlow<AircraftState?>(null)

    var findMyDroneVideoStateListener: FindMyDroneVideoStateListener? = null
    private var makeVideoJob: Job? = null
    var videoMakeState: FindMyDroneVideoState? = null
        /**
         * Each non-null state goes to the listener; Aborted and Failed also clear makeVideoJob,
         * while VideoReady leaves it set.
         */
        private set(value) {
            Timber.d("$value")
            value?.let {
                findMyDroneVideoStateListener?.onNewState(it)
                if (it is FindMyDroneVideoState.Aborted || it is FindMyDroneVideoState.Failed) {
                    makeVideoJob = null
                }
            }
            field = value
        }

    val isEscBeepEnabled = MutableStateFlow(false)

    init {
        Timber.d("init")

        launch {
            // The decoder is created only after this five-second delay, so frames start arriving
            // some time after construction.
            delay(5.seconds)
            decoder = VideoDecoder(application)
            decoder?.addYuvDataListener { videoFormat, bytes, width, height ->
                if (liveVideoSizeStateFlow.value == null) {
                    liveVideoSizeStateFlow.tryEmit(LiveVideoSize(width, height))
                }
                if (saveFramesEnabled) {
                    val frameBuffer: ByteArray? =
                        when (videoFormat.getInteger("color-format")) {
                            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar -> {
                                try {
                                    YuvUtils.yuvDataToJPEG420P(bytes, width, height)
                                } catch (e: Exception) {
                                    null
                                }
                            }
                            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar -> {
                                try {
                                    YuvUtils.yuvDataToJPEG(bytes, width, height)
                                } catch (e: Exception) {
                                    null
                                }
                            }
                            else -> null
                        }
                    frameBuffer?.let {
                        // Each frame file is named by its save time in milliseconds, so sorting
                        // the directory puts frames in capture order.
                        val file = File(
                            getFramesDirectory(),
                            FRAME_FILE_NAME.replace("{time}", System.currentTimeMillis().toString())
                        )
                        YuvUtils.saveFrameBufferIntoImage(file, frameBuffer, width, height)
                    }
                }
            }
            decoder?.addDecoderStateChangeListener { newState, oldState ->
                Timber.d("DecoderStateChange $newState $oldState")
            }
            // Resumes a decoder that reports PAUSED after setup, so frames start flowing.
            if (decoder?.decoderStatus == DecoderState.PAUSED)
                decoder?.onResume()
        }

        launch {
            // Frame trimming is skipped while a video is in progress and resumes afterwards.
            while (isActive) {
                // Runs every six seconds; deleteExtraFrames removes the oldest files above
                // MAX_FRAMES_TO_SAVE.
                delay(6 * ONE_SECOND_IN_MILLIS)
                if (videoMakeState !is FindMyDroneVideoState.VideoInProgress) deleteExtraFrames()
            }
        }

        // restore saved VideoInfo
        launch(Dispatchers.IO) {
            // If the saved video file is gone, or no VideoInfo was saved, the first video file in
            // the directory listing becomes VideoReady; that list is unsorted, so which one comes
            // first follows the file system order.
            findMyDronePrefs.videoInfo?.let {
                mutableSharedFlow.emit(findMyDronePrefs.videoInfo)
                File(it.videoFilePath).let { videoFile ->
                    if (videoFile.exists()) {
                        videoMakeState = FindMyDroneVideoState.VideoReady(videoFile)
                    } else {
                        getVideosFilesList().firstOrNull()?.let { prevVideoFile ->
                            if (prevVideoFile.exists()) {
                                videoMakeState = FindMyDroneVideoState.VideoReady(prevVideoFile)
                            }
                        }
                    }
                }
            } ?: run {
                getVideosFilesList().firstOrNull()?.let { prevVideoFile ->
                    if (prevVideoFile.exists()) {
                        videoMakeState = FindMyDroneVideoState.VideoReady(prevVideoFile)
                    }
                }
            }
        }

        launch {
            // Every five seconds, and only while connected, states older than
            // VIDEO_TIME_IN_SECONDS are dropped from the head of the queue.
            while (isActive) {
                delay(ONE_SECOND_IN_MILLIS * 5)
                if (saveFramesEnabled) {
                    removeExtraDroneStates()
                }
            }
        }

        launch {
            // Seeds the channel with the current connection flag so the consumer below starts from
            // the real state; this single consumer processes events strictly in order.
            droneEventsChannel.send(DroneEvent.Connection(isDroneConnected))
            for (event in droneEventsChannel) {
                if (event is DroneEvent.Connection) {
                    val prevState = findMyDroneStateFlow.value
                    if (event.isConnected) {

                        // Reconnecting leaves Idle or a NO_CONNECTION suspicion for Connected; a
                        // NO_GPS suspicion remains in place on reconnect.
                        if (prevState == FindMyDroneState.Idle) {
                            findMyDroneStateFlow.emit(FindMyDroneState.Connected)
                        } else if (prevState is FindMyDroneState.SuspicionOfIncident && prevState.incidentType == IncidentType.NO_CONNECTION) {
                            findMyDroneStateFlow.emit(FindMyDroneState.Connected)
                        }
                    } else if (prevState != FindMyDroneState.Idle) {
                        findMyDroneStateFlow.emit(FindMyDroneState.SuspicionOfIncident(IncidentType.NO_CONNECTION))
                    }
                } else if (event is DroneEvent.State) {
                    val prevState = findMyDroneStateFlow.value
                    // No GPS means zero satellites and also an invalid ground location; either one
                    // alone does not count.
                    val isNoGps = event.aircraftState.satelliteCount == 0 &&
                            !event.aircraftState.aircraftLocation.getGroundLocation().isValid
                    // A NO_GPS suspicion can only start from Connected, so it never replaces a
                    // NO_CONNECTION suspicion.
                    if (prevState == FindMyDroneState.Connected && isNoGps) {
                        findMyDroneStateFlow.emit(FindMyDroneState.SuspicionOfIncident(IncidentType.NO_GPS))
                    }
                    // When GPS returns, the state goes back to Connected or Idle depending on the
                    // current connection flag.
                    if (prevState is FindMyDroneState.SuspicionOfIncident && prevState.incidentType == IncidentType.NO_GPS && !isNoGps) {
                        if (isDroneConnected)
                            findMyDroneStateFlow.emit(FindMyDroneState.Connected)
                        else
                            findMyDroneStateFlow.emit(FindMyDroneState.Idle)
                    }
                }
            }
        }

        launch {
            // Seeds the flow with the persisted state; debounce then writes only a value that has
            // stood unchanged for one second, which also writes the seed back once.
            lastDroneStateFlow.emit(findMyDronePrefs.lastDroneValidState)
            @OptIn(FlowPreview::class)
            lastDroneStateFlow.debounce(1.seconds).collect {
                findMyDronePrefs.lastDroneValidState = it
            }
        }

        // Registration comes last, after the channel consumer and other loops have been launched.
        droneManager.registerDroneConnectionListener(this@FindMyDroneManager)
        droneManager.registerDroneStateUpdatesListener(this@FindMyDroneManager)
    }

    /**
     * Polls from the head while the oldest entry is older than 180 seconds; e.g. at now =
     * 1,000,000 ms every state stamped before 820,000 ms is removed. An empty queue makes peek
     * return null, which breaks the loop.
     */
    private suspend fun removeExtraDroneStates() {
        withContext(Dispatchers.Default) {
            val sizeBefore = droneStatesQueue.size
            while (isActive) {
                if ((droneStatesQueue.peek()?.timeInMillis
                        ?: break) < System.currentTimeMillis() - (ONE_SECOND_IN_MILLIS * VIDEO_TIME_IN_SECONDS)
                ) {
                    droneStatesQueue.poll()
                } else break
            }
            Timber.d("removeExtraDroneStates() sizeAfter=${droneStatesQueue.size}, sizeBefore=$sizeBefore")
        }
    }

    // TODO : consider reduce max frame numbers.
    private fun deleteExtraFrames() {
        // The list is sorted ascending, so take() removes the oldest frames; e.g. 5460 files gives
        // 60 deletions, leaving 5400.
        getFramesFilesList().let { filesList ->
            if (filesList.size > MAX_FRAMES_TO_SAVE) {
                val filesToDelete = filesList.size - MAX_FRAMES_TO_SAVE
                filesList.take(filesToDelete).forEach {
                    it.delete()
                }
            }
        }
    }

    /**
     * Cancels any running job before starting a new one; the encoding itself runs on
     * Dispatchers.IO, so this returns at once.
     */
    fun makeVideo(
        outputFile: File = File(
            getFramesDirectory(),
            "video_${System.currentTimeMillis()}.mp4"
        )
    ) {
        Timber.d("makeVideo()")
        makeVideoJob?.cancel()
        makeVideoJob = null
        makeVideoJob = launch(Dispatchers.IO) {
            // Delete previous videos
            for(file in getVideosFilesList()){
                file.delete()
            }
            // Delete previous video frames
            for(file in getVideosFramesFilesList()){
                file.delete()
            }

            deleteExtraFrames()
            val startTime = System.currentTimeMillis()

            getFramesFilesList().let { framesList ->
                if (framesList.size < (FRAME_RATE * 1))
                    return@launch
                val videoEncoder = BitmapToVideoEncoder3(object :
                    BitmapToVideoEncoder3.IBitmapToVideoEncoderCallback {
                    override fun onEncodingComplete(outputFile: File) {
                        videoMakeState = FindMyDroneVideoState.VideoReady(outputFile)
                    }
                })

                framesList.forEachIndexed { index, file ->
                    val prgInPercent = (index + 1) * 100 / framesList.size
                    if (isActive) {
                        // The state is set only when the percentage changes, which keeps listener
                        // calls to about one per percent.
                        if (videoMakeState !is FindMyDroneVideoState.VideoInProgress || (videoMakeState as FindMyDroneVideoState.VideoInProgress).progress != prgInPercent) {
                            videoMakeState = FindMyDroneVideoState.VideoInProgress(prgInPercent)
                            Timber.d("makeVideo $prgInPercent/100")
                        }

                        if (isFrameFile(file) && file.exists()) {
                            BitmapFactory.decodeFile(file.path)?.let { frameBitmap ->
                                if (!videoEncoder.isEncodingStarted) {
                                    videoEncoder.startEncoding(
                                        frameBitmap.width,
                                        frameBitmap.height,
                                        outputFile
                                    )
                                }
                                videoEncoder.queueFrame(frameBitmap)
                                // Waits in 100 ms steps while more than 80 bitmaps are pending;
                                // cancellation during this wait aborts the encoder, reports
                                // Aborted and is rethrown.
                                while (videoEncoder.activeBitmaps > 80) {
                                    try {
                                        delay(ONE_SECOND_IN_MILLIS / 10)
                                    } catch (e: CancellationException) {
                                        videoEncoder.abortEncoding()
                                        videoMakeState = FindMyDroneVideoState.Aborted
                                        throw e
                                    }
                                }
                            }
                        }
                    } else {
                        // A cancelled job found here aborts the encoder and reports Aborted
                        // instead of finishing the file.
                        videoEncoder.abortEncoding()
                        videoMakeState = FindMyDroneVideoState.Aborted
                        return@launch
                    }
                }
                // VideoReady is set by the encoder callback, not here; if no frame decoded, the
                // encoder never started and no final state is set.
                if (videoEncoder.isEncodingStarted) videoEncoder.stopEncoding()
            }

            val totalTime = System.currentTimeMillis() - startTime
            Timber.d("total time to encode video is $totalTime millis")
        }
    }

    private fun onStartPreparingVideoFromFrames() {
        // At least two frames are needed, since the first and last names give the clip's start and
        // end times.
        val framesFilesList = getFramesFilesList()
        if (framesFilesList.size < 2)
            return
        // A snapshot of the queued flight path, taken before makeVideo starts its asynchronous
        // work.
        val latestFlightPathList = droneStatesQueue.toList()
        val videoFile = File(
            getFramesDirectory(),
            VIDEO_FILE_NAME.replace("{time}", System.currentTimeMillis().toString())
        )
        makeVideo(videoFile)

        // Non-null because the list was checked to hold at least two entries.
        val firstFrame = framesFilesList.firstOrNull()!!
        val lastFrame = framesFilesList.lastOrNull()!!
        findMyDronePrefs.videoInfo = VideoInfo(
            firstFrame.name.replace("frame_", "").replace(".jpg", "").toLong(),
            lastFrame.name.replace("frame_", "").replace(".jpg", "").toLong(),
            firstFrame.path,
            videoFile.path,
            latestFlightPathList,
            lastDroneStateFlow.value
        )

        mutableSharedFlow.tryEmit(findMyDronePrefs.videoInfo)
    }

    private fun onDroneDisconnected() {
        // Waits one second after the disconnect before building the video from the saved frames.
        launch {
            delay(ONE_SECOND_IN_MILLIS)
            onStartPreparingVideoFromFrames()
        }
    }

    override fun onDroneStateUpdate(aircraftState: AircraftState?) {
        // Null updates are ignored; the battery values from the drone's battery module overwrite
        // those in the incoming state.
        aircraftState ?: return
        isDroneFlying = aircraftState.isFlying
        drone.batteryModule?.let {
            aircraftState.batteryLevelPercent = it.batteryLevel
            aircraftState.batteryVoltage = it.batteryVoltage
        }
        if (saveFramesEnabled) {
            droneStatesQueue.offer(aircraftState)
        }
        // Only states with a valid ground location count as the last known position.
        if (aircraftState.aircraftLocation.getGroundLocation().isValid) {
            lastDroneStateFlow.tryEmit(aircraftState)
        }

        droneEventsChannel.trySend(DroneEvent.State(aircraftState))
    }

    override fun onDroneConnectionChanged(isConnected: Boolean) {
        isDroneConnected = isConnected
        // A reconnect cancels an active video job; the job then reports Aborted at its next
        // isActive check or backpressure wait.
        if (isConnected && makeVideoJob?.isActive == true) {
            makeVideoJob?.cancel()
        }
        droneEventsChannel.trySend(DroneEvent.Connection(isConnected))
    }

    private fun isFrameFile(file: File): Boolean {
        // Names starting "video_frame_" do not start with "frame_", so they are not counted as
        // frames.
        return file.extension == "jpg" && file.name.startsWith("frame_")
    }

    private fun isVideoFile(file: File): Boolean {
        // Requires the mp4 extension, so "video_frame_" JPEG files are not counted as videos.
        return file.extension == "mp4" && file.name.startsWith("video_")
    }

    private fun isVideoFrameFile(file: File): Boolean {
        return file.extension == "jpg" && file.name.startsWith("video_frame_")
    }

    private fun getFramesFilesList(): List<File> {
        // sorted() orders by path, so frames of equal name length come out in timestamp order; a
        // null listing gives an empty list.
        return getFramesDirectory().listFiles()?.sorted()?.filter {
            isFrameFile(it)
        } ?: emptyList()
    }

    private fun getVideosFilesList(): List<File> {
        return getFramesDirectory().listFiles()?.filter {
            isVideoFile(it)
        } ?: emptyList()
    }

    private fun getVideosFramesFilesList(): List<File> {
        return getFramesDirectory().listFiles()?.filter {
            isVideoFrameFile(it)
        } ?: emptyList()
    }

    private var framesDir: File? = null
    /**
     * Cached after the first call. Above Android P it uses the app-specific external "Sky"
     * directory, or internal filesDir when that is unavailable; older versions use the shared
     * external storage root.
     */
    private fun getFramesDirectory(): File {
        framesDir?.let {
            return it
        } ?: run {
            val dirName = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                "${application.getExternalFilesDir("Sky")?.path ?: application.filesDir.path}/" + DRONE_FRAMES_DIRECTORY_NAME
            } else {
                "${Environment.getExternalStorageDirectory()}/" + DRONE_FRAMES_DIRECTORY_NAME
            }

            return File(dirName).also {
                if (!it.exists() || !it.isDirectory)
                    // mkdir creates only the last path level, and its result is not checked.
                    it.mkdir()
                framesDir = it
            }
        }
    }

    fun destroyDecoder() {
        // Listeners are cleared before destroy; if this runs before the delayed setup, decoder is
        // still null and nothing happens.
        decoder?.clearAllYuvDataListeners()
        decoder?.clearAllDecoderStateChangeListeners()
        decoder?.destroy()
    }

}
