/*
 * Checks that a scouting mission is given to the virtual-stick executor and flown end to end. That
 * covers take-off to capture height, a calibration photo, the three route points in order, the way
 * home and the landing. One listener, registered before play(), collects every state change, the
 * calibration photo's media file, a count of interval photos and the finished mission; the final
 * assertions read these. Progress along the route is tracked inside the polling lambda, which
 * moves an index forward each time the aircraft comes within 3 m of the next point. After
 * acceptCalibrationPhoto the test sends no more commands, so the rest of the flight is the
 * executor's own run.
 */
package com.lanvatro.sky.mission

import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.dji_sdk_new.DroneImpl
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.mission_execution.MissionExecutorType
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

/** A small scouting mission flown by MissionExecutor2 on the simulated aircraft, from take-off to landing. */
class ScoutingMissionFlightTest : SkyTest() {

    /**
     * Three points, going east and then north; each must be passed within 3 m and in this order.
     */
    private val route = listOf(MyLatLng(32.0856, 34.7818), MyLatLng(32.0856, 34.7824), MyLatLng(32.0860, 34.7824))

    @Test
    fun fliesTheRouteInOrderTakingPhotosAndFinishes() {
        System.setProperty("dji.timeScale", "4")
        SimulatedAircraft.reset()
        idleUntil(message = "connection") { DroneManager.instance.drone is DroneImpl }
        // Read before take-off, so this is the landing spot the final check compares against.
        val home = MyLatLng(SimulatedAircraft.latitude, SimulatedAircraft.longitude)

        val mission = ScoutingMission().apply {
            name = "scout"
            missionId = 7
            capturingHeightMeters = 20f
            speedKph = 20.0
            missionPoints = route
            polygon = MyPolygon(listOf(MyLatLng(32.0855, 34.7817), MyLatLng(32.0861, 34.7817), MyLatLng(32.0861, 34.7825), MyLatLng(32.0855, 34.7825)))
            totalRouteDistance = route.zipWithNext { a, b -> MapUtils.distance(a, b) }.sum()
        }
        val manager = MissionManager.getInstance()
        manager.prepareMission(mission)
        // The executor type is fixed by prepareMission, before prepareToFlight is called.
        assertEquals(MissionExecutorType.MISSION_EXECUTOR_VS, manager.missionExecutorType)
        manager.prepareToFlight()
        val executor = manager.missionExecutor!!

        // Every new state, in the order it arrives. Only membership is checked later, so repeated
        // states do no harm.
        val states = mutableListOf<MissionExecutorState>()
        var calibrationPhoto: MediaFileInfo? = null
        var intervalPhotos = 0
        var finished: Mission? = null
        executor.register(object : MissionExecutorListener {
            override fun onStateChange(newState: MissionExecutorState, oldState: MissionExecutorState) {
                states += newState
            }
            override fun onImageCaptured(mediaFile: Result<MediaFileInfo>) {
                // Failed captures are ignored, so the wait for the photo file ends only on a
                // successful capture.
                if (mediaFile is Result.Success) calibrationPhoto = mediaFile.data
            }
            override fun onIntervalImageCaptured(location: MyLatLng) {
                intervalPhotos++
            }
            override fun onMissionFinish(mission: Mission) {
                finished = mission
            }
        })
        executor.play()

        // Waits until the executor is in CALIBRATION_IMAGE and also holds a request. At that
        // moment the aircraft must be airborne at the 20 m capture height, within 1 m.
        idleUntil(600_000, "calibration photo") { executor.state == MissionExecutorState.CALIBRATION_IMAGE && executor.calibrationRequest != null }
        assertTrue(SimulatedAircraft.isFlying)
        assertEquals(20.0, SimulatedAircraft.altitude, 1.0)
        // The photo file arrives through onImageCaptured, separately from the request, so it has
        // its own wait before the photo is accepted.
        idleUntil(60_000, "calibration photo file") { calibrationPhoto != null }
        executor.acceptCalibrationPhoto()

        // the aircraft passes the route's points in order, then comes home and lands
        var next = 0
        idleUntil(1_500_000, "route and landing") {
            val here = MyLatLng(SimulatedAircraft.latitude, SimulatedAircraft.longitude)
            // A point counts only after all earlier ones have. For example, passing route[1] while
            // next is still 0 does not count, so a flight out of order leaves next below 3.
            if (next < route.size && MapUtils.distance(here, route[next]) < 3.0) next++
            finished != null
        }
        // All three points were reached in order before the finish callback fired.
        assertEquals(route.size, next)
        assertEquals(MissionExecutorState.FINISHED, executor.state)
        assertTrue(MissionExecutorState.PLAYING_MISSION_PATH in states)
        assertTrue(MissionExecutorState.GO_TO_HOME in states)
        assertFalse(SimulatedAircraft.isFlying)
        assertTrue(MapUtils.distance(MyLatLng(SimulatedAircraft.latitude, SimulatedAircraft.longitude), home) < 3.0)
        // Needs at least three interval photos over the route; the message shows how many actually
        // came.
        assertTrue("interval photos: $intervalPhotos", intervalPhotos >= 3)
        // A run that finishes normally marks the mission as completed.
        assertTrue(finished!!.isMissionCompleted)
    }
}
