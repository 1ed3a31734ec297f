/*
 * An undoable command that replaces a mission polygon's whole point list and then recalculates the
 * mission and refreshes the buttons.
 */
package com.lanvatro.sky.ui.planmission.base

import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.helpers.RemovableCommand
import com.lanvatro.sky.models.MyLatLng

class DragPolygonCommand(
    var _mission: Mission,
    var newPoints: List<MyLatLng>,
    var missionPlanViewModel: MissionPlanViewModel
) : RemovableCommand {

    private var oldPolygonPoints: List<MyLatLng>? = null

    override fun execute() {
        // The previous list is saved so undo can put it back.
        oldPolygonPoints = _mission.polygon.points

        _mission.polygon.points = newPoints
        missionPlanViewModel.calculateMission()
        missionPlanViewModel.updateButtons()
    }

    override fun undo() {
        // If undo runs before execute, nothing is saved and nothing changes.
        val oldPoints = oldPolygonPoints ?: return
        _mission.polygon.points = oldPoints
        missionPlanViewModel.calculateMission()
        missionPlanViewModel.updateButtons()
    }
}
