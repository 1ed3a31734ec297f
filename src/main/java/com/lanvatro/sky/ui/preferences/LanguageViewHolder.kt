/*
 * Holds one row of the language list, inflated from the language item layout without attaching it
 * to the parent, and shows a locale's name.
 */
package com.lanvatro.sky.ui.preferences

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.Locale
import com.lanvatro.sky.helpers.inflate

class LanguageViewHolder(
    val view: View
) : RecyclerView.ViewHolder(view) {

    companion object {
        fun create(parent: ViewGroup): LanguageViewHolder = LanguageViewHolder(
            parent.inflate(R.layout.vh_item_language, false)
        )
    }

    /**
     * The cast requires the item layout's root to be a TextView.
     */
    fun bind(locale: Locale) {
        (view as TextView).text = locale.name
    }

}
