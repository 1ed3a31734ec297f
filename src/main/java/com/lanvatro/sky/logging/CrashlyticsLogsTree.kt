/*
 * Forwards Timber logs by priority: warn, error and assert become Crashlytics log lines, and any
 * attached throwable is recorded as a non-fatal exception. Info and debug go to cwInfo and
 * cwDebug, and verbose is dropped.
 */
package com.lanvatro.sky.logging

import android.util.Log
import com.lanvatro.sky.services.cwDebug
import com.lanvatro.sky.services.cwInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class CrashlyticsLogsTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        when (priority) {
            Log.ERROR, Log.WARN, Log.ASSERT -> {
                FirebaseCrashlytics.getInstance().log(String.format("%s: %s", tag, message))
                if (t != null) {
                    FirebaseCrashlytics.getInstance().recordException(t)
                }
            }
            // The tag is dropped for info and debug; only the message is passed on.
            Log.INFO -> cwInfo(message)
            Log.DEBUG -> cwDebug(message)
        }
    }
}
