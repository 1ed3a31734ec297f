package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.mission_execution.PrepareMissionType
import com.lanvatro.sky.mission_execution.executor.MissionExecutor2
import com.lanvatro.sky.models.MyLatLng
import kotlinx.coroutines.CoroutineScope

class MappingMissionStepsBuilder(var missionExecutor2: MissionExecutor2) : MissionStepsBuilder<MappingMission> {
    /**
     * MissionExecutor2 is itself a CoroutineScope. Steps launch their work in the executor's
     * scope, so it also governs their cancellation.
     */
    private val coroutineScope: CoroutineScope = missionExecutor2

    override fun buildMissionSteps(mission: MappingMission, prepareMissionType: PrepareMissionType): List<MissionStep> {
        val missionPoints = mission.missionPoints
        val missionSteps = mutableListOf<MissionStep>()

        //first determine which point we start from
        //if this is not the first execution of this mission,
        // then we take the last point where we have taken pictures
        //otherwise we start from the first point of mission path

        var midPosition: Int
        var lastPoint: MyLatLng

        // On a resumed run, flight restarts from the last photo position and continues at
        // pathPointIndex. The !! throws if the last recorded entry is null.
        if (mission.picturesTaken.isNotEmpty()) {
            lastPoint = mission.picturesTaken.last()!!
            midPosition = mission.pathPointIndex
        } else {
            lastPoint = mission.missionPoints[0]
            // Index 0 is reached by the takeoff leg, so the path starts at 1. missionPoints needs
            // at least two points, or missionPoints[midPosition] throws.
            midPosition = 1
        }

        //if drone is not flying, Takeoff first
        if (missionExecutor2.sdkConnector.flightControllerModule?.isFlying != true) {
            missionSteps.add(TakeoffStep(missionExecutor2.sdkConnector, lastPoint, coroutineScope, missionExecutor2.onDroneTakeoffCompleted))
            // The first climb is never below 20 m. For example, a capturing height of 15 climbs to
            // 20, then the step at 46 descends to 15.
            val toHeight = if (mission.capturingHeightMeters >= 20f)
                mission.capturingHeightMeters
            else
                20f
            missionSteps.add(GoToAltitude(missionExecutor2.heightUpdater, toHeight, false))
            missionSteps.add(TurnAircraftToNextPoint(lastPoint, missionExecutor2.sdkConnector, coroutineScope))
            // Transfer to the start or resume point uses a fixed 30 kph, not the mission speed.
            missionSteps.add(GoToPoint(missionExecutor2.groundPositionUpdater, lastPoint, 30F))
        }

        //Check if it's at the right height first, adjust if necessary
        missionSteps.add(GoToAltitude(missionExecutor2.heightUpdater, mission.capturingHeightMeters.toFloat(), true))

        //Turn towards the start point of mission
        val firstPoint = missionPoints[midPosition]

        missionSteps.add(TurnAircraftToNextPoint(firstPoint, missionExecutor2.sdkConnector, coroutineScope))

        //Calibration
        if (prepareMissionType != PrepareMissionType.AFTER_STOP_RTH) {
            missionSteps.add(TakeCalibrationPhoto(
                    mission,
                    coroutineScope,
                    missionExecutor2.cameraController,
                    missionExecutor2.calibrationImageProceedingAdmin))
        }

        // Interval shooting starts only after heading and calibration are set. It runs for the
        // whole path until the step at 84.
        missionSteps.add(StartShootingInterval(mission.photoShootTimeInterval,
                missionExecutor2.cameraController))

        //go through waypoints one by one
        for (i in midPosition until missionPoints.size) {

            val point = missionPoints[i]
            val lastPoint2 = i == missionPoints.size - 1

            missionSteps.add(MissionPathGoToPoint(missionExecutor2.groundPositionUpdater,
                    point,
                    mission.speedKph.toFloat(),
                    i)
            )

            // There is no turn after the final point, because there is no next point to face.
            if (!lastPoint2) {
                missionSteps.add(TurnAircraftToNextPointMissionPath(missionPoints[i + 1],
                        missionExecutor2.sdkConnector,
                        coroutineScope))
            }
        }

        missionSteps.add(StopShootingInterval(missionExecutor2.cameraController))
        // The interval is stopped before ReturnToHome, so no photos are taken on the way home.
        missionSteps.add(ReturnToHome(missionExecutor2))

        return missionSteps
    }
}
