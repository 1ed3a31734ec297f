package com.lanvatro.sky.utils

/** One point of interest read from a CSV row: its name, position and radius in metres. */
data class CsvPoi(
    val name: String,
    val lat: Double,
    val lon: Double,
    val size: Int
)
