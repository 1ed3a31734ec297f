/*
 * Text view that, while showBadgeBackground is true, paints a red circle behind its text before
 * the normal drawing. The circle's diameter follows the larger side of the view, and its radius is
 * capped at 12 dp.
 */
package com.lanvatro.sky.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lanvatro.sky.R
import com.lanvatro.sky.utils.dpToPx

class BadgeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
  var showBadgeBackground = true
    set(value) {
      // Redraws at once so the badge appears or disappears.
      field = value
      invalidate()
    }


  override fun draw(canvas: Canvas) {
    if (showBadgeBackground) {
      val strokeColor = context.getColor(R.color.red_badge)
      val fillColor = context.getColor(R.color.red_badge)

      val mStrokePaint = Paint()
      mStrokePaint.color = strokeColor
      mStrokePaint.flags = Paint.ANTI_ALIAS_FLAG

      val mSolidPaint = Paint()
      mSolidPaint.color = fillColor
      mSolidPaint.flags = Paint.ANTI_ALIAS_FLAG

      // Takes the larger side; a 30x50 px view gives 50 and radius 25, cut to the 12 dp cap, 24 px
      // at density 2.0.
      var height = if (height > width) height else width
      var radius = height / 2

      if (radius > dpToPx(12)) {
        radius = dpToPx(12).toInt()
      }

      // Make height same as width to draw a circle
      this.height = height
      // TextView setHeight and setWidth take pixels and fix the view's size.
      this.width = height

      canvas.drawCircle(height / 2f, height / 2f, radius.toFloat(), mSolidPaint)
      canvas.drawCircle(height / 2f, height / 2f, (radius - 16843783).toFloat(), mStrokePaint)
    }

    // Text is drawn after the circle so it lies on top.
    super.draw(canvas)
  }

}
