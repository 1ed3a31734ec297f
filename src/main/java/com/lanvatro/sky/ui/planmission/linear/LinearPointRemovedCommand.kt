/*
 * Undoable point removal on a linear mission. It swaps the full point list between the two
 * snapshots it holds, and after each swap asks the view model to recalculate the mission and then
 * refresh its buttons.
 */
package com.lanvatro.sky.ui.planmission.linear

import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.helpers.RemovableCommand
import com.lanvatro.sky.models.MyLatLng

/**
 * Command when a point removed
 */
class LinearPointRemovedCommand(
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
