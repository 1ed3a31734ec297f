/*
 * Equality and hashCode use the seven time fields down to the millisecond, so it can key a map;
 * the three counters start at 0.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

/**
 * A capture time (month 1-12 as the camera reports it); equal times are equal values, while the
 * group numbering below is left out of equality.
 */
data class MyDateTime(
    val year: Int,
    val month: Int,
    val day: Int,
    val hour: Int,
    val minute: Int,
    val second: Int,
    val millisecond: Int,
) {
    var siblingsCount: Int = 0
    var stageCount: Int = 0
    var stageIndex: Int = 0
}
