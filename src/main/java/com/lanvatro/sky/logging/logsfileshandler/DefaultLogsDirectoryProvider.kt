/*
 * Each call builds the File again and runs mkdirs, which does nothing when the folder exists.
 */
package com.lanvatro.sky.logging.logsfileshandler

import android.content.Context
import java.io.File

/** The app's log files live in files/logs, created on first use. */
class DefaultLogsDirectoryProvider(private val context: Context) : LogsDirectoryProvider {
    override fun provideDirectory(): File = File(context.filesDir, "logs").apply { mkdirs() }
}
