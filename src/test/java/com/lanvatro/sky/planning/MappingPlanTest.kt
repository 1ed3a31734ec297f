/*
 * Walks a mapping plan through PlanTest's helpers: mark the field, pick a drone, turn the route,
 * raise the side overlap and save. No route is computed until a drone model is chosen. After that,
 * the test waits for the lines and for the covered-area bar whose text starts with the picture
 * count. Each later change is detected by comparing the route list by value with the list held
 * before the change, because the route is written from another thread. The saved JSON is then
 * checked field by field against the mission in memory.
 */
package com.lanvatro.sky.planning

import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.ui.missions_patterns.Mapping
import com.lanvatro.sky.ui.planmission.mapping.MappingMissionActivity
import com.warkiz.widget.IndicatorSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A mapping plan marked on the map is computed once a drone is chosen, changed and saved. */
class MappingPlanTest : PlanTest<MappingMissionActivity>(Mapping, MappingMissionActivity::class.java, 15.0) {
    @Test
    fun markedFieldIsComputedForTheChosenDroneChangedAndSaved() {
        openPlan()
        // The cast fails the test if the screen's mission is not a mapping mission.
        val mission = plan.planMissionViewModel._mission as MappingMission
        val area = plan.findViewById<TextView>(R.id.coveredAreaTextView)

        // No drone is connected: the route waits for the user's choice of drone.
        click(R.id.tapToMarkPolygonTextView)
        idle(500)
        // With no drone connected and none chosen, marking the field leaves the route empty even
        // after idling.
        assertTrue(mission.missionPoints.isEmpty())
        click(R.id.mini3pro)
        assertEquals(DroneSpecs.DJI_MINI_3_PRO, mission.droneModel)
        // The route is written before its lines and the bar, off the main thread.
        until("the route and its area") {
            mission.mappingLines.isNotEmpty() && area.isShown && area.text.startsWith("${mission.calculatePictureToTakeCount()} images")
        }
        val route = mission.missionPoints

        // A turned route angle is computed again, at that angle even when the calculation runs
        // before the main thread's queue does; more side overlap is kept.
        clickBeforeQueue(R.id.rotationPlusButton)
        // compared by value: a computation started before the click may still write the same route
        until("a new route") { mission.missionPoints.isNotEmpty() && mission.missionPoints != route }
        // The angle that was routed must equal the seek bar's progress after the early click, so
        // the route was computed at the new angle, not at the one before the click.
        assertEquals(plan.findViewById<IndicatorSeekBar>(R.id.rotationSeekBar).progress, mission.routeAngle)
        val turned = mission.missionPoints
        click(R.id.plusButton, inside = R.id.sideOverlapSeeker)
        // One plus step on the side-overlap seeker leaves the overlap at 0.71.
        assertEquals(0.71, mission.sideImageOverlap, 1e-9)
        until("the route for the new overlap") { mission.missionPoints.isNotEmpty() && mission.missionPoints != turned }

        click(R.id.saveButton)
        val saved = saved(mission.missionId)
        assertEquals("North field", saved.getString("name"))
        assertEquals("DJI_MINI_3_PRO", saved.getString("droneModel"))
        assertEquals(0.71, saved.getDouble("sideImageOverlap"), 1e-9)
        // The saved angle and point count are read from the mission at save time, so they must
        // match what was last computed.
        assertEquals(mission.routeAngle, saved.getInt("routeAngle"))
        assertEquals(mission.missionPoints.size, saved.getJSONArray("missionPoints").length())
    }
}
