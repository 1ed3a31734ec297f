package com.lanvatro.sky.logging.logsfileshandler

import com.lanvatro.sky.Constants
import java.io.File
import java.util.logging.FileHandler
import java.util.logging.Formatter
import java.util.logging.Level
import java.util.logging.LogRecord

class DefaultFileHandlerFactory(var logsDirectoryProvider: LogsDirectoryProvider) : FileHandlerFactory {
    override fun createFileHandler(): FileHandler {
        val fileHandlerUri = logsDirectoryProvider.provideDirectory().absolutePath + File.separator + Constants.LOG_FILE_NAME
        // The pattern has no %g, so java.util.logging appends ".N": 20 rotating files,
        // lanvatro_sky_log.0 to .19, each up to 1,000,000 bytes, appended to.
        return FileHandler(fileHandlerUri,
                Constants.LOG_FILE_SIZE, Constants.LOG_FILES_COUNT, true).apply {
            // The message is emitted raw with no newline added; callers supply it.
            formatter = object : Formatter() {
                override fun format(record: LogRecord): String {
                    return record.message
                }
            }
            level = Level.ALL
        }
    }
}
