/*
 * Shows a title and a message in an AnimatedDialog with one close button. Set title, message and
 * onCloseClickListener before the dialog is created, because onCreate copies them into the views
 * only once.
 */
package com.lanvatro.sky.views

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.lanvatro.sky.R
import com.google.android.material.button.MaterialButton

class SimpleTextDialog(context: Context) : AnimatedDialog(context) {

    /**
     * These lookups are lazy and cached, so the first access must come after setContentView in
     * onCreate.
     */
    val closeButton by lazy { findViewById<MaterialButton>(R.id.closeButton) }
    val titleTextView by lazy { findViewById<TextView>(R.id.titleTextView) }
    val messageTextView by lazy { findViewById<TextView>(R.id.messageTextView) }

    var title: String = ""
    var message: String = ""
    var onCloseClickListener: (SimpleTextDialog) -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_simple_text)
        widthRatio = 0.5

        // A click only calls the listener, so with the default no-op listener the dialog stays
        // open.
        closeButton.setOnClickListener { onCloseClickListener(this) }

        titleTextView.text = title
        messageTextView.text = message
    }
}
