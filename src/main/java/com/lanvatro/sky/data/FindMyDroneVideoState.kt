/*
 * Find-my-drone video outcomes: aborted, failed with its error, in progress with a progress
 * number, or ready with its file.
 */
package com.lanvatro.sky.data

import java.io.File

sealed class FindMyDroneVideoState {
    object Aborted: FindMyDroneVideoState()
    data class Failed(val exception: Throwable): FindMyDroneVideoState()
    data class VideoInProgress(val progress: Int): FindMyDroneVideoState()
    data class VideoReady(val file: File): FindMyDroneVideoState()

}
