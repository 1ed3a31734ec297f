/*
 * Room stores GPSSignalLevel and FlightMode columns as enum constant names and reads them back
 * with valueOf; null passes both ways, and renaming a constant makes old rows throw
 * IllegalArgumentException on read.
 */
package com.lanvatro.sky.data.db

import androidx.room.TypeConverter
import com.lanvatro.sky.mission_execution.data.FlightMode
import com.lanvatro.sky.mission_execution.data.GPSSignalLevel

/** Room column conversions for the entity fields SQLite can't hold as they are: enums by name. */
class Converters {
    @TypeConverter
    fun fromGPSSignalLevel(value: GPSSignalLevel?): String? = value?.name

    @TypeConverter
    fun toGPSSignalLevel(value: String?): GPSSignalLevel? = value?.let { GPSSignalLevel.valueOf(it) }

    @TypeConverter
    fun fromFlightMode(value: FlightMode?): String? = value?.name

    @TypeConverter
    fun toFlightMode(value: String?): FlightMode? = value?.let { FlightMode.valueOf(it) }
}
