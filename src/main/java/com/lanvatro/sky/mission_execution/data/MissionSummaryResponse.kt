/*
 * Holds one mission's summary: planned and captured image counts, status, completion percentage,
 * time strings, and coordinate lists for route, polygon and captured images.
 */
package com.lanvatro.sky.mission_execution.data

import com.lanvatro.sky.models.MyLatLng

/**
 * Every field has a default, so a no-argument instance gets zero counts, w_scouting, not_completed
 * and null times and lists.
 */
data class MissionSummaryResponse(
    var id: Int = 0,
    var missionName: String = "",
    var missionType: MissionType = MissionType.w_scouting,
    var plannedImagesCount: Int = 0,
    var capturedImagesCount: Int = 0,
    var status: MissionStatus = MissionStatus.not_completed,
    var completionPercentage: Int = 0,
    var startTime: String? = null,
    var endTime: String? = null,
    var routeCoordinates: List<MyLatLng>? = null,
    var polygon: List<MyLatLng>? = null,
    var capturedImages: List<MyLatLng>? = null,
    var logUrl: List<String>? = null,
    var createdAt: String? = null,
)
