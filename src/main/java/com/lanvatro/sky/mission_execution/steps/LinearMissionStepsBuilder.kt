/*
 * Builds the ordered step list for a linear mission, either starting fresh or resuming from the
 * last picture taken. If the drone is not flying, it first takes off at the resume point, climbs
 * to at least 20 m, turns toward that point and flies there at 30 kph. It then sets the capturing
 * height, faces the first point to go through, may take a calibration photo, and flies the
 * remaining path points with interval shooting running before returning home.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.mission_execution.PrepareMissionType
import com.lanvatro.sky.mission_execution.executor.MissionExecutor2
import com.lanvatro.sky.models.MyLatLng

import kotlinx.coroutines.CoroutineScope

class LinearMissionStepsBuilder(var missionExecutor2: MissionExecutor2) :
    MissionStepsBuilder<LinearMission> {

    /**
     * The executor must itself implement CoroutineScope; otherwise this cast throws
     * ClassCastException when the builder is created.
     */
    private val coroutineScope: CoroutineScope = missionExecutor2 as CoroutineScope

    override fun buildMissionSteps(
        mission: LinearMission,
        prepareMissionType: PrepareMissionType
    ): List<MissionStep> {
        val pathPoints = mission.missionPoints
        val steps = ArrayList<MissionStep>()
        val lastPoint: MyLatLng
        val indexOfFirstPointToGoThrough: Int
        val picturesTaken = mission.picturesTaken
        // When resuming, the last picture location becomes the resume point and the path continues
        // at the stored index. On a fresh start, the resume point is the first mission point and
        // the path continues from index 1.
        if (picturesTaken.isNotEmpty()) {
            lastPoint = picturesTaken.last()
            indexOfFirstPointToGoThrough = mission.pathPointIndex
        } else {
            lastPoint = mission.missionPoints[0]
            indexOfFirstPointToGoThrough = 1
        }

        // TODO all the functions executed here are creating and returning mission step, instead of
        //  executing it. Is not it kind of confusing? They should be at least part of the "execute"
        //  function of that mission step
        if(missionExecutor2.sdkConnector.flightControllerModule?.isFlying != true) {
            // A null flight controller module also counts as not flying, so the takeoff steps are
            // added.
            steps.add(
                TakeoffStep(
                    missionExecutor2.sdkConnector,
                    lastPoint,
                    coroutineScope,
                    missionExecutor2.onDroneTakeoffCompleted
                ),
            )
            // Example: a capturing height of 15 gives a first climb to 20, and the later altitude
            // step then descends to 15; a height of 35 stays 35 for both steps.
            val height = if (mission.capturingHeightMeters >= 20) mission.capturingHeightMeters else 20f
            steps.add(
                GoToAltitude(missionExecutor2.heightUpdater, height, false),
            )
            steps.add(
                TurnAircraftToNextPoint(
                    lastPoint,
                    missionExecutor2.sdkConnector,
                    coroutineScope,
                ),
            )
            steps.add(
                GoToPoint(
                    missionExecutor2.groundPositionUpdater,
                    lastPoint,
                    30f,
                ),
            )
        }

        steps.add(
            GoToAltitude(missionExecutor2.heightUpdater, mission.capturingHeightMeters, false),
        )

        // Throws if the start index is past the end, for example on a fresh mission with a single
        // point.
        var nextPoint = pathPoints[indexOfFirstPointToGoThrough]
        steps.add(
            TurnAircraftToNextPoint(
                nextPoint,
                missionExecutor2.sdkConnector,
                coroutineScope
            ),
        )

        // Skipped when prepareMissionType is AFTER_STOP_RTH.
        if (prepareMissionType != PrepareMissionType.AFTER_STOP_RTH) {
            steps.add(
                TakeCalibrationPhoto(
                    mission,
                    coroutineScope,
                    missionExecutor2.cameraController,
                    missionExecutor2.calibrationImageProceedingAdmin
                )
            )
        }

        steps.add(
            StartShootingInterval(
                mission.photoShootTimeInterval,
                missionExecutor2.cameraController
            )
        )

        // doing the rest of the mission
        for (i in indexOfFirstPointToGoThrough until pathPoints.size) {
            val pathPoint = pathPoints[i]
            // Example: four points starting at index 1 give go-to steps for points 1, 2 and 3, but
            // turns only toward 2 and 3, since the last point has no successor.
            val lastPointOfTheMission = i == pathPoints.size - 1
            steps.add(
                MissionPathGoToPoint(
                    missionExecutor2.groundPositionUpdater,
                    pathPoint,
                    mission.speedKph.toFloat(),
                    i
                ),
            )
            if (!lastPointOfTheMission) {
                nextPoint = pathPoints[i + 1]
                steps.add(
                    TurnAircraftToNextPointMissionPath(
                        nextPoint,
                        missionExecutor2.sdkConnector,
                        coroutineScope
                    ),
                )
            }
        }
        steps.add(
            StopShootingInterval(
                missionExecutor2.cameraController
            )
        )
        steps.add(
            ReturnToHome(missionExecutor2),
        )

        return steps
    }
}
