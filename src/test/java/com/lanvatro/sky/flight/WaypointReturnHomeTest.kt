package com.lanvatro.sky.flight

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.TestBackend
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.ui.flight_wp.FlightWPActivity
import com.lanvatro.sky.ui.flight_wp.FlightWPViewModel
import com.lanvatro.sky.ui.flight_wp.WpTakePhotoDialog
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.main.MainActivity
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.mapping.MappingMissionActivity
import com.lanvatro.sky.ui.precheck.PreFlightCheckActivity
import com.lanvatro.sky.views.SimpleTextDialog
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * J17: return home in the middle of a waypoint (KMZ) mapping mission: the waypoint mission stops,
 * the simulated aircraft flies home and lands, and the mission ends with its summary.
 */
class WaypointReturnHomeTest : SkyTest() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun aircraft() {
            SimulatedAircraft.reset()
            System.setProperty("dji.timeScale", "10")
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Logs in, plans a small scouting field beside the aircraft, passes the check and flies. */
    private fun flightScreen(): FlightWPActivity {
        val main = logInToHome()
        idleUntil(message = "the aircraft to connect") { SimulatedAircraft.isConnected }

        MappingMissionActivity.start(main, PatternConfig(droneHeight = 30))
        val viewModel = next(MappingMissionActivity::class.java).planMissionViewModel
        viewModel.setMissionName("North field")
        val lat = SimulatedAircraft.latitude + 0.0003
        val lon = SimulatedAircraft.longitude
        viewModel.loadPolygonFromKml(
            MyPolygon(listOf(MyLatLng(lat, lon), MyLatLng(lat, lon + 0.0008), MyLatLng(lat + 0.0006, lon + 0.0008), MyLatLng(lat + 0.0006, lon)))
        )
        idleUntil(message = "the route") { viewModel.isMissionReadyToFly }
        viewModel.onLetsFlyClick()
        val check = next(PreFlightCheckActivity::class.java)
        idle(100)
        check.findViewById<View>(R.id.tryAgainOrFlyButton).performClick()
        return next(FlightWPActivity::class.java)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Flies on (in simulated time) until [condition] holds. */
    private fun flyUntil(what: String, condition: () -> Boolean) = idleUntil(300_000, what, condition)

    @Test
    fun returnHomeMidWaypointMissionLandsAtHomeAndEndsWithTheSummary() {
        val flight = flightScreen()
        val viewModel = ViewModelProvider(flight)[FlightWPViewModel::class.java]
        val home = SimulatedAircraft.latitude to SimulatedAircraft.longitude
        flyUntil("the calibration photo") { viewModel.shootingImagePicture.value is Result.Success }
        flight.supportFragmentManager.fragments.filterIsInstance<WpTakePhotoDialog>().single()
            .requireView().findViewById<View>(R.id.takeoffNowButton).performClick()
        flyUntil("photos on the route") { flight.text(R.id.missionImagesCountTextView).startsWith("2 ") }

        flight.findViewById<View>(R.id.returnHomeButton).performClick()
        idle(100)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        flyUntil("the way home") { viewModel.missionExecutorState.value == MissionExecutorState.GO_TO_HOME }
        System.setProperty("dji.timeScale", "30")
        flyUntil("the landing") { viewModel.missionExecutorState.value == MissionExecutorState.FINISHED }
        assertFalse(SimulatedAircraft.isFlying)
        assertEquals(home.first, SimulatedAircraft.latitude, 0.00002)
        assertEquals(home.second, SimulatedAircraft.longitude, 0.00002)

        var offer: AlertDialog? = null
        flyUntil("the resume offer") { offer = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }; offer != null }
        assertEquals(translate("resume_message_title"), shadowOf(offer).title.toString())
        offer!!.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        flyUntil("the summary") { ShadowDialog.getLatestDialog() is SimpleTextDialog }
    }
}
