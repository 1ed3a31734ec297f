/*
 * Gives the manager's mission executor an elevation map, either reusing the supplied map or
 * building a new one from the mission through the manager. The executor must already be set on the
 * manager, because both branches dereference it with !! and would throw if it were null.
 */
package com.lanvatro.sky.mission_execution

import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.mission_execution.helpers.MissionElevationsMap
import kotlinx.coroutines.CoroutineScope

internal class PrepareMissionTask(private val type: PrepareMissionType,
                                  private val elevationsMap: MissionElevationsMap?,
                                  private val manager: MissionManager,
                                  private val mission: Mission): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // After a stop with return-to-home the known elevations are reused instead of being rebuilt
        if (type == PrepareMissionType.AFTER_STOP_RTH && elevationsMap != null) {
            manager.missionExecutor!!.setMissionElevationsMap(elevationsMap)
        }else {
            manager.prepareMissionElevationMap(manager.missionExecutor!!, mission)
        }
    }
}
