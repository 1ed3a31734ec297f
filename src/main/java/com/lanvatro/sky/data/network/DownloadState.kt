/*
 * A when over the three cases is exhaustive; Failed carries the cause.
 */
package com.lanvatro.sky.data.network

/** Progress of a file download. */
sealed class DownloadState {
    data class Downloading(val progress: Int) : DownloadState()
    object Finished : DownloadState()
    data class Failed(val error: Throwable) : DownloadState()
}
