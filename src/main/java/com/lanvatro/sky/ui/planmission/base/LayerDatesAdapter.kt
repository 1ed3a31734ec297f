/*
 * Feeds a list of selectable dates to a RecyclerView and keeps a single selection: each holder's
 * click goes back through the adapter, which moves the selected flag and only then forwards the
 * click outward.
 */
package com.lanvatro.sky.ui.planmission.base

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList

class LayerDatesAdapter : RecyclerView.Adapter<LayerDateViewHolder>() {

    var onDateClickListener: ((layerDate: SelectableLayerDate) -> (Unit)) = {}

    var datesList: List<SelectableLayerDate> = ArrayList()
        set(value) {
            field = value
            // Replacing the list redraws every row, since no diff is computed.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayerDateViewHolder {
        return LayerDateViewHolder.createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: LayerDateViewHolder, position: Int) {
        holder.onDateClickListener = { layerDate ->
            // Move the selection from the currently selected date to the clicked one
            if (!layerDate.selected) {
                val selectedItemIndex = datesList.indexOfFirst { it.selected }
                // With nothing selected the click is ignored, so a list with no selected date
                // never gains one.
                if (selectedItemIndex >= 0) {
                    datesList[selectedItemIndex].selected = false
                    notifyItemChanged(selectedItemIndex)
                    layerDate.selected = true
                    holder.bind(layerDate)
                    onDateClickListener.invoke(layerDate)
                }
            }
        }
        holder.bind(datesList[position])
    }

    override fun getItemCount() = datesList.size
}
