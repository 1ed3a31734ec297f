/*
 * Undoable drag of a point on a linear mission, stored as full before and after point lists rather
 * than as one moved point. Execute and undo each replace the mission's list, then recalculate the
 * mission and update the buttons, in that order.
 */
package com.lanvatro.sky.ui.planmission.linear

import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.helpers.RemovableCommand
import com.lanvatro.sky.models.MyLatLng

/**
 * Command when a point is moved on the map
 */
class LinearPointDraggedCommand(
    var _mission: LinearMission,
    var oldPoints: List<MyLatLng>,
    var newPoints: List<MyLatLng>,
    var missionPlanViewModel: LinearMissionViewModel,
) : RemovableCommand {
    override fun execute() {
        _mission.setLinearPointsList(newPoints)
        missionPlanViewModel.calculateMission()
        missionPlanViewModel.updateButtons()
    }

    override fun undo() {
        _mission.setLinearPointsList(oldPoints)
        missionPlanViewModel.calculateMission()
        missionPlanViewModel.updateButtons()
    }
}
