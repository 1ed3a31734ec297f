/*
 * Defines a flat summary record of a mission and the extension that builds one from a Mission. The
 * converter copies identity, counts, times and geometry. It derives the type from the pattern and
 * the status from the completion percentage. It also stamps the device name and a fixed app
 * version string.
 */
package com.lanvatro.sky.mission_execution.data

import android.os.Build
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.MissionPattern
import com.lanvatro.sky.models.MyLatLng

/**
 * The nullable lists and details default to null. convertToMissionSummary fills all of them except
 * logFilesPaths, and sets takeoff only when the mission has one.
 */
data class MissionSummary(

    var missionId: Long = 0,
    var missionName: String,
    var missionType: MissionType = MissionType.w_scouting,
    var plannedImagesCount: Int,
    var capturedImagesCount: Int,
    var status: MissionStatus,
    var completionPercentage: Int,
    var startTime: Long,
    var endTime: Long,

    var routeCoordinates: List<MyLatLng>? = null,
    var polygon: List<MyLatLng>? = null,
    var capturedImages: List<MyLatLng>? = null,
    var logFilesPaths: List<String>? = null,

    var droneHeight: Double? = null,
    var appVersion: String? = null,
    var deviceName: String? = null,
    var takeoff: String? = null
)

fun Mission.convertToMissionSummary(): MissionSummary {
    return MissionSummary(
        missionId = this.missionId,
        missionName = this.name,
        missionType = when (this.pattern) {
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
        droneHeight = this.capturingHeightMeters.toDouble(),
        appVersion = "sky+ 1.7.8.2",
        deviceName = Build.DEVICE,
        takeoff = this.takeoff?.let { "${it.latitude}, ${it.longitude}" }
    )
}
