/*
 * Streams an OkHttp response body into a file on the IO dispatcher, reporting whole-number
 * percentages as DownloadState values. It emits Downloading(0) first, then each changed
 * percentage, then Finished, or Failed carrying any exception thrown while copying.
 */
package com.lanvatro.sky.data.network

import java.io.File
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.ResponseBody

fun ResponseBody.saveToFile(destinationFile: File): Flow<DownloadState> = flow {

    var progress = 0
    emit(DownloadState.Downloading(progress))

    try {
        byteStream().use { inputStream ->
            destinationFile.outputStream().use { outputStream ->
                val totalBytes = contentLength()
                val data = ByteArray(8_192)
                var totalBytesRead = 0L
                var bytesRead = inputStream.read(data)
                while (bytesRead >= 0) {
                    outputStream.write(data, 0, bytesRead)

                    totalBytesRead += bytesRead
                    bytesRead = inputStream.read(data)
                    // Percent is bytes so far over contentLength, truncated: 8,192 of 100,000
                    // bytes gives 819,200 / 100,000 = 8.
                    val newProgress = (totalBytesRead * 100 / totalBytes).toInt()
                    if (progress != newProgress) {
                        emit(DownloadState.Downloading((totalBytesRead * 100 / totalBytes).toInt()))
                        progress = newProgress
                    }
                }
            }
        }
        // Reached only after both streams close, so the file is fully written when Finished
        // arrives.
        emit(DownloadState.Finished)
    } catch (e: Exception) {
        emit(DownloadState.Failed(e))
    }

}.flowOn(Dispatchers.IO).distinctUntilChanged()
