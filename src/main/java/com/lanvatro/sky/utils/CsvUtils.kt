/*
 * Turns an uploaded points-of-interest CSV stream into CsvPoi values, one per non-blank data row,
 * and stops at the first bad row with an exception naming its line.
 */
package com.lanvatro.sky.utils

import java.io.InputStream

/** Reads the points-of-interest CSV a user uploads for a points mission. */
object CsvUtils {
    /**
     * The largest radius the points settings offer (metres); 0 means one capture at the point.
     */
    private val POI_RADIUS_RANGE = 0..100

    /**
     * The first line is the header (name,latitude,longitude,radius); each other non-blank line is
     * one point with those four comma-separated values. Errors carry the line number in the file
     * (the header is line 1).
     */
    @JvmStatic
    @Throws(
        POICSVMustBe4Rows::class, POINameIsBlank::class, POILatitudeIsNotNumber::class,
        POILongitudeIsNotNumber::class, POIRadiusIsNotInRange::class
    )
    fun readPOICsv(inputStream: InputStream): List<CsvPoi> {
        val lines = inputStream.bufferedReader().use { it.readLines() }
        return lines.withIndex()
            .drop(1)
            .filter { it.value.isNotBlank() }
            .map { (index, line) ->
                val rowNumber = index + 1
                val values = line.split(",").map { it.trim().removeSurrounding("\"") }
                // Any count other than four values fails, and this error carries no line number.
                if (values.size != 4) throw POICSVMustBe4Rows()

                val name = values[0]
                if (name.isBlank()) throw POINameIsBlank(rowNumber)
                // A latitude that parses but lies outside -90..90 gets the same error as one that
                // doesn't parse; longitude and radius follow the same pattern.
                val lat = values[1].toDoubleOrNull()
                    ?.takeIf { it in -90.0..90.0 } ?: throw POILatitudeIsNotNumber(rowNumber)
                val lon = values[2].toDoubleOrNull()
                    ?.takeIf { it in -180.0..180.0 } ?: throw POILongitudeIsNotNumber(rowNumber)
                val size = values[3].toIntOrNull()
                    ?.takeIf { it in POI_RADIUS_RANGE } ?: throw POIRadiusIsNotInRange(rowNumber)

                CsvPoi(name, lat, lon, size)
            }
    }
}
