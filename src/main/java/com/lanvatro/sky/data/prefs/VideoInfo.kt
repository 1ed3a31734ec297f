/*
 * Immutable record of start and end times, frame and file paths, a list of AircraftState values
 * and an optional last valid one, stored by FindMyDronePrefs as JSON.
 */
package com.lanvatro.sky.data.prefs

import com.lanvatro.sky.mission_execution.data.AircraftState

data class VideoInfo(
    val videoStartTime: Long,
    val videoEndTime: Long,
    val videoFramePath: String,
    val videoFilePath: String = "",
    val droneStates: List<AircraftState> = emptyList(),
    val lastValidDroneState: AircraftState? = null
)
