/*
 * Holds one mission directory's parsed mission, its log files and its log state, with a
 * RecyclerView diff callback for comparing list entries.
 */
package com.lanvatro.sky.data

import androidx.recyclerview.widget.DiffUtil
import com.lanvatro.sky.data.model.missions.Mission
import java.io.File

data class MissionLogs(
    var missionDirName: String,
    var mission: Mission,
    var logsFiles: List<File>,
    var logState: LogState
) {
    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<MissionLogs> =
            object : DiffUtil.ItemCallback<MissionLogs>() {
                override fun areItemsTheSame(
                    oldItem: MissionLogs,
                    newItem: MissionLogs
                ): Boolean {
                    // Entries match by directory name alone, so the directory name serves as the
                    // item's key.
                    return oldItem.missionDirName == newItem.missionDirName
                }

                override fun areContentsTheSame(
                    oldItem: MissionLogs,
                    newItem: MissionLogs
                ): Boolean {
                    // Only the name and log state count as content, so a change to the mission or
                    // logsFiles alone is not reported as a change.
                    return oldItem.missionDirName == newItem.missionDirName
                            && oldItem.logState == newItem.logState
                }
            }
    }
}
