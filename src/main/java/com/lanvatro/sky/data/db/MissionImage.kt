package com.lanvatro.sky.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Every field has a default, so it can be built without arguments. timestamp is when the image was
 * recorded, the order the images are read back in.
 */
@Entity(tableName = "mission_images")
data class MissionImage(

        @PrimaryKey(autoGenerate = true) var id: Long = 0,

        val latitude: Double = 0.0,

        val longitude: Double = 0.0,

        val timestamp: Long = System.currentTimeMillis()

)
