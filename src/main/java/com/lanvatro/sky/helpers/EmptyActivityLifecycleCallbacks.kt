/*
 * As every method here does nothing, an override need not call super; an instance registered with
 * Application.registerActivityLifecycleCallbacks receives these events on the main thread.
 */
package com.lanvatro.sky.helpers

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Application.ActivityLifecycleCallbacks with empty methods, to override only those needed. */
open class EmptyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
