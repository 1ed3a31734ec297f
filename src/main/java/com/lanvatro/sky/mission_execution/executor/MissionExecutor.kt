/*
 * A playable executor that must be handed a scouting mission to run.
 */
package com.lanvatro.sky.mission_execution.executor

import com.lanvatro.sky.data.model.missions.ScoutingMission

interface MissionExecutor : Playable {
    fun prepareMission(mission: ScoutingMission)
}
