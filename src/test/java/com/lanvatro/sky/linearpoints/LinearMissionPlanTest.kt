/*
 * Plans a corridor mission on the linear planning screen under Robolectric. The screen is opened
 * as the pattern wizard opens it, then named. It gets three points from synthetic taps on the
 * Mapbox map view. touch, tap and drag dispatch MotionEvents to mapView, and screenOf aims them
 * through the map's projection. After each change, the view model's mission is checked with
 * assertRouteInsideCorridor and against the line drawn in the path source, so plan and map must
 * agree. The test ends by saving the plan as JSON and reopening the screen in imperial units to
 * check the width label.
 */
package com.lanvatro.sky.linearpoints

import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.linear.LinearMissionActivity
import com.mapbox.geojson.LineString
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import dji.v5.manager.SimulatedAircraft
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A user plans a corridor mission on the map of the linear planning screen. */
class LinearMissionPlanTest : SkyTest() {
    /**
     * The property is set once before any test in the class, so it is in place before a screen is
     * built.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun noAircraft() {
            // no aircraft connected: the settings panel offers Save rather than Let's fly
            System.setProperty("dji.aircraft", "none")
        }
    }

    /**
     * Both are assigned inside the test: mapView from the activity layout and map from the
     * getMapAsync callback. screenOf and drawnRoute can be used only after that callback has run.
     */
    private lateinit var mapView: MapView
    private lateinit var map: MapboxMap

