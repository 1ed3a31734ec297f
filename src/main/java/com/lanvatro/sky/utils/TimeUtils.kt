/*
 * Holds lazily created SimpleDateFormat instances for four patterns, plus helpers that parse and
 * format with them. All four use the default locale and time zone. timestampToReadableTime prints
 * a full date and time, or only the time when the timestamp falls on today's calendar date.
 */
package com.lanvatro.sky.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {
    val layersSimpleDateFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd") }
    val offlineMapsFormat: SimpleDateFormat by lazy { SimpleDateFormat("dd/MM/yyyy") }
    val hourSimpleDateFormat: SimpleDateFormat by lazy { SimpleDateFormat("HH:mm:ss") }
    val dateHourSimpleDateFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss") }

    @JvmStatic
    fun secondsToFormatHHMM(seconds: Int): String {
        val minutesClean = seconds / 60
        val secondsClean = seconds % 60
        return "%02d:%02d".format(Locale.getDefault(), minutesClean, secondsClean)
    }

    fun parseLayerDate(date: String): Date? {
        // SimpleDateFormat.parse throws ParseException when the text does not begin with a
        // yyyy-MM-dd date.
        return layersSimpleDateFormat.parse(date)
    }

    fun timestampToReadableTime(timestamp: Long): String {
        val calendarData = Calendar.getInstance()
        calendarData.timeInMillis = timestamp
        val calendarNow = Calendar.getInstance()
        // Both day-of-year and year must match to count as today; the same day of the previous
        // year differs by YEAR and gets the full date.
        return if (calendarData.get(Calendar.DAY_OF_YEAR) != calendarNow.get(Calendar.DAY_OF_YEAR) || calendarData.get(Calendar.YEAR) != calendarNow.get(Calendar.YEAR)) {
            dateHourSimpleDateFormat.format(calendarData.time)
        } else {
            hourSimpleDateFormat.format(calendarData.time)
        }
    }

    @JvmStatic
    fun formatOfflineMapsDate(date: Date): String {
        return offlineMapsFormat.format(date)
    }
}
