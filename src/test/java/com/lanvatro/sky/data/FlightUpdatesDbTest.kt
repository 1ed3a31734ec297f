/*
 * Writes two aircraft states in reverse time order, and two photo positions, through
 * `missionLogsRepository`. It waits for the asynchronous writes, then reads everything back
 * through the repository and the DAO. The test checks three things: states come back sorted by
 * time whatever the write order, the latest state keeps every field it was given, and photos come
 * back in the order they were logged.
 */
package com.lanvatro.sky.data

import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.db.AppDatabase
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.mission_execution.data.FlightMode
import com.lanvatro.sky.mission_execution.data.GPSSignalLevel
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyLatLng3D
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** A flight's aircraft states and photo points kept in the Room database (AppDatabase, sky_db). */
class FlightUpdatesDbTest : SkyTest() {

    @Test
    fun statesAndPhotosAreStoredAndReadBackInTimeOrder() {
        val logs = DefaultDataRepository.getInstance().missionLogsRepository
        val dao = AppDatabase.getInstance().activeMissionUpdatesDao()
        // Logged first although its time, 2000, is the later one. The sorted read below therefore
        // shows the order comes from `timeInMillis`, not from insertion.
        logs.logAircraftState(AircraftState(2_000, MyLatLng3D(32.0831, 34.7801, 41f), aircraftHeadDirection = 90,
            gpsSignalLevel = GPSSignalLevel.LEVEL_5, flightMode = FlightMode.GPS_WAYPOINT, isFlying = true, satelliteCount = 14))
        // The fields not given here take `AircraftState`'s defaults.
        logs.logAircraftState(AircraftState(1_000, MyLatLng3D(32.0830, 34.7800, 40f), flightMode = FlightMode.GPS_ATTI))
        logs.logMissionImage(MyLatLng(32.0830, 34.7800))
        // The second photo is logged only after the first is stored, so the two writes cannot
        // overlap.
        idleUntil(message = "the first photo written") { runBlocking { logs.getAllMissionImages() }.isNotEmpty() }
        // The short sleep keeps the two photos from being logged in the same millisecond, so their
        // read-back order is fixed.
        Thread.sleep(5) // photos come seconds apart in flight
        logs.logMissionImage(MyLatLng(32.0833, 34.7803))
        // Waits for all four rows: two states and two photos.
        idleUntil(message = "rows written") {
            runBlocking { logs.getAllMissionImages().size == 2 && dao.getAllDroneUpdates().size == 2 }
        }

        // 1000 comes before 2000 even though 2000 was written first.
        assertEquals(listOf(1_000L, 2_000L), runBlocking { dao.getAllDroneUpdates() }.map { it.timeInMillis })
        // The last update is the one with the latest time, 2000, not the one written last.
        val last = runBlocking { logs.getLastActiveMissionDroneUpdate() }!!
        assertEquals(2_000L, last.timeInMillis)
        assertEquals(41f, last.altitude)
        assertEquals(90, last.aircraftHeadDirection)
        assertEquals(GPSSignalLevel.LEVEL_5, last.gpsSignalLevel)
        assertEquals(FlightMode.GPS_WAYPOINT, last.flightMode)
        assertEquals(14, last.satelliteCount)
        // Photos come back in the order they were logged.
        assertEquals(listOf(32.0830 to 34.7800, 32.0833 to 34.7803),
            runBlocking { logs.getAllMissionImages() }.map { it.latitude to it.longitude })
    }
}
