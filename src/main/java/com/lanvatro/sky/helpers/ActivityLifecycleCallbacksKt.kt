@file:JvmName("ActivityLifecycleCallbacksKt")

package com.lanvatro.sky.helpers

import com.lanvatro.sky.ui.base.BaseActivity

/**
 * Runs [block] on the [ActivityLifecycleCallbacks.lastStartedActivity]
 * only if it is a [BaseActivity]
 *
 */
fun runOnCurrentActivity(block: BaseActivity.() -> Unit){
    // Does nothing while the app is in background, because lastStartedActivity is cleared on stop.
    ActivityLifecycleCallbacks.instance.lastStartedActivity?.let {
        if(it is BaseActivity){
            it.block()
        }
    }
}