    /**
     * The down time and event time are both now. The event is recycled after dispatch, since
     * MotionEvent.obtain hands out pooled instances.
     */
    private fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        mapView.dispatchTouchEvent(event)
        event.recycle()
    }

    /** A tap at (dx, dy) pixels from the map's centre. */
    private fun tap(dx: Float, dy: Float) {
        // Offsets are from the view's centre. On a 400×600 px view, tap(-120f, 80f) lands at (80,
        // 380).
        val x = mapView.width / 2f + dx
        val y = mapView.height / 2f + dy
        touch(MotionEvent.ACTION_DOWN, x, y)
        touch(MotionEvent.ACTION_UP, x, y)
        idle(100)
    }

    private fun drag(fromX: Float, fromY: Float, toX: Float, toY: Float) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY)
        // Five MOVE events at equal fifths of the way, so the map sees a gradual drag. A 60 px
        // drag upward moves 12 px per step.
        for (i in 1..5) touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5)
        touch(MotionEvent.ACTION_UP, toX, toY)
        idle(100)
    }

    /**
     * Converts a plan point to screen pixels through the current camera, so taps and drags can aim
     * at it.
     */
    private fun screenOf(p: com.lanvatro.sky.models.MyLatLng) = map.projection.toScreenLocation(p.locationMapbox)

    /** The route stays inside the corridor's outline, an outline half the width off the tapped line. */
    private fun assertRouteInsideCorridor(mission: LinearMission) {
        // distanceToLine gives metres. Every outline corner must lie farther than half the width
        // less 0.5 m from the nearest segment of the tapped line, and closer than three half
        // widths. For a 30 m corridor that is between 14.5 m and 45 m.
        val line = mission.linearPointsList.map { LatLng(it.latitude, it.longitude) }
        val halfWidth = mission.corridorWidthInMeter / 2
        val outline = mission.outsidePolygon.points
        outline.forEach {
            val d = (0 until line.size - 1).minOf { i -> PolyUtil.distanceToLine(LatLng(it.latitude, it.longitude), line[i], line[i + 1]) }
            assertTrue("outline corner $it is $d m off the line", d > halfWidth - 0.5 && d < 3 * halfWidth)
        }
        val factory = GeometryFactory()
        // The ring is closed by repeating the first corner, as a JTS linear ring needs, with
        // longitude as x and latitude as y.
        val ring = (outline + outline.first()).map { Coordinate(it.longitude, it.latitude) }.toTypedArray()
        // The buffer widens the polygon by 0.000002 degrees, so route points lying on the outline
        // itself still count as contained.
        val corridor = factory.createPolygon(factory.createLinearRing(ring), null).buffer(0.000002)
        assertTrue("a route: ${mission.missionPoints}", mission.missionPoints.size > 2)
        mission.missionPoints.forEach {
            assertTrue("$it outside the corridor", corridor.contains(factory.createPoint(Coordinate(it.longitude, it.latitude))))
        }
    }

    /** The route the map draws. */
    private fun drawnRoute() = (map.style!!.getSourceAs<GeoJsonSource>("PATH_LINE_SOURCE_ID")!!
        .querySourceFeatures(null).single().geometry() as LineString).coordinates()

    @Test
    fun corridorFromTappedPointsIsPlannedEditedAndSaved() {
        SimulatedAircraft.reset()
        // the pattern wizard opens the linear screen this way
        LinearMissionActivity.start(logInToHome(), PatternConfig(droneHeight = 10, corridorWidth = 30))
        val app = RuntimeEnvironment.getApplication()
        // start() only records an intent on the shadow application. The activity is built from
        // that intent, so it receives the PatternConfig as the wizard sends it.
        val activity = Robolectric.buildActivity(LinearMissionActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().visible().get()
        idle(200)

        // the name dialog asks for the plan's name
        val dialog = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        dialog.requireView().findViewById<EditText>(R.id.planNameEditText).setText("Corridor north")
        dialog.requireView().findViewById<View>(R.id.okButton).performClick()
        idle(600)

        mapView = activity.findViewById(R.id.map_view)
        // The callback assigns map. The waits and taps that follow rely on it having run.
        mapView.getMapAsync { map = it }
        Thread.sleep(500) // the map takes no taps in its first half second
        tap(-120f, 80f)
        tap(0f, -60f)
        tap(120f, 40f)
        idle(200)

        val mission = activity.planMissionViewModel._mission as LinearMission
        // The mission takes width and height from the PatternConfig: corridorWidth 30 gives 30.0
        // m, and droneHeight 10 gives a 10 m capture height.
        assertEquals(3, mission.linearPointsList.size)
        assertEquals(30.0, mission.corridorWidthInMeter, 0.0)
        assertEquals(10f, mission.capturingHeightMeters)
        assertRouteInsideCorridor(mission)
        // The drawn line has one coordinate per mission point.
        assertEquals(mission.missionPoints.size, drawnRoute().size)

        // one step wider in the settings: a 40 m corridor
        activity.findViewById<View>(R.id.widthPlusButton).performClick()
        idle(200)
        // One plus step takes the width from 30 m to 40 m.
        assertEquals(40.0, mission.corridorWidthInMeter, 0.0)
        assertEquals("40 m", activity.findViewById<TextView>(R.id.corridorWidthUnitTextView).text.toString())
        assertRouteInsideCorridor(mission)

        // drag the middle point up, then select and delete the last one: the route follows
        val before = mission.missionPoints
        val middle = screenOf(mission.linearPointsList[1])
        drag(middle.x, middle.y, middle.x, middle.y - 60)
        assertEquals(3, mission.linearPointsList.size)
        // The middle point must end within 1 px of where the drag released it, 60 px above its
        // start.
        assertEquals(middle.y - 60, screenOf(mission.linearPointsList[1]).y, 1f)
        assertNotEquals(before, mission.missionPoints)
        assertRouteInsideCorridor(mission)

        val last = screenOf(mission.linearPointsList[2])
        // tap takes offsets from the centre, so the last point's screen position has half the view
        // size subtracted.
        tap(last.x - mapView.width / 2f, last.y - mapView.height / 2f)
        // The tap selects the last point, and delete then removes it, leaving two.
        activity.findViewById<View>(R.id.deletePolygonPointButton).performClick()
        idle(200)
        assertEquals(2, mission.linearPointsList.size)
        assertRouteInsideCorridor(mission)
        assertEquals(mission.missionPoints.size, drawnRoute().size)

        // save: the plan is written to the saved missions folder
        activity.findViewById<View>(R.id.saveButton).performClick()
        val saved = File(Environment.getExternalStorageDirectory(), "SkyPlusAppBackup/SavedMissions/${mission.missionId}.json")
        // Saving runs asynchronously, so the test waits for a non-empty file before reading it.
        idleUntil(message = "saved $saved") { saved.exists() && saved.length() > 0 }
        assertTrue(saved.readText().contains("Corridor north"))

        // in feet, 30 m shows as 98 ft; one step wider is 131 ft, a 40 m corridor
        AppSharedPrefs.instance.areaUnit = AreaUnit.ACRE
        LinearMissionActivity.start(activity, PatternConfig(droneHeight = 10, corridorWidth = 30))
        val inFeet = Robolectric.buildActivity(LinearMissionActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().visible().get()
        idle(200)
        (inFeet.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).dismiss()
        inFeet.findViewById<View>(R.id.widthPlusButton).performClick()
        idle(200)
        assertEquals("131 ft", inFeet.findViewById<TextView>(R.id.corridorWidthUnitTextView).text.toString())
        // The stored width stays in metres whatever unit is shown.
        assertEquals(40.0, (inFeet.planMissionViewModel._mission as LinearMission).corridorWidthInMeter, 0.0)
    }
}
