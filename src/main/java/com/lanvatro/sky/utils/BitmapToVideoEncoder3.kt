/*
 * Callers run startEncoding, queueFrame for each bitmap, then stopEncoding, or abortEncoding to
 * give up; these only touch the queue and volatile flags, while one worker thread owns the
 * MediaCodec, the MediaMuxer and the pixel buffers. The worker takes each bitmap, waits for an
 * input buffer, writes the YUV frame with a timestamp from its index and drains output into the
 * muxer. It then sends end of stream, releases everything, and reports or deletes the file.
 */
package com.lanvatro.sky.utils

import android.graphics.Bitmap
import android.media.Image
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import timber.log.Timber

/**
 * Encodes the queued bitmaps, in order, into an H.264 MP4 file (MediaCodec and MediaMuxer). Each
 * bitmap is converted to YUV 4:2:0 and fed to the encoder on a worker thread, which also drains
 * the encoder into the muxer. If the encoder can't be set up or stalls, the frames are dropped and
 * no file is reported.
 */
class BitmapToVideoEncoder3(private val callback: IBitmapToVideoEncoderCallback) {

    /**
     * Called on the worker thread, only when at least one sample reached a muxer that stopped
     * cleanly.
     */
    interface IBitmapToVideoEncoderCallback {
        fun onEncodingComplete(outputFile: File)
    }

    companion object {
        private const val MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC
        /**
         * Timestamps follow this rate, not arrival times, so playback speed is fixed whatever the
         * gap between queueFrame calls.
         */
        private const val FRAME_RATE = 30
        private const val I_FRAME_INTERVAL_SECONDS = 1
        /**
         * Each poll or dequeue waits at most 10 ms, so the worker rechecks aborted and
         * noMoreFrames at least that often.
         */
        private const val TIMEOUT_US = 10_000L

        /** A frame that finds no free input buffer for this long means the encoder is stuck. */
        private const val STALL_TIMEOUT_MS = 5_000L
    }

    private val frames = LinkedBlockingQueue<Bitmap>()
    /**
     * Counted apart from the queue, so it also covers the bitmap the worker has taken but not yet
     * recycled.
     */
    private val framesCount = AtomicInteger(0)

    @Volatile
    private var noMoreFrames = false

    @Volatile
    private var aborted = false

    @Volatile
    private var failed = false

    private var worker: Thread? = null

    /**
     * True from startEncoding until the encoding is finished or aborted, also when the encoder
     * failed to start (its frames are then dropped).
     */
    @Volatile
    var isEncodingStarted = false
        private set

    /** Bitmaps queued and not yet encoded (or dropped). */
    val activeBitmaps: Int
        get() = framesCount.get()

    /**
     * Starts the worker thread for a width x height video written to outputFile. Odd sizes are
     * rounded down to even ones, as YUV 4:2:0 needs.
     */
    fun startEncoding(width: Int, height: Int, outputFile: File) {
        Timber.d("startEncoding(width=$width, height=$height, outputFile=$outputFile)")
        if (isEncodingStarted) return
        // an aborted worker must be gone before the flags are reset for the next one
        worker?.takeIf { it !== Thread.currentThread() }?.join()
        isEncodingStarted = true
        noMoreFrames = false
        aborted = false
        failed = false
        // Example: 1921x1081 becomes 1920x1080.
        val videoWidth = width - width % 2
        val videoHeight = height - height % 2
        worker = thread(name = "BitmapToVideoEncoder3") {
            encode(videoWidth, videoHeight, outputFile)
        }
    }

    /**
     * Hands the bitmap to the encoder, which recycles it once encoded. Frames are dropped after a
     * failure, an abort or stopEncoding.
     */
    fun queueFrame(bitmap: Bitmap) {
        // When this returns early the bitmap stays with the caller and is not recycled.
        if (!isEncodingStarted || failed || aborted || noMoreFrames) return
        framesCount.incrementAndGet()
        frames.offer(bitmap)
    }

    /** Stops at once; the partly written file is deleted and no completion is reported. */
    fun abortEncoding() {
        Timber.d("abortEncoding()")
        aborted = true
        // Recycled here too, so activeBitmaps falls at once without waiting for the worker.
        dropQueuedFrames()
        // Cleared at once, so startEncoding may be called right away; it joins the old worker
        // before resetting the flags.
        isEncodingStarted = false
    }

    /**
     * No more frames: the queued ones are still encoded, then the file is closed and
     * onEncodingComplete is called from the worker thread.
     */
    fun stopEncoding() {
        Timber.d("stopEncoding() activeBitmaps=$activeBitmaps")
        noMoreFrames = true
    }

    private fun dropQueuedFrames() {
        // poll rather than clear, so each bitmap is counted down and recycled once even when the
        // worker and abortEncoding drop together.
        while (true) {
            val bitmap = frames.poll() ?: break
            framesCount.decrementAndGet()
            bitmap.recycle()
        }
    }

