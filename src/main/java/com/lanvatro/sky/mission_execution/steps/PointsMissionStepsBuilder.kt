package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.mission_execution.PrepareMissionType
import com.lanvatro.sky.mission_execution.executor.MissionExecutor2
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.MapUtils
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber
import kotlin.math.abs

/**
 * Unlike the mapping builder, the coroutine scope for launched steps is supplied by the caller.
 */
class PointsMissionStepsBuilder(var missionExecutor2: MissionExecutor2,
                                private val coroutineScope: CoroutineScope) : MissionStepsBuilder<PointsMission> {

    override fun buildMissionSteps(mission: PointsMission, prepareMissionType: PrepareMissionType): List<MissionStep> {
        val missionPoints = mission.missionPoints
        val missionSteps = mutableListOf<MissionStep>()
        //first determine which point we start from
        //if this is not the first execution of this mission,
        // then we take the last point where we have taken pictures
        //otherwise we start from the first point of mission path

        var midPosition: Int
        val lastPoint: MyLatLng

        if (mission.picturesTaken.isNotEmpty()) {
            // Resume starts at the stored path point rather than a photo location. midPosition
            // then moves one past it unless it is already the final point, so that point is not
            // photographed twice.
            lastPoint = mission.missionPoints[mission.pathPointIndex]
            midPosition = mission.pathPointIndex
            if (midPosition < mission.missionPoints.size - 1) midPosition++
        } else {
            lastPoint = mission.missionPoints[0]
            // Index 0 is reached by the takeoff leg, so the waypoint loop starts at 1.
            midPosition = 1
        }

        //if drone is not flying, Takeoff first
        if (missionExecutor2.sdkConnector.flightControllerModule?.isFlying != true) {
            missionSteps.add(TakeoffStep(missionExecutor2.sdkConnector, lastPoint, coroutineScope, missionExecutor2.onDroneTakeoffCompleted))
            val toHeight = if (mission.capturingHeightMeters >= 20f)
                mission.capturingHeightMeters
            else
                20f
            missionSteps.add(GoToAltitude(missionExecutor2.heightUpdater, toHeight, false))
            missionSteps.add(GoToPoint(missionExecutor2.groundPositionUpdater, lastPoint, 30F))
        }

        //Check if it's at the right height first, adjust if necessary
        missionSteps.add(GoToAltitude(missionExecutor2.heightUpdater, mission.capturingHeightMeters.toFloat(), true))

        //Turn towards the start point of mission
        if (missionPoints.size > 1) {
            val firstPoint = missionPoints[midPosition]
            missionSteps.add(TurnAircraftToNextPoint(firstPoint, missionExecutor2.sdkConnector, coroutineScope))
        }

        missionSteps.add(TakeCalibrationPhoto(mission, coroutineScope, missionExecutor2.cameraController, missionExecutor2.calibrationImageProceedingAdmin))
        missionSteps.add(SetCameraModeCapturingForMission(coroutineScope, missionExecutor2.cameraController, true, mission))

        // When the start point equals the final point (a single point, or a resume at the end), no
        // waypoints are flown and the mission goes straight home.
        if (mission.missionPoints.lastOrNull() != lastPoint) {
            //go through waypoints one by one
            for (i in midPosition until missionPoints.size) {

                val currentPoint = missionPoints[i]
                val lastPoint2 = i == missionPoints.size - 1
                val firstPoint2 = i == 0

                missionSteps.add(MissionPathGoToPoint(missionExecutor2.groundPositionUpdater,
                        currentPoint,
                        mission.speedKph.toFloat(),
                        i)
                )

                // One photo is taken at each waypoint after arrival.
                missionSteps.add(TakePhotoMission(coroutineScope, missionExecutor2.cameraController))

                if (!lastPoint2 && !firstPoint2) {
                    //don't turn at the first or last point

                    val previousPoint2 = missionPoints[i - 1]
                    val nextPoint = missionPoints[i + 1]

                    val targetDirection = MapUtils.computeHeading(currentPoint, nextPoint)
                    val previousDirection = MapUtils.computeHeading(previousPoint2, currentPoint)

                    Timber.d("targetDirection=${targetDirection}, previousDirection=${previousDirection}")

                    // The comparison is exact, so any heading change adds a turn. For example,
                    // headings 90 and 90 add no step, while 90 and 90.1 do.
                    if (abs(targetDirection - previousDirection) > 0.0) {
                        //turn only if we actually have to turn
                        missionSteps.add(TurnAircraftToNextPointMissionPath(missionPoints[i + 1],
                                missionExecutor2.sdkConnector,
                                coroutineScope))
                    }
                }
            }
        }

        missionSteps.add(ReturnToHome(missionExecutor2))

        return missionSteps
    }

    private fun droneIsAtThisPoint(firstPoint: MyLatLng): Boolean {
        return MapUtils.distance(firstPoint, missionExecutor2.sdkConnector.droneLocation) < 2.0
    }
}
