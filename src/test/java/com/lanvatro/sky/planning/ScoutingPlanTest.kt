package com.lanvatro.sky.planning

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.missions_patterns.MissionsPatternsActivity
import com.lanvatro.sky.ui.missions_patterns.Scouting
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionActivity
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import dji.v5.manager.SimulatedAircraft
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** J7, J14: a scouting plan marked on the map is computed, changed, saved, and refused when its sides cross. */
class ScoutingPlanTest : SkyTest() {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var plan: ScoutingMissionActivity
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

    /** Logs in with no aircraft connected, creates a new mission on home, picks Scouting and names the plan. */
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
        // The wizard's "Scouting" card (advanced mode).
        launch<MissionsPatternsActivity>(started()).missionsPatternsViewModel.onPatternClick(Scouting)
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

    /** Drags on the map with one finger, from one point to another. */
    private fun drag(from: MyLatLng, to: MyLatLng) {
        val view = plan.findViewById<MapView>(R.id.map_view)
        val a = map.projection.toScreenLocation(from.locationMapbox)
        val b = map.projection.toScreenLocation(to.locationMapbox)
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, a.x, a.y, 0))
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
            mission.missionPoints.isNotEmpty() && mission.picturesToTake > 0 && area.isShown && area.text.startsWith("${mission.picturesToTake} images")
        }
        assertEquals(4, mission.polygon.points.size)
        val routeByTime = mission.missionPoints

        // Fewer lines and one metre higher: the route is computed again.
        click(R.id.minusButton, inside = R.id.densitySeeker)
        click(R.id.plusButton, inside = R.id.droneHeightSeeker)
        until("a new route") { mission.missionPoints !== routeByTime && mission.missionPoints.isNotEmpty() }
        assertNotEquals(routeByTime, mission.missionPoints)
        assertEquals(3f, mission.capturingHeightMeters)

        click(R.id.saveButton)
        val saved = saved(mission.missionId)
        assertEquals("North field", saved.getString("name"))
        assertEquals(3.0, saved.getDouble("capturingHeightMeters"), 0.0)
        assertEquals(mission.missionPoints.size, saved.getJSONArray("missionPoints").length())

        // Dragging the first corner below the far side makes the sides cross: refused, no route.
        val (ne, se, sw) = mission.polygon.points.toList()
        drag(ne, MyLatLng(2 * sw.latitude - ne.latitude, (sw.longitude + se.longitude) / 2))
        until("the error") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.messageTextView)
        assertEquals("The sides of the field must not cross each other", message.text)
        assertTrue(mission.missionPoints.isEmpty())

        // Undo puts the corner back and the route returns.
        click(R.id.undoButton)
        until("the route again") { mission.missionPoints.isNotEmpty() }
        assertEquals(ne, mission.polygon.points[0])
    }
}
