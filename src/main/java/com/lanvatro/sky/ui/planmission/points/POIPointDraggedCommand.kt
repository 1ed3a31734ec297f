/*
 * Undoable command for dragging a point: execute puts the moved point list on the mission and undo
 * restores the earlier list. Both drop any existing route and refresh the buttons.
 */
package com.lanvatro.sky.ui.planmission.points

import com.lanvatro.sky.data.model.missions.POI
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.helpers.RemovableCommand

class POIPointDraggedCommand(

        var _mission: PointsMission,
        var oldPoints: List<POI>,
        var newPoints: List<POI>,
        var missionPlanViewModel: PointsMissionViewModel
) : RemovableCommand {
    override fun undo() {
        _mission.pointsOfInterests = oldPoints
        missionPlanViewModel.removeRouteIfExist()
        missionPlanViewModel.updateButtons()
    }

    /**
     * Unlike the add command's undo, neither step here reports a list update to the view model.
     */
    override fun execute() {
        _mission.pointsOfInterests = newPoints
        missionPlanViewModel.removeRouteIfExist()
        missionPlanViewModel.updateButtons()
    }

}
