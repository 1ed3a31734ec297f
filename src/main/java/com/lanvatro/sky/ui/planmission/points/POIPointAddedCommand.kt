/*
 * Undoable command for adding a point: execute puts the new point list on the mission and undo
 * restores the old one. Both steps clear any existing route and refresh the buttons through the
 * view model.
 */
package com.lanvatro.sky.ui.planmission.points

import com.lanvatro.sky.data.model.missions.POI
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.helpers.RemovableCommand

class POIPointAddedCommand(
        var _mission: PointsMission,
        var oldPoints: List<POI>,
        var newPoints: List<POI>,
        var missionPlanViewModel: PointsMissionViewModel
) : RemovableCommand {
    override fun undo() {
        _mission.pointsOfInterests = oldPoints
        missionPlanViewModel.removeRouteIfExist()
        // Only undo reports a list update; execute does not call pointsOfInterestsListUpdated.
        missionPlanViewModel.pointsOfInterestsListUpdated()
        missionPlanViewModel.updateButtons()
    }

    override fun execute() {
        _mission.pointsOfInterests = newPoints
        missionPlanViewModel.removeRouteIfExist()
        missionPlanViewModel.updateButtons()
    }
}
