/*
 * Base class for plan-screen tests. Each subclass fixes the pattern, the activity type the wizard
 * must open for it and the zoom the map is set to. openPlan must run first, since it sets plan and
 * map, which every other helper reads. It resets the simulated aircraft, goes through login and
 * the wizard, names the plan in its dialog, and waits for the map style before moving the camera.
 * click, clickBeforeQueue, until and saved then drive the screen and wait for results computed off
 * the main thread.
 */
package com.lanvatro.sky.planning

import android.os.Environment
import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.ui.missions_patterns.MissionsPatternsActivity
import com.lanvatro.sky.ui.missions_patterns.Pattern
import com.lanvatro.sky.ui.planmission.base.PlanMissionActivity
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import dji.v5.manager.SimulatedAircraft
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import java.io.File

/** A plan of [pattern] on its screen [type], opened from the app's start as a user does, with the map at [zoom]. */
abstract class PlanTest<A : PlanMissionActivity>(
    private val pattern: Pattern,
    private val type: Class<A>,
    private val zoom: Double,
) : SkyTest() {
    protected val app = RuntimeEnvironment.getApplication()
    protected lateinit var plan: A
    protected lateinit var map: MapboxMap

    /** Logs in with no aircraft connected, creates a new mission on home, picks the pattern and names the plan. */
    protected fun openPlan() {
        System.setProperty("dji.aircraft", "none")
        SimulatedAircraft.reset()
        logInToHome().findViewById<View>(R.id.createNewMissionButton).performClick()
        // The wizard's card of the pattern (advanced mode).
        next(MissionsPatternsActivity::class.java).missionsPatternsViewModel.onPatternClick(pattern)
        plan = next(type)
        idle(100)
        // The naming dialog is looked up by its "dialog" tag, and the cast fails the test if it is
        // not there.
        val nameDialog = plan.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        nameDialog.requireView().findViewById<EditText>(R.id.planNameEditText).setText("North field")
        nameDialog.requireView().findViewById<View>(R.id.okButton).performClick()
        plan.findViewById<MapView>(R.id.map_view).getMapAsync { map = it }
        // isInitialized is checked first because reading a lateinit before the callback sets it
        // throws. The wait also needs the style, because subclasses use the camera and the
        // projection.
        until("the map") { ::map.isInitialized && map.style != null }
        // The user pans the map to the field.
        map.cameraPosition = CameraPosition.Builder().target(LatLng(32.0829, 34.7801)).zoom(zoom).build()
    }

    protected fun click(id: Int, inside: Int = View.NO_ID) {
        // With NO_ID the whole window is searched. Otherwise only the given parent is searched,
        // which picks the right plusButton or minusButton when several seekers share these ids.
        val parent = if (inside == View.NO_ID) plan.window.decorView else plan.findViewById(inside)
        parent.findViewById<View>(id).performClick()
        idle(100)
    }

    /** Clicks [id] and lets the background calculation start before the main thread's queue runs. */
    protected fun clickBeforeQueue(id: Int) {
        plan.findViewById<View>(id).performClick()
        // A real sleep, not idle: the main looper is not advanced, so work posted to it waits
        // while the background calculation runs for 300 ms of wall time.
        Thread.sleep(300)
    }

    /** Routes are computed off the main thread: waits (in looper time) until [done]. */
    protected fun until(what: String, done: () -> Boolean) = idleUntil(60_000, what, done)

    /** The plan's JSON once the save has written it. */
    protected fun saved(missionId: Long): JSONObject {
        val file = File(Environment.getExternalStorageDirectory(), "SkyPlusAppBackup/SavedMissions/$missionId.json")
        // Waits until the file exists and also parses, so a file that is still being written is
        // never returned.
        until("the saved plan") { file.exists() && runCatching { JSONObject(file.readText()) }.isSuccess }
        return JSONObject(file.readText())
    }
}
