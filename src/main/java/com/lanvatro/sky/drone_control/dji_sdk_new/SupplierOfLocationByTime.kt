/*
 * Keeps a rolling, lock-guarded history of locations stamped with the wall-clock time of
 * insertion, so a location can later be looked up by a timestamp.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.models.MyLatLng
import java.util.Calendar
import java.util.LinkedList

class SupplierOfLocationByTime {
    private val list: LinkedList<LocationWithTime> = LinkedList()
    private val lock = Any()

    fun getLocationByTime(time: MyDateTime): MyLatLng? = synchronized(lock) {
        // Only the minute and second are compared, and the oldest match wins, so a query for
        // 10:05:07 also matches an entry stored at 11:05:07.
        list.firstOrNull {
            it.time.minute == time.minute && it.time.second == time.second
        }?.location
    }

    fun addNewLocation(location: MyLatLng) {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based here, but the lookup never reads the month.
        val time = MyDateTime(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH],
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            calendar[Calendar.SECOND],
            calendar[Calendar.MILLISECOND]
        )

        synchronized(lock) {
            list.addLast(LocationWithTime(location, time))

            // When the list reaches 601 entries, the 200 oldest are dropped, leaving 401.
            if (list.size > 600) {
                repeat(200) {
                    list.removeFirstOrNull()
                }
            }
        }
    }
}
