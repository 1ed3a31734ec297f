package com.lanvatro.sky.mission_execution.data

import com.lanvatro.sky.models.MyLatLng

/**
 * Only id, type and the trailing fields have defaults; name, counts, status, percentage and both
 * times must be given.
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
