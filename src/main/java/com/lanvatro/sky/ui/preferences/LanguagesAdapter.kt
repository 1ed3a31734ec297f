/*
 * Lists locales as rows built by the language view holder. A tapped row's locale goes to the
 * callback passed in at construction, which does nothing by default.
 */
package com.lanvatro.sky.ui.preferences

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvatro.sky.data.model.Locale

class LanguagesAdapter(
    val onLocaleClick: (Locale) -> Unit = {}
) : RecyclerView.Adapter<LanguageViewHolder>() {

    var locales: List<Locale> = emptyList()
        set(value) {
            field = value
            // Setting a new list redraws every row, since no per-item changes are computed.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return LanguageViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(locales[position])
        holder.itemView.setOnClickListener {
            onLocaleClick(locales[position])
        }
    }

    override fun getItemCount(): Int {
        return locales.size
    }
}
