/*
 * Builds an alert dialog in two steps. A Builder collects an optional icon, tint, title and
 * message, a width ratio and up to two buttons with callbacks, then build() passes itself to
 * SkyAlertDialog. onCreate reads the builder once, hiding each optional view whose value is null.
 * The action and secondary buttons run animateAndDissmess before their callbacks, and the close
 * button runs only animateAndDissmess.
 */
package com.lanvatro.sky.views

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.helpers.hide
import com.google.android.material.button.MaterialButton

/**
 * Builder values are read only in onCreate, so edits made after that do not reach the views.
 */
class SkyAlertDialog(context: Context, val builder: Builder) : AnimatedDialog(context) {

    val closeButton by lazy { findViewById<FrameLayout>(R.id.closeButton) }
    val actionButton by lazy { findViewById<MaterialButton>(R.id.actionButton) }
    val iconImageView by lazy { findViewById<ImageView>(R.id.iconImageView) }
    val titleTextView by lazy { findViewById<TextView>(R.id.titleTextView) }
    val messageTextView by lazy { findViewById<TextView>(R.id.messageTextView) }
    val secondaryButton by lazy { findViewById<TextView>(R.id.secondaryButton) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sky_alert)
        widthRatio = builder.dialogWidthRatio

        // Each optional value below either fills its view or hides it when null, so only what the
        // builder set is shown.
        if (builder.icon != null) iconImageView.setImageResource(builder.icon!!)
        else iconImageView.hide()

        if (builder.iconTintColorRes != null) iconImageView.setColorFilter(context.resources.getColor(builder.iconTintColorRes!!))

        if (builder.titleText != null) titleTextView.text = builder.titleText
        else titleTextView.hide()

        // Gravity and size apply only when there is a message. Size is in scaled pixels, so the
        // default 14f follows the user's font scale.
        if (builder.messageText != null) {
            messageTextView.gravity = builder.messageTextGravity
            messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.messageTextSize)
            messageTextView.text = builder.messageText
        } else messageTextView.hide()

        actionButton.text = builder.actionButtonText
        if (builder.actionButtonIcon != null) actionButton.setIconResource(builder.actionButtonIcon!!)
        // Dismissal starts before the callback and still runs when no listener was set.
        actionButton.setOnClickListener {
            animateAndDissmess()
            builder.actionButtonListener?.invoke()
        }

        if (builder.secondaryButtonText != null) secondaryButton.text = builder.secondaryButtonText!!
        else secondaryButton.hide()

        // Same order as the action button: dismiss first, then the optional callback.
        secondaryButton.setOnClickListener {
            animateAndDissmess()
            builder.secondaryButtonListener?.invoke()
        }

        closeButton.setOnClickListener {
            animateAndDissmess()
        }
    }

    /**
     * Each setter returns this Builder through apply, so calls chain, e.g.
     * Builder(ctx).setTitleText(t).setActionButtonText(a).build().
     */
    class Builder(val context: Context) {

        var icon: Int? = null
        var iconTintColorRes: Int? = null
        var titleText: String? = null
        var messageText: CharSequence? = null
        /**
         * Defaults apply when no value is set: a centred message, 14sp text and a width ratio of
         * 0.5.
         */
        var messageTextGravity: Int = Gravity.CENTER
        var messageTextSize = 14f
        var dialogWidthRatio = 0.5
        var actionButtonText: String? = null
        var actionButtonIcon: Int? = null
        var actionButtonListener: (() -> Unit)? = null
        var secondaryButtonText: String? = null
        var secondaryButtonListener: (() -> Unit)? = null

        fun setIcon(icon: Int) = apply { this.icon = icon }
        fun setTitleText(titleText: String) = apply { this.titleText = titleText }
        fun setMessageText(messageText: String) = apply { this.messageText = messageText }
        fun setActionButtonText(actionButtonText: String) = apply { this.actionButtonText = actionButtonText }
        fun setActionButtonIcon(actionButtonIcon: Int) = apply { this.actionButtonIcon = actionButtonIcon }
        fun setActionButtonListener(actionButtonListener: () -> Unit) = apply { this.actionButtonListener = actionButtonListener }
        fun setSecondaryButtonText(secondaryButtonText: String) = apply { this.secondaryButtonText = secondaryButtonText }
        fun setSecondaryButtonListener(secondaryButtonListener: () -> Unit) = apply { this.secondaryButtonListener = secondaryButtonListener }

        fun build(): SkyAlertDialog {
            return SkyAlertDialog(context, this)
        }
    }
}
