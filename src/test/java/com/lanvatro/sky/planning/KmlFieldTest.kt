package com.lanvatro.sky.planning

import android.app.Activity
import android.content.Intent
import android.Manifest
import android.net.Uri
import com.lanvatro.sky.models.MyLatLng
import org.robolectric.shadows.ShadowDialog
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** J12: a KML file with one polygon gives the plan its field; two polygons, crossing sides or over 100 ha are refused. */
class KmlFieldTest : SkyTest() {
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
        // The user pans the map to the fields.
        map.cameraPosition = CameraPosition.Builder().target(LatLng(32.0829, 34.7801)).zoom(16.0).build()
    }

    private fun click(id: Int, inside: Int = View.NO_ID) {
        val parent = if (inside == View.NO_ID) plan.window.decorView else plan.findViewById(inside)
        parent.findViewById<View>(id).performClick()
        idle(100)
    }

    /** Routes are computed off the main thread: waits (in looper time) until [done]. */
    private fun until(what: String, done: () -> Boolean) = idleUntil(60_000, what, done)

    /** Picks a KML file with these rings ("lng,lat,0" points), as Google Earth writes it, through the plan's upload button. */
    private fun uploadKml(vararg rings: String) {
        val placemarks = rings.joinToString("") {
            "<Placemark><Polygon><outerBoundaryIs><LinearRing><coordinates>$it</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
        }
        val file = File(app.cacheDir, "field.kml")
        file.writeText("""<?xml version="1.0" encoding="UTF-8"?><kml xmlns="http://www.opengis.net/kml/2.2"><Document><Folder>$placemarks</Folder></Document></kml>""")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        click(R.id.uploadKmlButton)
        click(R.id.button, inside = R.id.kmlTooltip)
        val picker = shadowOf(plan).nextStartedActivityForResult
        shadowOf(plan).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle(100)
    }

    private fun errorShown() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.messageTextView)?.text

    @Test
    fun onePolygonLoadsAsTheFieldOthersAreRefused() {
        openPlan()
        val mission = plan.planMissionViewModel._mission
        val square = "34.7800,32.0830,0 34.7810,32.0830,0 34.7810,32.0822,0 34.7800,32.0822,0 34.7800,32.0830,0"

        uploadKml(square, "34.7790,32.0790,0 34.7800,32.0790,0 34.7795,32.0780,0 34.7790,32.0790,0")
        assertEquals("Multiple polygons in the KML file!", errorShown())
        uploadKml("34.7800,32.0830,0 34.7810,32.0822,0 34.7810,32.0830,0 34.7800,32.0822,0 34.7800,32.0830,0")
        assertEquals("The sides of the field must not cross each other", errorShown())
        uploadKml("34.7700,32.0900,0 34.7820,32.0900,0 34.7820,32.0800,0 34.7700,32.0800,0 34.7700,32.0900,0")
        assertEquals("The field is larger than 100 hectares", errorShown())
        assertTrue(mission.polygon.points.isEmpty())

        uploadKml(square)
        assertEquals(null, errorShown())
        assertEquals(listOf(MyLatLng(32.0830, 34.7800), MyLatLng(32.0830, 34.7810), MyLatLng(32.0822, 34.7810), MyLatLng(32.0822, 34.7800)), mission.polygon.points)
        until("the squares") { (mission as SquaresMission).gridPoints.isNotEmpty() }
    }
}
