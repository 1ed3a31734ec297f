package com.lanvatro.sky.services

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 is assigned before a log is re-queued or stored.
 */
@Entity(tableName = "logs")
data class CWLog (
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    @ColumnInfo(name = "timeInMillis") var timestamp: Long,
    var log: String
)
