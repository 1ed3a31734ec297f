package com.lanvatro.sky.planning

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.missions_patterns.MissionsPatternsActivity
import com.lanvatro.sky.ui.missions_patterns.Squares
import com.lanvatro.sky.ui.planmission.squares.SquaresMissionActivity
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import dji.v5.manager.SimulatedAircraft
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J8, J14: a squares plan marked on the map is computed, changed and saved. */
class SquaresPlanTest : SkyTest() {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var plan: SquaresMissionActivity
    private lateinit var map: MapboxMap

    private fun started(): Intent {
        var intent: Intent? = null
        idleUntil(message = "an activity start") { shadowOf(app).nextStartedActivity?.also { intent = it }?.component != null }
        return intent!!
    }

    private fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().visible().get().also { idle() }
    }

    /** Logs in with no aircraft connected, creates a new mission on home, picks Squares and names the plan. */
    private fun openPlan() {
        System.setProperty("dji.aircraft", "none")
        SimulatedAircraft.reset()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        login.findViewById<EditText>(R.id.userNameEditText).setText(TestBackend.USER)
        login.findViewById<EditText>(R.id.password).setText(TestBackend.PASSWORD)
        login.findViewById<CheckBox>(R.id.rememberMe).performClick()
        login.findViewById<View>(R.id.loginButton).performClick()
        launch<Activity>(started()).findViewById<View>(R.id.createNewMissionButton).performClick()
        // The wizard's "Squares" card (advanced mode).
        launch<MissionsPatternsActivity>(started()).missionsPatternsViewModel.onPatternClick(Squares)
        plan = launch(started())
        idle(100)
        val nameDialog = plan.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        nameDialog.requireView().findViewById<EditText>(R.id.planNameEditText).setText("North field")
        nameDialog.requireView().findViewById<View>(R.id.okButton).performClick()
        plan.findViewById<MapView>(R.id.map_view).getMapAsync { map = it }
        until("the map") { ::map.isInitialized && map.style != null }
        // The user pans the map to the field.
        map.cameraPosition = CameraPosition.Builder().target(LatLng(32.0829, 34.7801)).zoom(15.0).build()
    }

    private fun click(id: Int, inside: Int = View.NO_ID) {
        val parent = if (inside == View.NO_ID) plan.window.decorView else plan.findViewById(inside)
        parent.findViewById<View>(id).performClick()
        idle(100)
    }

    /** Routes are computed off the main thread: waits (in looper time) until [done]. */
    private fun until(what: String, done: () -> Boolean) = idleUntil(60_000, what, done)

    /** The plan's JSON once the save has written it. */
    private fun saved(missionId: Long): JSONObject {
        val file = File(Environment.getExternalStorageDirectory(), "SkyPlusAppBackup/SavedMissions/$missionId.json")
        until("the saved plan") { file.exists() && runCatching { JSONObject(file.readText()) }.isSuccess }
        return JSONObject(file.readText())
    }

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
        assertEquals(2000.0, mission.sampleAreaInMeterSquares, 0.0)
        until("fewer squares") { mission.gridPoints.size in 1 until squares && area.text.startsWith("${mission.gridPoints.size} photos") }
        click(R.id.plusButton, inside = R.id.heightSeeker)
        assertEquals(31f, mission.capturingHeightMeters)
        assertEquals(25.0, mission.speedKph, 0.0)

        click(R.id.saveButton)
        val saved = saved(mission.missionId)
        assertEquals("North field", saved.getString("name"))
        assertEquals(2000.0, saved.getDouble("sampleAreaInMeterSquares"), 0.0)
        assertEquals(mission.gridPoints.size, saved.getJSONArray("gridPoints").length())
        assertEquals(mission.missionPoints.size, saved.getJSONArray("missionPoints").length())
    }
}
