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
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.missions_patterns.MissionsPatternsActivity
import com.lanvatro.sky.ui.missions_patterns.Scouting
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionActivity
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

class ScoutingPlanTest : SkyTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun started(): Intent {
        var intent: Intent? = null
        idleUntil(message = "an activity start") { shadowOf(app).nextStartedActivity?.also { println("INTENT $it"); intent = it }?.component != null }
        return intent!!
    }

    private fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().visible().get().also { idle() }
    }

    private fun openScouting(): ScoutingMissionActivity {
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.0"
        System.setProperty("dji.aircraft", "none")
        SimulatedAircraft.reset()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        idle()
        login.findViewById<EditText>(R.id.userNameEditText).setText(TestBackend.USER)
        login.findViewById<EditText>(R.id.password).setText(TestBackend.PASSWORD)
        login.findViewById<CheckBox>(R.id.rememberMe).performClick()
        login.findViewById<View>(R.id.loginButton).performClick()
        launch<Activity>(started()).findViewById<View>(R.id.createNewMissionButton).performClick()
        val wizard = launch<MissionsPatternsActivity>(started())
        // The "Scouting" card of the wizard's advanced mode.
        wizard.missionsPatternsViewModel.onPatternClick(Scouting)
        return launch(started())
    }

    @Test
    fun scoutingPlanIsComputedAndSaved() {
        val plan = openScouting()
        idle(200)
        val dialog = plan.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment
        dialog.requireView().findViewById<EditText>(R.id.planNameEditText).setText("North field")
        dialog.requireView().findViewById<View>(R.id.okButton).performClick()
        idle(200)
        plan.findViewById<MapView>(R.id.map_view).getMapAsync {
            it.cameraPosition = CameraPosition.Builder().target(LatLng(32.0853, 34.7818)).zoom(17.0).build()
        }
        idle(200)
        plan.findViewById<View>(R.id.tapToMarkPolygonTextView).performClick()
        idle(2000)
        val mission = plan.planMissionViewModel._mission as ScoutingMission
        println("polygon " + mission.polygon.points)
        println("route " + mission.missionPoints.size)
        println("area " + plan.findViewById<TextView>(R.id.coveredAreaTextView).text)
        plan.findViewById<View>(R.id.droneHeightSeeker).findViewById<View>(R.id.plusButton).performClick()
        idle(2000)
        println("height " + mission.capturingHeightMeters)
        plan.findViewById<View>(R.id.saveButton).performClick()
        idle(500)
        val dir = File(Environment.getExternalStorageDirectory(), "SkyPlusAppBackup/SavedMissions")
        println("files " + dir.listFiles()?.map { it.name + " " + it.readText().take(300) })
    }
}
