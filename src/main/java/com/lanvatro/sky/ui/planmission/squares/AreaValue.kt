/*
 * Pairs an area in square meters with its display text and unit label.
 */
package com.lanvatro.sky.ui.planmission.squares

data class AreaValue(
        var areaInMeterSquare: Double,
        var areaText: String,
        var unitText: String,
)
