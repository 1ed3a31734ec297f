/*
 * Pairs a mission with its logs and an optional last resume log, which defaults to null.
 */
package com.lanvatro.sky.ui.main.existingmissions

import com.lanvatro.sky.data.MissionLogs
import com.lanvatro.sky.data.model.missions.Mission

data class MissionWithLogs(
    val mission: Mission,
    val missionLogs: List<MissionLogs>,
    val lastResumeLogs: MissionLogs? = null
)
