/*
 * Checks that a mapping mission is turned into a waypoint KMZ holding its route, then flown on the
 * simulated aircraft from start to landing. MissionManager prepares the mission, which picks the
 * executor and writes the KMZ, and prepareToFlight must follow before getWpMissionExecutor is
 * used. A play() while the link is down is checked first, then the mission is prepared again after
 * reconnection. The test then waits for the calibration photo, accepts it, follows the aircraft
 * past each route point and checks the finish reported to the listener.
 */
package com.lanvatro.sky.mission

import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.dji_sdk_new.DroneImpl
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.mission_execution.MissionExecutorType
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.mission_execution.executor.MissionExecutorListener
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.utils.MapUtils
import dji.v5.manager.SimulatedAircraft
import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A mapping mission at 30 m with the RGB camera is flown the waypoint way: a KMZ of its route, run by WpMissionExecutor. */
class WaypointMappingMissionTest : SkyTest() {

    /**
     * The four corners of a small rectangle, flown in list order; the KMZ check compares points by
     * index, so order matters.
     */
    private val route = listOf(
        MyLatLng(32.0856, 34.7818), MyLatLng(32.0856, 34.7824), MyLatLng(32.0859, 34.7824), MyLatLng(32.0859, 34.7818),
    )

    /** The waypoints of a KMZ, in file order, read from its waylines document. */
    private fun kmzPoints(path: String): List<MyLatLng> = ZipFile(path).use { zip ->
        val entry = zip.entries().toList().first { it.name.endsWith("waylines.wpml") }
        // The KMZ is a zip; only the first entry whose name ends in waylines.wpml is read.
        val xml = zip.getInputStream(entry).bufferedReader().readText()
        // Each match yields longitude in group 1 and latitude in group 2, hence the swap below. A
        // coordinates element with a third number would not match, and that point would be missing
        // from the result.
        Regex("<coordinates>\\s*([-0-9.]+),([-0-9.]+)\\s*</coordinates>").findAll(xml)
            .map { MyLatLng(it.groupValues[2].toDouble(), it.groupValues[1].toDouble()) }.toList()
    }

    @Test
    fun writesTheRouteAsKmzAndFliesIt() {
        System.setProperty("dji.timeScale", "5")
        SimulatedAircraft.reset()
        // Connection counts as done once DroneManager holds a DroneImpl; the same check guards the
        // reconnection below.
        idleUntil(message = "connection") { DroneManager.instance.drone is DroneImpl }

        val mission = MappingMission().apply {
            name = "field map"
            missionId = 11
            capturingHeightMeters = 30f
            cameraTypes = CameraTypes.RGB
            speedKph = 30.0
            missionPoints = route
            polygon = MyPolygon(route)
            // zipWithNext on four points gives three legs; the closing leg back to route[0] is not
            // added.
            totalRouteDistance = route.zipWithNext { a, b -> MapUtils.distance(a, b) }.sum()
        }
        val manager = MissionManager.getInstance()
        manager.prepareMission(mission)
        // A 30 m RGB mapping mission must pick the waypoint executor.
        assertEquals(MissionExecutorType.MISSION_EXECUTOR_WP, manager.missionExecutorType)
        val kmzPath = manager.getPreparedMission()!!.kmzPath!!
        // The file name comes from missionId 11.
        assertEquals("11.kmz", File(kmzPath).name)
        val written = kmzPoints(kmzPath)
        assertEquals(route.size, written.size)
        // Each written point must lie within 0.1 of the route point at the same index.
        written.zip(route).forEach { (w, r) -> assertTrue("$w vs $r", MapUtils.distance(w, r) < 0.1) }

        manager.prepareToFlight()
        // A start the aircraft refuses (its link is down) leaves the mission unstarted, not playing.
        idle(500) // the KMZ upload
        SimulatedAircraft.disconnect()
        // Fetched after prepareToFlight; playing it with the link down must leave it IDLE.
        val refused = manager.getWpMissionExecutor()!!
        refused.play()
        idle(500)
        assertEquals(MissionExecutorState.IDLE, refused.state)
        SimulatedAircraft.connect()
        idleUntil(message = "reconnection") { DroneManager.instance.drone is DroneImpl }
        // The mission is prepared again after reconnection, and the listener goes on the executor
        // fetched after this.
        manager.prepareMission(mission)
        manager.prepareToFlight()
        val executor = manager.getWpMissionExecutor()!!
        var finished: Mission? = null
        var intervalPhotos = 0
        executor.register(object : MissionExecutorListener {
            override fun onIntervalImageCaptured(location: MyLatLng) {
                intervalPhotos++
            }
            override fun onMissionFinish(mission: Mission) {
                finished = mission
            }
        })
        // Played before its KMZ upload ends, the mission is started by a later resume().
        executor.play()
        idle(500)
        executor.resume()

        // Both conditions must hold: the calibration state and at least one media file on the
        // simulator. At that point the aircraft should be at 30 m ±0.5 and within 1.0 of route[0].
        idleUntil(300_000, "calibration photo") { executor.state == MissionExecutorState.CALIBRATION_IMAGE && SimulatedAircraft.mediaFileCount > 0 }
        assertEquals(30.0, SimulatedAircraft.altitude, 0.5)
        assertTrue(MapUtils.distance(MyLatLng(SimulatedAircraft.latitude, SimulatedAircraft.longitude), route[0]) < 1.0)
        idle(1000)
        executor.acceptCalibrationPhoto()

        // Starts at 1 because route[0] was already checked at calibration. It moves on only when
        // the aircraft comes within 1.0 of route[next], so a skipped point stops the count.
        // Passing points 1, 2 and 3 ends at 4, which equals route.size.
        var next = 1
        idleUntil(1_500_000, "route and landing") {
            val here = MyLatLng(SimulatedAircraft.latitude, SimulatedAircraft.longitude)
            if (next < route.size && MapUtils.distance(here, route[next]) < 1.0) next++
            finished != null
        }
        assertEquals(route.size, next)
        assertEquals(MissionExecutorState.FINISHED, executor.state)
        assertFalse(SimulatedAircraft.isFlying)
        assertTrue("interval photos: $intervalPhotos", intervalPhotos >= 3)
        // The finished mission must report the last index, 3.
        assertEquals(route.size - 1, finished!!.pathPointIndex)
    }
}
