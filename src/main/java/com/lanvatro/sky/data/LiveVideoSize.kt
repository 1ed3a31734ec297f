package com.lanvatro.sky.data

/** Size in pixels of the aircraft's live video frames. */
data class LiveVideoSize(val width: Int, val height: Int)
