/*
 * Renders one pre-check row in a RecyclerView. bind maps a PreCheckModel onto the row: the text,
 * an optional description with its separator, a status icon on a tinted background, and a fix
 * button only for CompassErrorAdditional info. create inflates the row layout, and views are found
 * lazily on first use.
 */
package com.lanvatro.sky.ui.precheck

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.precheck.PreCheckModel
import com.lanvatro.sky.data.model.precheck.PreCheckStatus
import com.lanvatro.sky.helpers.hide
import com.lanvatro.sky.helpers.inflate
import com.lanvatro.sky.helpers.show
import com.lanvatro.sky.services.CompassErrorAdditional

class PreCheckItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Each lookup runs once per holder and is cached, so rebinding a recycled row skips
     * findViewById.
     */
    val checkText by lazy { itemView.findViewById<TextView>(R.id.check_text) }
    val checkStatus by lazy { itemView.findViewById<ImageView>(R.id.check_status) }
    val statusIconLayout by lazy { itemView.findViewById<FrameLayout>(R.id.statusIconLayout) }
    val descriptionTextView by lazy { itemView.findViewById<TextView>(R.id.descriptionTextView) }
    val separatorView by lazy { itemView.findViewById<View>(R.id.separatorView) }
    val fixButton by lazy { itemView.findViewById<TextView>(R.id.fixButton) }

    fun bind(preCheckModel: PreCheckModel) {
        checkText.setText(preCheckModel.name)

        // Null hides both the description and its separator, so no divider sits under a bare
        // title.
        if (preCheckModel.description != null) {
            descriptionTextView.setText(preCheckModel.description)
            descriptionTextView.show()
            separatorView.show()
        } else {
            descriptionTextView.hide()
            separatorView.hide()
        }

        // These when expressions have no else, so a new PreCheckStatus value needs a branch here
        // and in the colour mapping below.
        val statusResourceId = when (preCheckModel.status) {
            PreCheckStatus.VALID -> R.drawable.ic_pre_check_success
            PreCheckStatus.WARNING -> R.drawable.ic_pre_check_warning
            PreCheckStatus.ERROR -> R.drawable.ic_pre_check_error

        }

        checkStatus.setImageResource(statusResourceId)

        val background = statusIconLayout.background

        val backgroundColor = when (preCheckModel.status) {
            PreCheckStatus.VALID -> itemView.context.resources.getColor(R.color.pre_check_success_color)
            PreCheckStatus.WARNING -> itemView.context.resources.getColor(R.color.pre_check_warning_color)
            PreCheckStatus.ERROR -> itemView.context.resources.getColor(R.color.pre_check_error_color)

        }
        // SRC_ATOP tints only the drawn pixels of the background; a view without a background is
        // skipped.
        background?.setColorFilter(backgroundColor, PorterDuff.Mode.SRC_ATOP)

        val preCheckAdditional = preCheckModel.additionalInfo
        if (preCheckAdditional is CompassErrorAdditional) {
            fixButton.show()

            // The listener is set on every bind so a recycled row calls the current model's
            // handler; a null fixHandler makes the click do nothing.
            fixButton.setOnClickListener {
                preCheckAdditional.fixHandler?.invoke()
            }

        } else {
            fixButton.hide()
        }

    }

    companion object {

        fun create(parent: ViewGroup): PreCheckItemViewHolder {

            return PreCheckItemViewHolder(parent.inflate(R.layout.pre_check_list_item, false))
        }
    }

}
