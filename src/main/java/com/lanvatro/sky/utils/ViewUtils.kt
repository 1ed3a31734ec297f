/*
 * Top-level helpers that convert between dp and pixels, expose display metrics and look up the
 * status bar height, mostly through the resources of MyApplication.getInstance().
 */
package com.lanvatro.sky.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.fragment.app.Fragment
import com.lanvatro.sky.MyApplication

fun dpToPx(dp: Int): Float {
  // applyDimension multiplies by the density, so 10 dp at density 2.0 gives 20f.
  return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), MyApplication.getInstance().resources.displayMetrics)
}

fun pxToDp(px: Int): Int {
  val displayMetrics = MyApplication.getInstance().resources.displayMetrics
  // Division then truncation toward zero: 45 px at density 2.0 gives 22.5, returned as 22.
  return (px / displayMetrics.density).toInt()
}

val displayMetrics: DisplayMetrics
  get() = MyApplication.getInstance().resources.displayMetrics

val Fragment.displayMetrics: DisplayMetrics
  get() {
    val displayMetrics = DisplayMetrics()
    // requireActivity() throws IllegalStateException when the fragment is not attached.
    requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
    return requireActivity().resources.displayMetrics
  }

fun Context.getStatusBarHeight(): Int {
  val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
  var result = 0
  // getIdentifier returns 0 when no such dimen exists, so the result stays 0.
  if (resourceId > 0) {
    result = resources.getDimensionPixelSize(resourceId)
  }

  return result
}
