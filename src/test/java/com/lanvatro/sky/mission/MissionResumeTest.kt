/*
 * Flies a three-point scouting mission until the saved last active mission shows photos along the
 * second leg, then drops it with manager.reset(). The saved copy is then prepared again with
 * RESUME_FROM_SAVED_MISSION. The repository's lastActiveMission is written while the mission
 * flies, so it serves both as the trigger for the interruption and as the input for the resume.
 * The test first inspects the step list built for the resume, then plays the new executor. It
 * checks that the aircraft goes to the last image's place before flying on to the route's end. The
 * saved object must be prepared before prepareToFlight and play() are called on the resumed run.
 */
package com.lanvatro.sky.mission

import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.dji_sdk_new.DroneImpl
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.mission_execution.PrepareMissionType
import com.lanvatro.sky.mission_execution.steps.GoToPoint
import com.lanvatro.sky.mission_execution.steps.MissionPathGoToPoint
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.utils.MapUtils
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * A mission interrupted on its path is resumed from the data saved while it flew (the last active mission):
 * it goes back to the place of the last captured image and flies on from the leg it was on.
 */
class MissionResumeTest : SkyTest() {

    /**
     * An L-shaped route: east from the first point to the second, then north to the third. Path
     * index 2 is the leg heading to route[2].
     */
    private val route = listOf(MyLatLng(32.0856, 34.7818), MyLatLng(32.0856, 34.7824), MyLatLng(32.0866, 34.7824))

    private fun here() = MyLatLng(SimulatedAircraft.latitude, SimulatedAircraft.longitude)

    @Test
    fun resumesFromTheLastCapturedImage() {
        System.setProperty("dji.timeScale", "5")
        SimulatedAircraft.reset()
        idleUntil(message = "connection") { DroneManager.instance.drone is DroneImpl }
        val manager = MissionManager.getInstance()
        val repository = DefaultDataRepository.getInstance().missionLogsRepository
        manager.prepareMission(ScoutingMission().apply {
            name = "resume me"
            missionId = 31
            capturingHeightMeters = 20f
            speedKph = 20.0
            missionPoints = route
            polygon = MyPolygon(listOf(MyLatLng(32.0855, 34.7817), MyLatLng(32.0867, 34.7817), MyLatLng(32.0867, 34.7825), MyLatLng(32.0855, 34.7825)))
            // The route's length is the sum of both legs, found by pairing each point with the
            // next.
            totalRouteDistance = route.zipWithNext { a, b -> MapUtils.distance(a, b) }.sum()
        })
        manager.prepareToFlight()
        manager.missionExecutor!!.play()
        idleUntil(600_000, "calibration photo") { manager.missionExecutor!!.calibrationRequest != null }
        manager.missionExecutor!!.acceptCalibrationPhoto()

        // on the second leg, with photos saved along it, the mission is dropped (as when the app goes away)
        idleUntil(1_000_000, "second leg photos") {
            // A last picture more than 10 m from route[1] means a photo was taken well into the
            // second leg and not only at the corner.
            repository.lastActiveMission.let { it != null && it.pathPointIndex == 2 && MapUtils.distance(it.picturesTaken.last(), route[1]) > 10 }
        }
        // Drops the running mission. The idle lets pending work run before the saved copy is read
        // back.
        manager.reset()
        idle(2_000)
        val saved = repository.lastActiveMission!!
        // The resume target: the resumed steps must start by flying to this place.
        val lastImage = saved.picturesTaken.last()
        assertTrue(saved is ScoutingMission)
        assertEquals(2, saved.pathPointIndex)

        // RESUME_FROM_SAVED_MISSION builds the steps from the saved progress instead of from the
        // start of the route.
        manager.prepareMission(saved, PrepareMissionType.RESUME_FROM_SAVED_MISSION)
        val steps = manager.missionExecutor!!.missionStepsRunner!!.missionSteps
        // still in the air: no take-off; back to the last image, then the rest of the path
        assertEquals(lastImage, (steps.first() as GoToPoint).myLatLng)
        // Only the leg in progress is left among the path steps, so leg 1 is not flown again.
        assertEquals(listOf(2), steps.filterIsInstance<MissionPathGoToPoint>().map { it.pathPointIndex })

        manager.prepareToFlight()
        val executor = manager.missionExecutor!!
        executor.play()
        // A resumed mission asks for a calibration photo again, and by then the aircraft must
        // already be within 3 m of the last image.
        idleUntil(600_000, "calibration photo after resume") { executor.calibrationRequest != null }
        assertTrue(MapUtils.distance(here(), lastImage) < 3.0)
        executor.acceptCalibrationPhoto()
        // Reaching route[2] shows the remaining leg was flown to its end after the resume.
        idleUntil(1_000_000, "end of the route") { MapUtils.distance(here(), route[2]) < 3.0 }
    }
}
