/*
 * Error dialog that shows a title and message supplied through its nested Builder; the constructor
 * is private, so instances come only from Builder.build(). onCreate inflates the layout, copies
 * the builder's text into the views and wires the close button to the animated dismiss.
 */
package com.lanvatro.sky.views

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.TextView
import com.lanvatro.sky.R

class ErrorDialog private constructor(context: Context, var builder: Builder) : AnimatedDialog(context) {
  val titleTextView: TextView by lazy { findViewById<TextView>(R.id.titleTextView) }
  val messageTextView by lazy { findViewById<TextView>(R.id.messageTextView) }
  val closeButton by lazy { findViewById<FrameLayout>(R.id.closeButton) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.dialog_error_layout)
    widthRatio = .4

    // Text is copied once at creation, so later builder changes are not shown; an unset title or
    // message leaves null text.
    titleTextView.text = builder.getTitle()
    messageTextView.text = builder.getMessage()

    // set onClickListener
    closeButton.setOnClickListener {
      animateAndDissmess()
    }
  }

  class Builder(var context: Context) {
    private var title: String? = null
    private var message: String? = null

    fun getTitle() = title
    fun getMessage() = message

    /**
     * Setters return the builder so calls can be chained.
     */
    fun setTitle(title: String): Builder {
      this.title = title
      return this
    }

    fun setMessage(message: String): Builder {
      this.message = message
      return this
    }

    /**
     * Only creates the dialog; the caller still calls show().
     */
    fun build(): ErrorDialog {
      return ErrorDialog(context, this)
    }
  }
}
