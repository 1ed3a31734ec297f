/*
 * Undoable step that switches the mission polygon between the point lists from before and after a
 * vertex was added. Execute and undo each assign a whole list, then recalculate the mission and
 * refresh buttons, so repeating either call gives the same state.
 */
package com.lanvatro.sky.ui.planmission.base

import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.helpers.RemovableCommand
import com.lanvatro.sky.models.MyLatLng

class PolygonPointAddedCommand(var _mission: Mission,
                               var oldPolygonPoints: List<MyLatLng>,
                               var newPolygonPoints: List<MyLatLng>,
                               var missionPlanViewModel: MissionPlanViewModel) : RemovableCommand {

    override fun undo() {
        _mission.polygon.points = oldPolygonPoints
        missionPlanViewModel.calculateMission()
        missionPlanViewModel.updateButtons()
    }

    override fun execute() {
        _mission.polygon.points = newPolygonPoints
        missionPlanViewModel.calculateMission()
        missionPlanViewModel.updateButtons()
    }
}
