/*
 * Writes each Timber call as one text record to a LogsFileHandler. It overrides log without
 * calling super, so nothing goes to logcat; DebugTree only supplies the automatic class-name tag.
 */
package com.lanvatro.sky.logging

import android.util.Log
import com.lanvatro.sky.Constants
import com.lanvatro.sky.logging.logsfileshandler.LogsFileHandler
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import timber.log.Timber

class LogToFileTree(private val logsFileHandler: LogsFileHandler) : Timber.DebugTree() {

    /**
     * For example, priority ERROR with tag Net gives "E/Net: ..."; a priority not in the map falls
     * back to "/" in getPriorityPrefix.
     */
    private val prioPrefixes = HashMap<Int, String>().apply {
        put(Log.VERBOSE, "V/")
        put(Log.DEBUG, "D/")
        put(Log.INFO, "I/")
        put(Log.WARN, "W/")
        put(Log.ERROR, "E/")
        put(Log.ASSERT, "WTF/")
    }

    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {

        val recordMessage = getRecordMessage(priority, tag, message, throwable)

        logsFileHandler.logRecordMessage(recordMessage)
    }

    private fun getRecordMessage(priority: Int, tag: String?, message: String, throwable: Throwable?): String {
        // For example, "<date> W/Sync: timeout\n"; a null tag is printed as "null".
        var recordMessage = "${getCurrentFormattedDate()} ${getPriorityPrefix(priority)}" +
                "$tag: $message\n"

        if (throwable != null) {
            recordMessage += "${getStackTraceString(throwable)}\n"
        }
        return recordMessage
    }

    /**
     * SimpleDateFormat is not thread-safe, and the companion formatter is shared by every
     * instance, so each format call locks on it.
     */
    private fun getCurrentFormattedDate(): String = synchronized(LOGS_DATE_FORMAT) { LOGS_DATE_FORMAT.format(Date()) }

    private fun getStackTraceString(t: Throwable): String {
        // The PrintWriter writes into an in-memory buffer so the full trace, causes included,
        // becomes a string; flush runs before it is read.
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        t.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    private fun getPriorityPrefix(priority: Int) = prioPrefixes[priority] ?: "/"

    companion object {
        private val LOGS_DATE_FORMAT = SimpleDateFormat(Constants.LOG_RECORD_DATE_FORMAT, Locale.ENGLISH)
    }
}
