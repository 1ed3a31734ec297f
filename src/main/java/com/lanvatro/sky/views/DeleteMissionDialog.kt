/*
 * Confirmation dialog for deleting a mission: the close button only animates the dialog away,
 * while the delete button animates it away and then runs onDeleteClickListener if one is set.
 */
package com.lanvatro.sky.views

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.lanvatro.sky.R
import com.google.android.material.button.MaterialButton

class DeleteMissionDialog(context: Context) : AnimatedDialog(context) {
  /**
   * These lookups resolve only after setContentView in onCreate.
   */
  val closeButton by lazy { findViewById<FrameLayout>(R.id.closeButton) }
  val deleteButton by lazy { findViewById<MaterialButton>(R.id.deleteButton) }
  
  var onDeleteClickListener: (() -> Unit)? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_delete_mission)
    // Applied when show() sizes the window, giving 40 % of the screen width.
    widthRatio = .4

    closeButton.setOnClickListener {
      animateAndDissmess()
    }

    deleteButton.setOnClickListener {
      animateAndDissmess()
      onDeleteClickListener?.invoke()
    }

  }
}
