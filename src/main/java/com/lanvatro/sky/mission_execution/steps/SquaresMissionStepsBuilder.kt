/*
 * Builds the ordered steps that fly a SquaresMission, resuming after the stored path point when
 * pictures were already taken. Takeoff, a climb to a safe height and a flight to the start point
 * are added only when the flight controller does not report flying. Next come capture height, a
 * turn toward the next point, a calibration photo and mission capture mode. Then each remaining
 * point gets a move-and-photo pair and a turn where the heading changes, and the list ends with
 * return home.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.mission_execution.PrepareMissionType
import com.lanvatro.sky.mission_execution.executor.MissionExecutor2
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.MapUtils

import kotlinx.coroutines.CoroutineScope

import timber.log.Timber

import kotlin.math.abs

class SquaresMissionStepsBuilder(
    var missionExecutor2: MissionExecutor2,
    private val coroutineScope: CoroutineScope
) : MissionStepsBuilder<SquaresMission> {

    private fun droneIsAtThisPoint(firstPoint: MyLatLng): Boolean {
        val distance = MapUtils.distance(firstPoint, missionExecutor2.sdkConnector.droneLocation)
        return distance < 2
    }

    override fun buildMissionSteps(mission: SquaresMission, prepareMissionType: PrepareMissionType): List<MissionStep> {
        val mapLatLng = mission.missionPoints
        val result = mutableListOf<MissionStep>()

        val firstPoint: MyLatLng
        var pathPointIndex = 1
        // On resume, start from the stored point and fly on from the one after it, unless it is
        // already the last. With 5 points and stored index 2 the path covers 3 and 4. With stored
        // index 4 it stays at 4.
        if (mission.picturesTaken.isNotEmpty()) {
            firstPoint = mission.missionPoints[mission.pathPointIndex]

            pathPointIndex = mission.pathPointIndex
            if (mission.pathPointIndex < mission.missionPoints.size - 1) {
                pathPointIndex++
            }
        } else {
            firstPoint = mission.missionPoints[0]
        }

        // A null flight controller module also counts as not flying, so the takeoff steps are
        // added.
        if (missionExecutor2.sdkConnector.flightControllerModule?.isFlying != true) {
            result.add(TakeoffStep(missionExecutor2.sdkConnector, firstPoint,  coroutineScope, missionExecutor2.onDroneTakeoffCompleted))
            // Climbs to at least 20 before travelling: a capture height of 15 climbs to 20, and
            // the following GoToAltitude then descends to 15.
            val height = if (mission.capturingHeightMeters < 20) 20f else mission.capturingHeightMeters
            result.add(GoToAltitude(missionExecutor2.heightUpdater, height, true))
            result.add(GoToPoint(missionExecutor2.groundPositionUpdater, firstPoint, 30f))
        }
        result.add(GoToAltitude(missionExecutor2.heightUpdater, mission.capturingHeightMeters, true))
        // Guarded because a single-point mission has no index 1 to face.
        if (mission.missionPoints.size > 1) {
            val secondPoint = mapLatLng[pathPointIndex]
            result.add(TurnAircraftToNextPoint(secondPoint, missionExecutor2.sdkConnector, coroutineScope))
        }
        result.add(TakeCalibrationPhoto(mission, coroutineScope, missionExecutor2.cameraController, missionExecutor2.calibrationImageProceedingAdmin))
        result.add(SetCameraModeCapturingForMission(coroutineScope, missionExecutor2.cameraController, true, mission))

        // Skips the path when the start point is also the last one, as with a single point or a
        // mission resumed at its final point. Return home is still added.
        if (mission.missionPoints.lastOrNull() != firstPoint) {
            for (index in pathPointIndex until mapLatLng.size) {
                val point = mapLatLng[index]
                val isLast = index == mapLatLng.size - 1
                val isFirst = index == 0

                result.add(MissionPathGoToPoint(missionExecutor2.groundPositionUpdater, point, mission.speedKph.toFloat(), index))
                result.add(TakePhotoMission(coroutineScope, missionExecutor2.cameraController))

                // Turn toward the next point when the path changes direction here
                if (!isLast && !isFirst) {
                    val prevPoint = mapLatLng[index - 1]
                    val nextPoint = mapLatLng[index + 1]
                    val targetDirection = MapUtils.computeHeading(point, nextPoint)
                    val previousDirection = MapUtils.computeHeading(prevPoint, point)
                    Timber.d("targetDirection=$targetDirection, previousDirection=$previousDirection")

                    // Any nonzero heading difference adds a turn; only segments with exactly equal
                    // headings, such as 90 then 90, skip it.
                    if (abs(targetDirection - previousDirection) > 0) {
                        val pointToTurn = mapLatLng[index + 1]
                        result.add(TurnAircraftToNextPointMissionPath(pointToTurn, missionExecutor2.sdkConnector, coroutineScope))
                    }
                }
            }
        }
        result.add(ReturnToHome(missionExecutor2))
        return result
    }
}
