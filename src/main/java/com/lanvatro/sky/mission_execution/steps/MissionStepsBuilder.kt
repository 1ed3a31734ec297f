/*
 * Turns a mission of type M and a preparation type into an ordered list of steps.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.mission_execution.PrepareMissionType

interface MissionStepsBuilder<M : Mission> {

    fun buildMissionSteps(mission: M, prepareMissionType: PrepareMissionType): List<MissionStep>
}
