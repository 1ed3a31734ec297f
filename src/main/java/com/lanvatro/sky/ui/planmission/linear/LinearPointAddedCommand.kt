/*
 * Undoable point addition on a linear mission: execute installs the after-list and undo restores
 * the before-list, each as a whole replacement. Both directions then recalculate the mission
 * before refreshing the buttons.
 */
package com.lanvatro.sky.ui.planmission.linear

import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.helpers.RemovableCommand
import com.lanvatro.sky.models.MyLatLng

/**
 * Command when points are added
 */
class LinearPointAddedCommand(
    var _mission: LinearMission,
    var oldPoints: List<MyLatLng>,
    var newPoints: List<MyLatLng>,
    var missionPlanViewModel: LinearMissionViewModel,
) : RemovableCommand {
    override fun execute() {
        _mission.setLinearPointsList(newPoints)
        // Recalculation runs after the list is set, so it works on the points just installed.
        missionPlanViewModel.calculateMission()
        missionPlanViewModel.updateButtons()
    }

    override fun undo() {
        _mission.setLinearPointsList(oldPoints)
        missionPlanViewModel.calculateMission()
        missionPlanViewModel.updateButtons()
    }
}
