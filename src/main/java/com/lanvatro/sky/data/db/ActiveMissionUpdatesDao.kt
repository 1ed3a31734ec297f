/*
 * Room data access for two tables, droneUpdate and mission_images. Single inserts return the new
 * row id, list reads come back oldest first by timeInMillis or timestamp, and each table can be
 * cleared with one statement.
 */
package com.lanvatro.sky.data.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface ActiveMissionUpdatesDao {
    @Insert
    suspend fun insert(missionImage: MissionImage): Long

    @Insert
    suspend fun insert(droneUpdate: DroneUpdate): Long

    /**
     * Room returns one generated row id per update passed in.
     */
    @Insert
    suspend fun insertAll(vararg updates: DroneUpdate): List<Long>

    @Delete
    suspend fun delete(vararg update: DroneUpdate)

    @Query("SELECT * FROM droneUpdate where id == :id")
    suspend fun getDroneUpdateById(id: Long): DroneUpdate

    /**
     * Newest update by timeInMillis; null when none is stored.
     */
    @Query("SELECT * FROM droneUpdate ORDER BY timeInMillis DESC limit 1")
    suspend fun getLastDroneUpdate(): DroneUpdate?

    @Query("SELECT * FROM droneUpdate order by timeInMillis")
    suspend fun getAllDroneUpdates(): List<DroneUpdate>

    @Query("SELECT * FROM mission_images order by timestamp")
    suspend fun getAllMissionImages(): List<MissionImage>

    @Query("SELECT COUNT(id) FROM mission_images")
    suspend fun missionImagesCount(): Int

    @Query("DELETE FROM droneUpdate")
    suspend fun deleteAllDroneUpdates()

    @Query("DELETE FROM mission_images")
    suspend fun deleteAllMissionImages()
}
