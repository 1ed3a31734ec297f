package com.lanvatro.sky.ui.planmission.linear

/**
 * Nine ascending corridor widths in meters, from 0 up to 50.
 */
val CORRIDOR_WIDTH_VALUES = arrayOf(
    CorridorWidthValue(0.0, "0", "m"),
    CorridorWidthValue(5.0, "5", "m"),
    CorridorWidthValue(10.0, "10", "m"),
    CorridorWidthValue(15.0, "15", "m"),
    CorridorWidthValue(20.0, "20", "m"),
    CorridorWidthValue(25.0, "25", "m"),
    CorridorWidthValue(30.0, "30", "m"),
    CorridorWidthValue(40.0, "40", "m"),
    CorridorWidthValue(50.0, "50", "m")
)
/**
 * Nine entries matching the meter list in order, each rounded to whole feet, e.g. 15 m ≈ 49 ft and
 * 40 m ≈ 131 ft.
 */
val CORRIDOR_WIDTH_VALUES_FT = arrayOf(
    CorridorWidthValue(0.0, "0", "ft"),
    CorridorWidthValue(16.0, "16", "ft"),
    CorridorWidthValue(33.0, "33", "ft"),
    CorridorWidthValue(49.0, "49", "ft"),
    CorridorWidthValue(66.0, "66", "ft"),
    CorridorWidthValue(82.0, "82", "ft"),
    CorridorWidthValue(98.0, "98", "ft"),
    CorridorWidthValue(131.0, "131", "ft"),
    CorridorWidthValue(164.0, "164", "ft")
)
