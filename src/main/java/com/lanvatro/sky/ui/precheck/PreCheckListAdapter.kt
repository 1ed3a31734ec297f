/*
 * Shows PreCheckModel items in a RecyclerView, one view holder per item, redrawing every row
 * whenever a new list is assigned.
 */
package com.lanvatro.sky.ui.precheck

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanvatro.sky.data.model.precheck.PreCheckModel

class PreCheckListAdapter : RecyclerView.Adapter<PreCheckItemViewHolder>() {

    var preCheckList: List<PreCheckModel> = listOf()
        set(value) {
            field = value
            // Each assignment redraws all rows, even if only one item changed.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PreCheckItemViewHolder.create(parent)

    override fun onBindViewHolder(holder: PreCheckItemViewHolder, position: Int) =
        holder.bind(preCheckList[position])

    override fun getItemCount() = preCheckList.size
}
