/*
 * Covers a scouting plan: the route is computed, changed by density, height and angle, saved,
 * refused once a dragged corner makes the sides cross, and restored by undo. drag turns two map
 * positions into screen points through the current projection and dispatches a down, two moves and
 * an up to the MapView. Because the route is written off the main thread, every change is awaited
 * by comparing the point list by value with the list held before it. The drag runs after the save,
 * so the saved JSON reflects the valid route.
 */
package com.lanvatro.sky.planning

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.ui.missions_patterns.Scouting
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionActivity
import com.mapbox.mapboxsdk.maps.MapView
import com.warkiz.widget.IndicatorSeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** A scouting plan marked on the map is computed, changed, saved, and refused when its sides cross. */
class ScoutingPlanTest : PlanTest<ScoutingMissionActivity>(Scouting, ScoutingMissionActivity::class.java, 15.0) {
    /** Drags on the map with one finger, from one point to another. */
    private fun drag(from: MyLatLng, to: MyLatLng) {
        val view = plan.findViewById<MapView>(R.id.map_view)
        // The projection maps positions to pixels for the current camera, so these points depend
        // on the zoom set in openPlan.
        val a = map.projection.toScreenLocation(from.locationMapbox)
        val b = map.projection.toScreenLocation(to.locationMapbox)
        // All four events share one down time. Their event times are 0, 50, 100 and 150 ms after
        // it, and their meta state is 0.
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.x, a.y, 0))
        // A move through the midpoint comes before the move to the end, so the gesture passes
        // along the path instead of jumping to the target.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (a.x + b.x) / 2, (a.y + b.y) / 2, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, b.x, b.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, b.x, b.y, 0))
        idle(100)
    }

    @Test
    fun markedFieldIsComputedChangedSavedAndCrossedSidesRefused() {
        openPlan()
        val mission = plan.planMissionViewModel._mission as ScoutingMission
        val area = plan.findViewById<TextView>(R.id.coveredAreaTextView)

        click(R.id.tapToMarkPolygonTextView)
        // The route, its picture count and then the bar are written one after another off the main thread.
        until("the route and its area") {
            // The bar's text must start with the picture count, which proves the bar shows this
            // route and not an earlier one.
            mission.missionPoints.isNotEmpty() && mission.picturesToTake > 0 && area.isShown && area.text.startsWith("${mission.picturesToTake} images")
        }
        assertEquals(4, mission.polygon.points.size)
        val routeByTime = mission.missionPoints

        // Fewer lines and one metre higher: the route is computed again.
        click(R.id.minusButton, inside = R.id.densitySeeker)
        click(R.id.plusButton, inside = R.id.droneHeightSeeker)
        // compared by value: a computation started before the clicks may still write the same route
        until("a new route") { mission.missionPoints.isNotEmpty() && mission.missionPoints != routeByTime }
        // After one plus step on the height seeker, the capture height is 3 m.
        assertEquals(3f, mission.capturingHeightMeters)

        // A turned angle is routed at that angle, even when the calculation runs before the main thread's queue does.
        val beforeTurn = mission.missionPoints
        clickBeforeQueue(R.id.rotationPlusButton)
        until("the turned route") { mission.missionPoints.isNotEmpty() && mission.missionPoints != beforeTurn }
        // The route must be at the seek bar's angle even though the calculation may start before
        // the click's main-thread work runs.
        assertEquals(plan.findViewById<IndicatorSeekBar>(R.id.rotationSeekBar).progress, mission.routeAngle)

        click(R.id.saveButton)
        val saved = saved(mission.missionId)
        assertEquals("North field", saved.getString("name"))
        assertEquals(3.0, saved.getDouble("capturingHeightMeters"), 0.0)
        assertEquals(mission.missionPoints.size, saved.getJSONArray("missionPoints").length())

        // Dragging the first corner below the far side makes the sides cross: refused, no route.
        val (ne, se, sw) = mission.polygon.points.toList()
        // The new latitude mirrors ne across sw's latitude. For example, with ne at 32.0830 and sw
        // at 32.0822 it gives 32.0814, below the far side. The new longitude is midway between sw
        // and se, so the moved corner's sides cross the others.
        drag(ne, MyLatLng(2 * sw.latitude - ne.latitude, (sw.longitude + se.longitude) / 2))
        until("the error") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.messageTextView)
        assertEquals("The sides of the field must not cross each other", message.text)
        // A refused polygon leaves no route.
        assertTrue(mission.missionPoints.isEmpty())

        // Undo puts the corner back and the route returns.
        click(R.id.undoButton)
        until("the route again") { mission.missionPoints.isNotEmpty() }
        // Undo must restore the exact first corner, compared by equality.
        assertEquals(ne, mission.polygon.points[0])
    }
}