    private fun encode(width: Int, height: Int, outputFile: File) {
        var codec: MediaCodec? = null
        var muxer: MediaMuxer? = null
        // MediaMuxer needs its track added and start called before any sample, and stop only after
        // start; this tracks both.
        val muxerState = MuxerState()
        var completed = false
        try {
            // Any exception from here on, such as no H.264 encoder or a size configure rejects,
            // lands in the catch and marks the encoding failed.
            codec = MediaCodec.createEncoderByType(MIME_TYPE)
            val colorFormat = selectColorFormat(codec)
            val format = MediaFormat.createVideoFormat(MIME_TYPE, width, height).apply {
                setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat)
                // 4 bits per pixel per second: 1920x1080 asks for 8,294,400 bit/s, about 8.3
                // Mbit/s.
                setInteger(MediaFormat.KEY_BIT_RATE, width * height * 4)
                setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE)
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL_SECONDS)
            }
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            codec.start()
            outputFile.parentFile?.mkdirs()
            muxer = MediaMuxer(outputFile.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            Timber.d("encoder ${codec.name} started, colorFormat=$colorFormat, ${width}x$height")

            val bufferInfo = MediaCodec.BufferInfo()
            // One YUV 4:2:0 frame is a full Y plane plus quarter-size U and V, 1.5 bytes a pixel;
            // 1920x1080 gives 3,110,400 bytes.
            val yuv = ByteArray(width * height * 3 / 2)
            val argb = IntArray(width * height)
            var frameIndex = 0L
            while (!aborted) {
                val bitmap = frames.poll(TIMEOUT_US, TimeUnit.MICROSECONDS)
                if (bitmap == null) {
                    // The isEmpty check catches a frame offered between the timed-out poll and
                    // this test.
                    if (noMoreFrames && frames.isEmpty()) break
                    drain(codec, muxer, muxerState, bufferInfo, false)
                    continue
                }
                try {
                    // The input buffer is taken before the conversion; a stall or abort throws
                    // here, and finally still recycles the bitmap.
                    val inputIndex = dequeueInputBuffer(codec, muxer, muxerState, bufferInfo)
                    // Example: frame 45 gets 45 * 1,000,000 / 30 = 1,500,000 µs.
                    val presentationTimeUs = frameIndex * 1_000_000L / FRAME_RATE
                    toArgb(bitmap, width, height, argb)
                    val size = writeFrame(codec, inputIndex, colorFormat, argb, yuv, width, height)
                    codec.queueInputBuffer(inputIndex, 0, size, presentationTimeUs, 0)
                    frameIndex++
                } finally {
                    framesCount.decrementAndGet()
                    bitmap.recycle()
                }
                drain(codec, muxer, muxerState, bufferInfo, false)
            }

            // After an abort no end of stream is sent and completed stays false, so the file is
            // deleted below.
            if (!aborted) {
                // End of stream also needs an input buffer; it carries no data and the time just
                // after the last frame.
                val inputIndex = dequeueInputBuffer(codec, muxer, muxerState, bufferInfo)
                codec.queueInputBuffer(
                    inputIndex, 0, 0, frameIndex * 1_000_000L / FRAME_RATE,
                    MediaCodec.BUFFER_FLAG_END_OF_STREAM
                )
                // Waits for the end-of-stream output so every frame is in the muxer before it
                // stops.
                drain(codec, muxer, muxerState, bufferInfo, true)
                // With zero frames nothing reaches the muxer, so the empty file is deleted rather
                // than reported.
                completed = muxerState.started && muxerState.samples > 0
                Timber.d("encoded $frameIndex frames, ${muxerState.samples} samples written")
            }
        } catch (e: Exception) {
            failed = true
            Timber.e(e, "encoding failed")
        } finally {
            // frames left behind by a failure or an abort are dropped, so nobody waits for them
            dropQueuedFrames()
            try {
                // stop throws if the codec never started; the error is logged and release still
                // runs.
                codec?.stop()
            } catch (e: Exception) {
                Timber.e(e)
            }
            codec?.release()
            try {
                // A muxer that never started would throw on stop; a stop that throws clears
                // completed, so the file is deleted below.
                if (muxerState.started) muxer?.stop()
            } catch (e: Exception) {
                completed = false
                Timber.e(e)
            }
            try {
                muxer?.release()
            } catch (e: Exception) {
                Timber.e(e)
            }
            // after a failure it stays "started", so the frames that follow are dropped instead
            // of starting the encoder again
            if (!failed) isEncodingStarted = false
        }

        // Runs after every resource is released, on the worker thread, so the callback may start
        // the next encoding.
        if (completed) {
            callback.onEncodingComplete(outputFile)
        } else if (outputFile.exists()) {
            outputFile.delete()
        }
    }

    /**
     * Waits for a free input buffer, draining the output meanwhile so the encoder can free one.
     */
    private fun dequeueInputBuffer(
        codec: MediaCodec,
        muxer: MediaMuxer,
        muxerState: MuxerState,
        bufferInfo: MediaCodec.BufferInfo
    ): Int {
        val deadline = System.currentTimeMillis() + STALL_TIMEOUT_MS
        while (!aborted) {
            val index = codec.dequeueInputBuffer(TIMEOUT_US)
            if (index >= 0) return index
            // The encoder frees input buffers as its output is taken, so output is drained while
            // waiting.
            drain(codec, muxer, muxerState, bufferInfo, false)
            if (System.currentTimeMillis() > deadline) {
                throw IllegalStateException("no encoder input buffer for $STALL_TIMEOUT_MS ms")
            }
        }
        // Reached only after abortEncoding; the worker's catch then sets failed, which the next
        // startEncoding clears.
        throw IllegalStateException("encoding aborted")
    }

    /**
     * Moves the encoded output to the muxer. With endOfStream it waits for the end-of-stream
     * buffer, otherwise it returns as soon as no output is ready.
     */
    private fun drain(
        codec: MediaCodec,
        muxer: MediaMuxer,
        muxerState: MuxerState,
        bufferInfo: MediaCodec.BufferInfo,
        endOfStream: Boolean
    ) {
        // Only the end-of-stream wait uses this deadline; a normal drain returns at the first
        // empty poll.
        val deadline = System.currentTimeMillis() + STALL_TIMEOUT_MS
        while (!aborted) {
            val index = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US)
            when {
                index == MediaCodec.INFO_TRY_AGAIN_LATER -> {
                    if (!endOfStream) return
                    if (System.currentTimeMillis() > deadline) {
                        throw IllegalStateException("no end of stream from the encoder for $STALL_TIMEOUT_MS ms")
                    }
                }

                index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                    // Reported before the first encoded frame; the track is added then, since
                    // MediaMuxer accepts no track after start.
                    if (!muxerState.started) muxerState.start(muxer, codec.outputFormat)
                }

                index >= 0 -> {
                    val buffer = codec.getOutputBuffer(index)
                    // codec config (SPS/PPS) already went to the muxer with the output format
                    val isConfig = bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0
                    if (buffer != null && bufferInfo.size > 0 && !isConfig) {
                        if (!muxerState.started) muxerState.start(muxer, codec.outputFormat)
                        buffer.position(bufferInfo.offset)
                        buffer.limit(bufferInfo.offset + bufferInfo.size)
                        muxer.writeSampleData(muxerState.trackIndex, buffer, bufferInfo)
                        muxerState.samples++
                    }
                    // Every output buffer goes back to the codec, config and empty ones too, or
                    // the encoder runs out of them.
                    codec.releaseOutputBuffer(index, false)
                    if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) return
                }
            }
        }
    }

    /**
     * Prefers the flexible YUV 4:2:0 format (written through the input Image), then semi-planar,
     * then planar. Semi-planar when the codec doesn't tell.
     */
    private fun selectColorFormat(codec: MediaCodec): Int {
        val colorFormats = try {
            codec.codecInfo.getCapabilitiesForType(MIME_TYPE).colorFormats
        } catch (e: Exception) {
            Timber.e(e, "no color formats from the encoder")
            null
        } ?: IntArray(0)
        // Example: a codec listing only Planar and Flexible gets Flexible, the first supported one
        // in this order.
        return listOf(
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
        ).firstOrNull { it in colorFormats }
            ?: MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
    }

    /** The bitmap's pixels, scaled first when its size differs from the video's. */
    private fun toArgb(bitmap: Bitmap, width: Int, height: Int, argb: IntArray) {
        // Only a bitmap smaller in either dimension is scaled; a larger one is read from its
        // top-left corner, so 1920x1088 for a 1920x1080 video loses its bottom 8 rows.
        val source = if (bitmap.width < width || bitmap.height < height) {
            Bitmap.createScaledBitmap(bitmap, width, height, true)
        } else bitmap
        // Stride equals the video width, so argb holds rows back to back as the YUV writers index
        // them.
        source.getPixels(argb, 0, width, 0, 0, width, height)
        if (source !== bitmap) source.recycle()
    }

    /**
     * Writes the frame into the input buffer at index and returns the bytes written. The flexible
     * format goes through the input Image, planar as I420, semi-planar (and a flexible codec
     * without an input Image) as NV12.
     */
    private fun writeFrame(
        codec: MediaCodec,
        index: Int,
        colorFormat: Int,
        argb: IntArray,
        yuv: ByteArray,
        width: Int,
        height: Int
    ): Int {
        if (colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible) {
            // A null or throwing getInputImage both fall back to the byte-buffer path below.
            val image = try {
                codec.getInputImage(index)
            } catch (e: Exception) {
                null
            }
            if (image != null) {
                writeImage(image, argb, width, height)
                return width * height * 3 / 2
            }
        }
        val planar = colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
        argbToYuv420(argb, yuv, width, height, planar)
        val buffer = codec.getInputBuffer(index)
            ?: throw IllegalStateException("no input buffer $index")
        buffer.clear()
        // Example: a 1920x1080 frame needs 3,110,400 bytes; a smaller buffer throws to the
        // worker's catch instead of overflowing.
        if (buffer.remaining() < yuv.size) {
            throw IllegalStateException("input buffer of ${buffer.remaining()} bytes for a frame of ${yuv.size}")
        }
        buffer.put(yuv)
        return yuv.size
    }

    /** Fills the Y, U and V planes of the input Image, whatever their strides. */
    private fun writeImage(image: Image, argb: IntArray, width: Int, height: Int) {
        val yPlane = image.planes[0]
        val uPlane = image.planes[1]
        val vPlane = image.planes[2]
        for (row in 0 until height) {
            for (col in 0 until width) {
                val color = argb[row * width + col]
                // Absolute puts at row and pixel strides handle padded rows and interleaved chroma
                // without moving the buffer position.
                yPlane.buffer.put(row * yPlane.rowStride + col * yPlane.pixelStride, lumaOf(color).toByte())
                // Chroma is written once per 2x2 block; the even sizes from startEncoding keep
                // every block whole.
                if (row % 2 == 0 && col % 2 == 0) {
                    val chromaRow = row / 2
                    val chromaCol = col / 2
                    uPlane.buffer.put(chromaRow * uPlane.rowStride + chromaCol * uPlane.pixelStride, chromaUOf(color).toByte())
                    vPlane.buffer.put(chromaRow * vPlane.rowStride + chromaCol * vPlane.pixelStride, chromaVOf(color).toByte())
                }
            }
        }
    }

    /**
     * BT.601 conversion; each 2x2 block takes the chroma of its top-left pixel. The Y plane comes
     * first, then U and V planes (I420) or interleaved U,V pairs (NV12).
     */
    private fun argbToYuv420(argb: IntArray, yuv: ByteArray, width: Int, height: Int, planar: Boolean) {
        val frameSize = width * height
        val quarter = frameSize / 4
        for (row in 0 until height) {
            for (col in 0 until width) {
                val color = argb[row * width + col]
                yuv[row * width + col] = lumaOf(color).toByte()
                if (row % 2 == 0 && col % 2 == 0) {
                    val chromaIndex = (row / 2) * (width / 2) + col / 2
                    if (planar) {
                        yuv[frameSize + chromaIndex] = chromaUOf(color).toByte()
                        // I420: V starts a quarter frame after U; for 1920x1080, U begins at
                        // 2,073,600 and V at 2,592,000.
                        yuv[frameSize + quarter + chromaIndex] = chromaVOf(color).toByte()
                    } else {
                        yuv[frameSize + chromaIndex * 2] = chromaUOf(color).toByte()
                        yuv[frameSize + chromaIndex * 2 + 1] = chromaVOf(color).toByte()
                    }
                }
            }
        }
    }

    private fun lumaOf(color: Int): Int {
        val r = color shr 16 and 0xFF
        val g = color shr 8 and 0xFF
        val b = color and 0xFF
        // Weights are scaled by 256 and 128 rounds before the shift; white gives 235 and black 16.
        return ((66 * r + 129 * g + 25 * b + 128) shr 8) + 16
    }

    private fun chromaUOf(color: Int): Int {
        val r = color shr 16 and 0xFF
        val g = color shr 8 and 0xFF
        val b = color and 0xFF
        // The weights sum to zero, so any grey, white included, gives 128.
        return ((-38 * r - 74 * g + 112 * b + 128) shr 8) + 128
    }

    private fun chromaVOf(color: Int): Int {
        val r = color shr 16 and 0xFF
        val g = color shr 8 and 0xFF
        val b = color and 0xFF
        // Pure red gives (112 * 255 + 128) >> 8 = 112, plus 128 makes 240.
        return ((112 * r - 94 * g - 18 * b + 128) shr 8) + 128
    }

    /** The muxer's video track, added once the encoder's output format is known. */
    private class MuxerState {
        var started = false
        var trackIndex = -1
        var samples = 0

        fun start(muxer: MediaMuxer, format: MediaFormat) {
            // addTrack must come before start, since MediaMuxer rejects tracks once started.
            trackIndex = muxer.addTrack(format)
            muxer.start()
            started = true
        }
    }
}
