/*
 * Shows MissionLogs rows in a RecyclerView, using MissionLogs.DIFF_CALLBACK to diff list updates.
 * Taps on a row and on its share and delete buttons go to callbacks that the owner can replace,
 * and the upload callback is handed to the holder's bind.
 */
package com.lanvatro.sky.ui.flight_logs

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.lanvatro.sky.data.MissionLogs

class FlightLogsAdapter : ListAdapter<MissionLogs, FlightLogItemViewHolder>(MissionLogs.DIFF_CALLBACK) {

    var onShareButtonClick: (MissionLogs) -> Unit = {}
    var onDeleteButtonClick: (MissionLogs) -> Unit = {}
    var onUploadButtonClick: (MissionLogs) -> Unit = {}
    var onMissionClick: (MissionLogs) -> Unit = {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlightLogItemViewHolder {
        return FlightLogItemViewHolder.create(parent)
    }

    /**
     * Listeners are set again on every bind because view holders are recycled, so each click uses
     * the item now shown in that row.
     */
    override fun onBindViewHolder(holder: FlightLogItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, onUploadButtonClick)
        holder.view.setOnClickListener {
            onMissionClick(item)
        }
        holder.shareButton.setOnClickListener {
            onShareButtonClick(item)
        }
        holder.deleteButton.setOnClickListener {
            onDeleteButtonClick(item)
        }
    }
}
