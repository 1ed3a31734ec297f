/*
 * Turns a ScoutingMission into the ordered list of MissionStep objects the executor runs for it.
 * The build method first picks a start point and path index: the first mission point on a fresh
 * mission, or the last photo position when pictures were already taken. It queues takeoff and a
 * climb only when the aircraft is not already flying. It then moves to the start point, sets the
 * capturing height, faces the next path point, may take a calibration photo and starts interval
 * shooting, adds one path-flight step per remaining point, and ends with stopping the shooting and
 * returning home.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.mission_execution.PrepareMissionType
import com.lanvatro.sky.mission_execution.executor.MissionExecutor2
import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng

import kotlinx.coroutines.CoroutineScope

class ScoutingMissionStepsBuilder(var missionExecutor2: MissionExecutor2, private val coroutineScope: CoroutineScope) :
    MissionStepsBuilder<ScoutingMission> {
    override fun buildMissionSteps(
        mission: ScoutingMission,
        prepareMissionType: PrepareMissionType
    ): List<MissionStep> {
        val list = mission.missionPoints
        val missionSteps = mutableListOf<MissionStep>()

        var startPoint: MyLatLng
        // Index into missionPoints of the first point the path loop flies to; the start point
        // itself is reached by GoToPoint before the loop.
        val startIndex: Int

        // resume from the last photo position if the mission was already partly flown
        if (mission.picturesTaken.isNotEmpty()) {
            startPoint = mission.picturesTaken.last()
            startIndex = mission.pathPointIndex
        } else {
            startPoint = list[0]
            // Point 0 is the start point, so a fresh mission's path begins at point 1.
            startIndex = 1
        }

        val flightController = missionExecutor2.sdkConnector.flightControllerModule

        // A null flight controller is treated like being on the ground, so takeoff steps are
        // queued.
        if (flightController == null || !flightController.isFlying) {
            missionSteps.add(
                TakeoffStep(
                    missionExecutor2.sdkConnector,
                    startPoint,
                    coroutineScope,
                    missionExecutor2.onDroneTakeoffCompleted
                )
            )

            // Climbs to the capturing height but never below 20 m: a 12 m mission climbs to 20,
            // and a 35 m mission climbs to 35.
            missionSteps.add(
                GoToAltitude(
                    missionExecutor2.heightUpdater,
                    if (mission.capturingHeightMeters >= 20.0f) mission.capturingHeightMeters else 20.0f,
                    false
                )
            )

            TurnAircraftToNextPoint(
                startPoint,
                missionExecutor2.sdkConnector,
                coroutineScope
            )
        }

        // Moves horizontally to the start point; the capturing height is set only afterwards, by
        // the next step.
        missionSteps.add(
            GoToPoint(
                missionExecutor2.groundPositionUpdater,
                startPoint, 30.0f
            )
        )

        missionSteps.add(
            GoToAltitude(
                missionExecutor2.heightUpdater,
                mission.capturingHeightMeters,
                false
            )
        )

        missionSteps.add(
            TurnAircraftToNextPoint(
                list[startIndex],
                missionExecutor2.sdkConnector,
                coroutineScope
            )
        )

        // The calibration photo is skipped when preparing after a stop with return-to-home.
        if (prepareMissionType != PrepareMissionType.AFTER_STOP_RTH) {
            missionSteps.add(
                TakeCalibrationPhoto(
                    mission, coroutineScope, missionExecutor2.cameraController,
                    missionExecutor2.calibrationImageProceedingAdmin
                )
            )
        }
        missionSteps.add(
            StartShootingInterval(
                mission.photoShootTimeInterval,
                missionExecutor2.cameraController
            )
        )

        // mission executor steps
        for (i: Int in startIndex until list.size) {
            val currentPoint: MyLatLng = list[i]

            val isLasPoint: Boolean = i == list.size - 1
            //  x ---^line ------^currentPoint
            val lineSegment = LineSegment(startPoint, currentPoint)

            missionSteps.add(
                MissionPathGoToPoint(
                    missionExecutor2.groundPositionUpdater,
                    myLatLng = currentPoint,
                    speedKph = mission.speedKph.toFloat(),
                    pathPointIndex = i,
                    line = lineSegment
                )
            )
            // With four points on a fresh mission, the loop flies to points 1, 2 and 3 but adds
            // turns only toward 2 and 3.
            if (!isLasPoint) {
                // turns aircraft to direction of next point,
                // in this case last point is not taken
                missionSteps.add(
                    TurnAircraftToNextPointMissionPath(
                        nextPoint = list[i + 1],
                        missionExecutor2.sdkConnector,
                        coroutineScope
                    )
                )
            }
            startPoint = currentPoint
        }

        missionSteps.add(StopShootingInterval(missionExecutor2.cameraController))
        missionSteps.add(ReturnToHome(missionExecutor = missionExecutor2))

        return missionSteps
    }
}
