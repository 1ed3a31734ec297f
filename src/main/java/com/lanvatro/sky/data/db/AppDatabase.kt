/*
 * Defines the Room database with three entity tables, schema version 7 and type conversion through
 * Converters, and hands out its two DAOs. One instance is built lazily on the first getInstance
 * call and shared by every caller after that.
 */
package com.lanvatro.sky.data.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.services.CWLog

/**
 * The [AppDatabase] stores DroneUpdates, MissionImages and CloudWatch logs.
 */
@Database(entities = [DroneUpdate::class, MissionImage::class, CWLog::class], version = 7)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    companion object {
        @Volatile
        private var mInstance: AppDatabase? = null

        /**
         * Returns a single instance of AppDatabase throughout the entire app.
         */
        fun getInstance(): AppDatabase {
            // Double-checked: the volatile field is read without locking, then read again inside
            // the lock so racing threads build only one database.
            return mInstance ?: synchronized(this) {
                mInstance ?: let {
                    val instance = Room.databaseBuilder(
                            MyApplication.getInstance() as Context,
                            AppDatabase::class.java,
                            "sky_db"
                    ).build()
                    mInstance = instance
                    return instance
                }
            }
        }
    }

    abstract fun activeMissionUpdatesDao(): ActiveMissionUpdatesDao
    abstract fun cloudWatchLogsDao(): CloudWatchLogsDao
}
