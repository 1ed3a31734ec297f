/*
 * Hides the soft keyboard for a given view's window, or for the activity's focused view.
 */
package com.lanvatro.sky.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    @JvmStatic
    fun hideKeyboardFrom(activity: Activity, view: View) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // With nothing focused, a new unattached View stands in so that a view is always passed.
        hideKeyboardFrom(activity, activity.currentFocus ?: View(activity))
    }
}
