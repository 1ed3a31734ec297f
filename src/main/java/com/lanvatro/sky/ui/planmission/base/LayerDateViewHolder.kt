/*
 * Holds one data-bound date row: the companion inflates it unattached to the parent, and bind
 * shows the date, marks selection through the text view's activated state and sends row clicks to
 * a swappable callback.
 */
package com.lanvatro.sky.ui.planmission.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvatro.sky.R
import com.lanvatro.sky.databinding.VhItemLayerDateBinding

class LayerDateViewHolder(var binding: VhItemLayerDateBinding) : RecyclerView.ViewHolder(binding.root) {

    var onDateClickListener: ((layerDate: SelectableLayerDate) -> (Unit)) = {}

    fun bind(layerDate: SelectableLayerDate) {
        binding.selectableDate = layerDate
        binding.dateTextView.isActivated = layerDate.selected
        // Rebinding replaces the listener, so a recycled holder reports only the date it last
        // bound.
        itemView.setOnClickListener { onDateClickListener.invoke(layerDate) }
    }

    companion object {

        private val LAYOUT_RES = R.layout.vh_item_layer_date

        fun createViewHolder(parent: ViewGroup): LayerDateViewHolder {
            val binding = VhItemLayerDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)

            return LayerDateViewHolder(binding)
        }
    }
}
