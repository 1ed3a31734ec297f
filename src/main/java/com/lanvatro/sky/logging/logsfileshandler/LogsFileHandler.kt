/*
 * Log file sink that appends records and hands out gzipped files.
 */
package com.lanvatro.sky.logging.logsfileshandler

import java.io.File

interface LogsFileHandler {
    val gZippedFiles: List<File>
    val failedToUploadFiles: List<File>
    fun logRecordMessage(recordMessage: String)
}
