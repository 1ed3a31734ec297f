/*
 * Base dialog that plays a modal-in animation when started, a modal-out animation before
 * dismissing, and sizes its window to a fraction of the screen width. onCreate must run first,
 * since it finds the content view the animations play on; animateAndDissmess starts the out
 * animation, whose listener hides that view and then calls the platform dismiss.
 */
package com.lanvatro.sky.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationSet
import com.lanvatro.sky.R
import com.lanvatro.sky.utils.OptAnimationLoader

open class AnimatedDialog(context: Context) : Dialog(context) {
  private val mModalInAnim = OptAnimationLoader.loadAnimation(context, R.anim.modal_in) as AnimationSet
  private val mModalOutAnim = OptAnimationLoader.loadAnimation(context, R.anim.modal_out) as AnimationSet
  private var callback: ((String, String, Int) -> Unit)? = null

  protected var mDialogView: View? = null

  /**
   * Only values strictly between 0 and 1 are accepted; others are ignored and the previous ratio
   * stays.
   */
  var widthRatio = .8
    set(ratio) {
      if (ratio > 0.0 && ratio < 1.0) field = ratio
    }

  init {
    mModalOutAnim.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation) {}
      override fun onAnimationRepeat(animation: Animation) {}

      override fun onAnimationEnd(animation: Animation) {
        mDialogView?.visibility = View.GONE
        // Posting lets the animation callback return before the window goes; calling
        // Dialog.dismiss through super skips any subclass override.
        mDialogView?.post { super@AnimatedDialog.dismiss() }
      }
    })
  }

  fun animateAndDissmess() {
    // Does nothing until onCreate has found the content view.
    mDialogView?.startAnimation(mModalOutAnim)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    mDialogView = window?.decorView?.findViewById(android.R.id.content)
  }

  override fun onStart() {
    super.onStart()
    mDialogView?.startAnimation(mModalInAnim)
  }

  override fun show() {
    super.show()
    val width = context.resources.displayMetrics.widthPixels
    // Runs after super.show so the window exists; a 2000 px wide screen with ratio 0.4 gives an
    // 800 px window whose height wraps its content.
    window?.setLayout((width * widthRatio).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
  }
}
