/*
 * Room data access for the logs table of CWLog rows: inserts return row ids, deletion is by
 * entity, lookup is by id, and getAll returns every log oldest first by timeInMillis.
 */
package com.lanvatro.sky.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.lanvatro.sky.services.CWLog

@Dao
interface CloudWatchLogsDao {
    @Insert
    suspend fun insert(log: CWLog): Long

    @Insert
    suspend fun insertAll(vararg log: CWLog): List<Long>

    @Delete
    suspend fun delete(vararg log: CWLog)

    @Query("SELECT * FROM logs WHERE id == :id")
    suspend fun getLogById(id: Long): CWLog

    @Query("SELECT * FROM logs ORDER BY timeInMillis ASC")
    suspend fun getAll(): List<CWLog>
}
