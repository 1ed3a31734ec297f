/*
 * Covers a squares plan: mark the field, wait for the squares and for a photo count on the bar
 * that matches them, then enlarge the sample area, raise the height and save. The square count is
 * held before the change, so the test can wait for a smaller, non-zero count. Speed is checked
 * right after the height change. The saved JSON must have as many grid and mission points as the
 * mission in memory.
 */
package com.lanvatro.sky.planning

import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.ui.missions_patterns.Squares
import com.lanvatro.sky.ui.planmission.squares.SquaresMissionActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** A squares plan marked on the map is computed, changed and saved. */
class SquaresPlanTest : PlanTest<SquaresMissionActivity>(Squares, SquaresMissionActivity::class.java, 15.0) {
    @Test
    fun markedFieldIsComputedChangedAndSaved() {
        openPlan()
        val mission = plan.planMissionViewModel._mission as SquaresMission
        val area = plan.findViewById<TextView>(R.id.coveredAreaTextView)

        click(R.id.tapToMarkPolygonTextView)
        // The route is written before its squares and the bar, off the main thread.
        until("the squares") { mission.gridPoints.size > 1 && area.isShown && area.text.startsWith("${mission.gridPoints.size} photos") }
        val squares = mission.gridPoints.size

        // Larger sample squares give fewer of them; 31 m is flown at 25 km/h.
        click(R.id.areaPlusButton)
        // One press of the area plus button gives 2000 m² sample squares.
        assertEquals(2000.0, mission.sampleAreaInMeterSquares, 0.0)
        // The range 1 until squares requires fewer squares, but at least one, and the bar must
        // match the new count.
        until("fewer squares") { mission.gridPoints.size in 1 until squares && area.text.startsWith("${mission.gridPoints.size} photos") }
        click(R.id.plusButton, inside = R.id.heightSeeker)
        assertEquals(31f, mission.capturingHeightMeters)
        // The speed is read straight after the height change; the click alone sets it to 25 km/h.
        assertEquals(25.0, mission.speedKph, 0.0)

        click(R.id.saveButton)
        val saved = saved(mission.missionId)
        assertEquals("North field", saved.getString("name"))
        assertEquals(2000.0, saved.getDouble("sampleAreaInMeterSquares"), 0.0)
        assertEquals(mission.gridPoints.size, saved.getJSONArray("gridPoints").length())
        assertEquals(mission.missionPoints.size, saved.getJSONArray("missionPoints").length())
    }
}
