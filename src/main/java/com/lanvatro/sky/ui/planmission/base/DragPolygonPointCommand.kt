/*
 * An undoable command that moves a single polygon corner from one coordinate to another,
 * recalculating the mission only when a corner was found.
 */
package com.lanvatro.sky.ui.planmission.base

import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.helpers.RemovableCommand
import com.lanvatro.sky.models.MyLatLng

/*
 * Command that is responsible of handling polygon's corner move
 */
class DragPolygonPointCommand(var _mission: Mission,
                              var from:MyLatLng,
                              var to:MyLatLng,
                              var missionPlanViewModel: MissionPlanViewModel)
    : RemovableCommand {

    override fun execute() {
        // The corner is found by exact latitude and longitude equality, and only the first match
        // is moved.
        val point = _mission.polygon.points.firstOrNull { c -> c.latitude == from.latitude && c.longitude == from.longitude }
        if(point != null) {
            val index = _mission.polygon.points.indexOf(point)
            _mission.polygon.points[index] = to
            missionPlanViewModel.calculateMission()
        }
        // The buttons are refreshed even when no corner matched.
        missionPlanViewModel.updateButtons()
    }

    override fun undo() {
        // Undo looks for the first corner at the target coordinate and moves it back to the start
        // coordinate.
        val point = _mission.polygon.points.firstOrNull { c -> c.latitude == to.latitude && c.longitude == to.longitude }
        if(point != null) {
            val index = _mission.polygon.points.indexOf(point)
            _mission.polygon.points[index] = from
            missionPlanViewModel.calculateMission()
        }
        missionPlanViewModel.updateButtons()
    }
}
