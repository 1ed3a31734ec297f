/*
 * Drives one scouting mission on the simulated aircraft through two safety events, one after the
 * other, by setting the simulator's satellite count and battery directly. After each change the
 * test waits on the executor's state to see its reaction. A listener registered before play()
 * keeps the mission passed to onMissionFinish, and that is the only signal used to know the flight
 * has landed. here() reads positions from SimulatedAircraft, so every distance check uses the same
 * coordinates the executor flies. The steps must run in this order, because each wait needs a
 * state that only the change before it can bring about.
 */
package com.lanvatro.sky.mission

import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.dji_sdk_new.DroneImpl
import com.lanvatro.sky.mission_execution.LowGPSSignalException
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.mission_execution.executor.MissionExecutorListener
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.utils.MapUtils
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The safety checks during a virtual-stick mission: a GPS loss pauses it (the aircraft hovers) and the
 * fix resumes it; when the battery falls to what the way home needs, the aircraft returns home by itself
 * and the executor ends the mission on landing, leaving it incomplete for a later resume.
 */
class FlightSafetyTest : SkyTest() {

    /**
     * Both points share one latitude, so the path is a single eastward leg. Its far end, route[1],
     * is the point the final check shows was never reached.
     */
    private val route = listOf(MyLatLng(32.0856, 34.7818), MyLatLng(32.0856, 34.7830))

    /**
     * Reads the simulator's position afresh on each call, so two calls made at different moments
     * in flight give different places.
     */
    private fun here() = MyLatLng(SimulatedAircraft.latitude, SimulatedAircraft.longitude)

    @Test
    fun gpsLossPausesAndLowBatteryEndsTheMissionAtHome() {
        System.setProperty("dji.timeScale", "4")
        SimulatedAircraft.reset()
        idleUntil(message = "connection") { DroneManager.instance.drone is DroneImpl }
        // Taken right after connection and before take-off, so this is the take-off point the
        // return home must reach again within 3 m.
        val home = here()
        val manager = MissionManager.getInstance()
        manager.prepareMission(ScoutingMission().apply {
            name = "safety"
            missionId = 21
            capturingHeightMeters = 20f
            speedKph = 10.0
            missionPoints = route
            polygon = MyPolygon(listOf(MyLatLng(32.0855, 34.7817), MyLatLng(32.0857, 34.7817), MyLatLng(32.0857, 34.7831), MyLatLng(32.0855, 34.7831)))
            // With two points, the route's length is just the distance of its one leg.
            totalRouteDistance = MapUtils.distance(route[0], route[1])
        })
        manager.prepareToFlight()
        val executor = manager.missionExecutor!!
        // Stays null until the executor reports the end of the mission; the landing wait polls it.
        var finished: Mission? = null
        executor.register(object : MissionExecutorListener {
            override fun onMissionFinish(mission: Mission) {
                finished = mission
            }
        })
        executor.play()
        // The calibration request must be answered before the waits on the path below can succeed.
        idleUntil(600_000, "calibration photo") { executor.calibrationRequest != null }
        executor.acceptCalibrationPhoto()
        // Being more than 5 m from the first point means the aircraft has left it along the leg,
        // so the GPS loss below happens mid-path.
        idleUntil(300_000, "on the path") { MapUtils.distance(here(), route[0]) > 5 }

        SimulatedAircraft.satelliteCount = 3
        idleUntil(300_000, "GPS pause") { executor.state == MissionExecutorState.PAUSED }
        // Three satellites count as a lost fix: the pause is recorded with LowGPSSignalException
        // as its cause.
        assertTrue(executor.isPausedByError(LowGPSSignalException::class))
        val pausedAt = here()
        // After 5 s of idling, a drift of under 1 m shows the pause holds the aircraft in place
        // and does more than change the state.
        idle(5_000)
        assertTrue(MapUtils.distance(here(), pausedAt) < 1.0)

        // Restoring the fix is enough to resume: no play() call is made, and the executor returns
        // to PLAYING_MISSION_PATH by itself.
        SimulatedAircraft.satelliteCount = 18
        idleUntil(300_000, "resume") { executor.state == MissionExecutorState.PLAYING_MISSION_PATH }

        // At 10 % the executor switches to GO_TO_HOME with no command from the test.
        SimulatedAircraft.batteryPercent = 10
        idleUntil(300_000, "return home") { executor.state == MissionExecutorState.GO_TO_HOME }
        // The timeout is long because the flight back and the landing must both finish. The
        // isFlying check below shows onMissionFinish came after touchdown.
        idleUntil(1_500_000, "landing") { finished != null }
        assertEquals(MissionExecutorState.FINISHED, executor.state)
        assertFalse(SimulatedAircraft.isFlying)
        assertTrue(MapUtils.distance(here(), home) < 3.0)
        // Being more than 50 m from the route's end shows the leg was cut short, which is why the
        // finished mission reports isMissionCompleted as false.
        assertTrue(MapUtils.distance(here(), route[1]) > 50)
        assertFalse(finished!!.isMissionCompleted)
    }
}
