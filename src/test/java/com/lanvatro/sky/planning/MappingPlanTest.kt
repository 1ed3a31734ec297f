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
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.missions_patterns.MissionsPatternsActivity
import com.lanvatro.sky.ui.missions_patterns.Mapping
import com.lanvatro.sky.ui.planmission.mapping.MappingMissionActivity
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.warkiz.widget.IndicatorSeekBar
import dji.v5.manager.SimulatedAircraft
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J9, J14: a mapping plan marked on the map is computed once a drone is chosen, changed and saved. */
class MappingPlanTest : SkyTest() {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var plan: MappingMissionActivity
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

    /** Logs in with no aircraft connected, creates a new mission on home, picks Mapping and names the plan. */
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
        // The wizard's "Mapping" card (advanced mode).
        launch<MissionsPatternsActivity>(started()).missionsPatternsViewModel.onPatternClick(Mapping)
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
    fun markedFieldIsComputedForTheChosenDroneChangedAndSaved() {
        openPlan()
        val mission = plan.planMissionViewModel._mission as MappingMission
        val area = plan.findViewById<TextView>(R.id.coveredAreaTextView)

        // No drone is connected: the route waits for the user's choice of drone.
        click(R.id.tapToMarkPolygonTextView)
        idle(500)
        assertTrue(mission.missionPoints.isEmpty())
        click(R.id.mavic3e)
        assertEquals(DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES, mission.droneModel)
        // The route is written before its lines and the bar, off the main thread.
        until("the route and its area") {
            mission.mappingLines.isNotEmpty() && area.isShown && area.text.startsWith("${mission.calculatePictureToTakeCount()} images")
        }
        val route = mission.missionPoints

        // A turned route angle is computed again; more side overlap is kept.
        click(R.id.rotationPlusButton)
        until("a new route") { mission.missionPoints !== route && mission.missionPoints.isNotEmpty() }
        assertEquals(plan.findViewById<IndicatorSeekBar>(R.id.rotationSeekBar).progress, mission.routeAngle)
        assertNotEquals(route, mission.missionPoints)
        val turned = mission.missionPoints
        click(R.id.plusButton, inside = R.id.sideOverlapSeeker)
        assertEquals(0.71, mission.sideImageOverlap, 1e-9)
        until("the route for the new overlap") { mission.missionPoints !== turned && mission.missionPoints.isNotEmpty() }

        click(R.id.saveButton)
        val saved = saved(mission.missionId)
        assertEquals("North field", saved.getString("name"))
        assertEquals("DJI_MAVIC_3_ENTERPRISE_SERIES", saved.getString("droneModel"))
        assertEquals(0.71, saved.getDouble("sideImageOverlap"), 1e-9)
        assertEquals(mission.routeAngle, saved.getInt("routeAngle"))
        assertEquals(mission.missionPoints.size, saved.getJSONArray("missionPoints").length())
    }
}
