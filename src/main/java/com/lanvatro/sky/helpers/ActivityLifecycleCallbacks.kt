/*
 * Tracks the most recently resumed activity for the whole process and relays lifecycle news to
 * registered Callback objects. Resumes are debounced through a Handler, so only the last resume
 * within 700 ms reaches onNewActivityResumed. A process-level stop clears the activity, cancels
 * any pending notice and reports onAppGoesToBackground. Nothing is observed until init runs.
 */
package com.lanvatro.sky.helpers

import android.app.Activity
import android.app.Application
import android.os.Handler
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * ActivityLifecycleCallbacks singleton class
 *
 * Information:
 *              - Listens to Activity lifecycle
 *              - Notifies callbacks object using [Callback]
 *              - Updates last active activity
 *
 */
class ActivityLifecycleCallbacks private constructor() : EmptyActivityLifecycleCallbacks(), LifecycleObserver {
    var lastStartedActivity: Activity? = null
        private set
    /**
     * The no-argument Handler uses the looper of the thread that creates the singleton, and the
     * delayed runnable runs there.
     */
    private var mHandler = Handler()
    /**
     * Reads lastStartedActivity when it fires rather than when posted, so it reports the latest
     * resume, and a stop in between leaves nobody notified.
     */
    private val activityStarted = Runnable {
        lastStartedActivity?.let {
            callbacks.forEach { callback ->
                callback.onNewActivityResumed(it)
            }
        }
    }

    private var callbacks: MutableList<Callback> = ArrayList()

    companion object {
        @Volatile
        private var mInstance: ActivityLifecycleCallbacks? = null

        @JvmStatic
        val instance: ActivityLifecycleCallbacks
            get() = mInstance ?: synchronized(this) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                mInstance ?: ActivityLifecycleCallbacks().also { mInstance = it }
            }
    }

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun appGoToBackground() {
        lastStartedActivity = null
        mHandler.removeCallbacks(activityStarted)
        callbacks.forEach { callback ->
            callback.onAppGoesToBackground()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        lastStartedActivity = activity
        mHandler.removeCallbacks(activityStarted)
        // Cancelling before reposting keeps only one pending notice: resumes at 0 ms and 300 ms
        // give a single call at 1000 ms, with the second activity.
        mHandler.postDelayed(activityStarted, 700)
    }

    fun init(application: Application) {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        application.registerActivityLifecycleCallbacks(this)
    }

    interface Callback {
        fun onAppGoesToBackground()
        fun onNewActivityResumed(activity: Activity)
    }
}
