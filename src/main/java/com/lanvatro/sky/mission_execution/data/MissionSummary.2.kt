package com.lanvatro.sky.mission_execution.data

import android.os.Build
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.MissionPattern

/**
 * capturedImagesCount is the size of picturesTaken, so it always matches capturedImages; status is
 * completed only when accomplishment is 100 or more.
 */
fun Mission.convertToMissionSummary(): MissionSummary {
    return MissionSummary(
        id = this.missionId,
        missionName = this.name,
        missionType = when (this.pattern) {
            // Any other pattern falls back to w_scouting, so aoi is never produced here.
            MissionPattern.SCOUTING_PATTERN -> MissionType.w_scouting
            MissionPattern.SQUARES_PATTERN -> MissionType.squares
            MissionPattern.MAPPING_PATTERN -> MissionType.mapping
            MissionPattern.LINEAR_PATTERN -> MissionType.linear
            else -> MissionType.w_scouting
        },
        plannedImagesCount = this.picturesToTake,
        capturedImagesCount = this.picturesTaken.size,
        status = if (this.accomplishment < 100) MissionStatus.not_completed else MissionStatus.completed,
        completionPercentage = this.accomplishment,
        startTime = this.startTime,
        endTime = this.endTime,
        routeCoordinates = this.missionPoints,
        polygon = this.polygon.points,
        capturedImages = this.picturesTaken,
        capturingHeightMeters = this.capturingHeightMeters,
        appVersion = "sky+ 1.7.8.2",
        deviceModel = Build.DEVICE,
        takeoffCoordinates = this.takeoff?.let { "${it.latitude}, ${it.longitude}" }
    )
}
