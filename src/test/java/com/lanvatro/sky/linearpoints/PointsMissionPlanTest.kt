/*
 * Walks the points planning screen through a whole plan under Robolectric. The screen is opened as
 * the pattern wizard opens it, named and started. It gets three points of interest from taps
 * dispatched to the map view. The third point is renamed through a dialog owned by the settings
 * fragment and given a radius with the seeker's plus button. Next then computes the optimal route.
 * The test checks the route's order, the mission points and image count it yields, and the line in
 * the map's path source. Finally it saves the plan and reads the written JSON file.
 */
package com.lanvatro.sky.linearpoints

import android.app.Application
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.points.CalculateOptimalRouteDialog
import com.lanvatro.sky.ui.planmission.points.PointsMissionActivity
import com.lanvatro.sky.maps.PointsPatternMap
import com.mapbox.geojson.LineString
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A user taps points of interest on the points planning screen, edits them, optimises the route and saves. */
class PointsMissionPlanTest : SkyTest() {
    /**
     * Runs once before the class, so the property is set before any screen is built.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun noAircraft() {
            // no aircraft connected: the summary offers Save rather than Let's fly
            System.setProperty("dji.aircraft", "none")
        }
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Assigned in the test from the activity layout; tap needs it.
     */
    private lateinit var mapView: MapView

    private fun tap(dx: Float, dy: Float) {
        // Offsets are from the view's centre. On a 1000×600 px view, tap(-150f, 40f) lands at
        // (350, 340).
        val x = mapView.width / 2f + dx
        val y = mapView.height / 2f + dy
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent.obtain(now, now, action, x, y, 0).also { mapView.dispatchTouchEvent(it) }.recycle()
        }
        // Waits 600 ms after each tap before the next tap or check.
        idle(600)
    }

    @Test
    fun pointsAreTappedRenamedSizedRoutedAndSaved() {
        SimulatedAircraft.reset()
        // the pattern wizard opens the points screen this way
        PointsMissionActivity.start(logInToHome(), PatternConfig(droneHeight = 10))
        val activity = Robolectric.buildActivity(PointsMissionActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().visible().get()
        idle(200)
        val name = activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        name.requireView().findViewById<EditText>(R.id.planNameEditText).setText("Orchard check")
        name.requireView().findViewById<View>(R.id.okButton).performClick()
        idle(200)

        // tap to start, keep the mission settings, then tap three points on the map
        activity.findViewById<View>(R.id.tapToMarkLayout).performClick()
        idle()
        activity.findViewById<View>(R.id.missionSettingsNextButton).performClick()
        idle()
        mapView = activity.findViewById(R.id.map_view)
        Thread.sleep(500) // the map takes no taps in its first half second
        // west, east, then the middle: not the shortest order to visit them
        tap(-150f, 40f)
        tap(150f, 0f)
        tap(0f, 20f)
        val viewModel = activity.planMissionViewModel
        val mission = viewModel._mission as PointsMission
        // Tapped points are named in tap order.
        assertEquals(listOf("Point 1", "Point 2", "Point 3"), mission.pointsOfInterests.map { it.name })

        // the last tapped point is selected: rename it and give it a radius
        val settings = activity.supportFragmentManager.findFragmentById(R.id.settings_fragment_container) as Fragment
        activity.findViewById<TextView>(R.id.selectedPOINameText).performClick()
        idle()
        val rename = settings.childFragmentManager.findFragmentByTag("ChangePointNameDialogFragment") as DialogFragment
        rename.requireView().findViewById<EditText>(R.id.pointNameEditText).setText("Well")
        rename.requireView().findViewById<View>(R.id.okButton).performClick()
        idle()
        // 20 steps up the radius ticks (0, 5, 6, ... 40 m at 10 m height): 24 m
        repeat(20) { activity.findViewById<View>(R.id.radiusSeeker).findViewById<View>(R.id.plusButton).performClick() }
        idle()
        val well = mission.pointsOfInterests[2]
        assertEquals("Well", well.name)
        // The first step goes from 0 to 5 and each later step adds one metre, so 20 steps give 5 +
        // 19 = 24.
        assertEquals(24, well.radius)
        assertEquals("Well", activity.findViewById<TextView>(R.id.selectedPOINameText).text.toString())

        // next: the optimal route is calculated behind its message, then the plan is saved
        activity.findViewById<View>(R.id.pointsSettingsNextButton).performClick()
        // Waiting until the summary image count is no longer empty waits for the route calculation
        // to finish.
        idleUntil(message = "route") { viewModel.summaryImagesCount.value != "" }
        idle(200)
        // The calculating dialog must be gone once the route is ready.
        assertTrue(settings.childFragmentManager.fragments.none { it is CalculateOptimalRouteDialog })
        val route = mission.optimalRoutePointsOfInterests.map { it.name }
        // After taps at west, east and middle, the shortest visit puts the middle point, now Well,
        // second, in either direction.
        assertTrue("optimised route $route", route == listOf("Point 1", "Well", "Point 2") || route == listOf("Point 2", "Well", "Point 1"))
        // the point with a radius is covered by several images around it, the others by one each
        assertTrue(well.calculatedPath!!.size > 1)
        // The count is the two one-image points plus every point in Well's path. A path of 8 would
        // give 10 mission points, and the summary shows that count as text.
        assertEquals(2 + well.calculatedPath!!.size, mission.missionPoints.size)
        assertEquals(mission.missionPoints.size.toString(), viewModel.summaryImagesCount.value)
        // and the map shows that route
        var map: MapboxMap? = null
        mapView.getMapAsync { map = it }
        idle()
        val drawn = map!!.style!!.getSourceAs<GeoJsonSource>(PointsPatternMap.PATH_LINE_SOURCE_ID)!!
            .querySourceFeatures(null).single().geometry() as LineString
        // The drawn line must have one coordinate per mission point.
        assertEquals(mission.missionPoints.size, drawn.coordinates().size)

        // The button is reached as the second child of the row holding goBackButton. With no
        // aircraft set, it saves.
        val summaryButtons = activity.findViewById<View>(R.id.goBackButton).parent as android.view.ViewGroup
        summaryButtons.getChildAt(1).performClick() // save or fly
        val saved = File(Environment.getExternalStorageDirectory(), "SkyPlusAppBackup/SavedMissions/${mission.missionId}.json")
        // Saving is asynchronous, so the test waits for a non-empty file. The quotes check that
        // the new name was written as a JSON string.
        idleUntil(message = "saved $saved") { saved.exists() && saved.length() > 0 }
        assertTrue(saved.readText().contains("\"Well\""))
    }
}
