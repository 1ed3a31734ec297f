package com.lanvatro.sky.flight

import android.app.Activity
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
import com.lanvatro.sky.ui.flight.FlightActivity
import com.lanvatro.sky.ui.flight.FlightViewModel
import com.lanvatro.sky.ui.flight.TakePhotoDialog
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.main.MainActivity
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionActivity
import com.lanvatro.sky.ui.precheck.PreFlightCheckActivity
import com.lanvatro.sky.views.SimpleTextDialog
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * J16: a small scouting mission flown on the virtual-stick executor of the simulated aircraft,
 * from take-off through the calibration photo and the route to the summary.
 */
class ScoutingFlightTest : SkyTest() {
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
    private fun flightScreen(): FlightActivity {
        val main = logInToHome()
        idleUntil(message = "the aircraft to connect") { SimulatedAircraft.isConnected }

        ScoutingMissionActivity.start(main, PatternConfig(droneHeight = 20))
        val viewModel = next(ScoutingMissionActivity::class.java).planMissionViewModel
        viewModel.setMissionName("North field")
        viewModel.onMissionTimeChange(1)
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
        return next(FlightActivity::class.java)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Flies on (in simulated time) until [condition] holds. */
    private fun flyUntil(what: String, condition: () -> Boolean) = idleUntil(300_000, what, condition)

    @Test
    fun scoutingMissionFliesFromTakeOffToTheSummaryWithCalibrationPhotoPauseAndResume() {
        val flight = flightScreen()
        val viewModel = ViewModelProvider(flight)[FlightViewModel::class.java]

        // Take-off, the climb and the calibration photo, shown in the take-photo dialog.
        flyUntil("the calibration photo") { viewModel.shootingImagePicture.value is Result.Success }
        assertEquals(MissionExecutorState.CALIBRATION_IMAGE, viewModel.missionExecutorState.value)
        assertTrue(SimulatedAircraft.altitude > 15)
        val dialog = flight.supportFragmentManager.fragments.filterIsInstance<TakePhotoDialog>().single()
        dialog.requireView().findViewById<View>(R.id.takeoffNowButton).performClick()

        // On the route the progress and the photo count rise.
        flyUntil("photos on the route") { flight.text(R.id.missionImagesCountTextView).startsWith("2 ") }
        assertEquals(MissionExecutorState.PLAYING_MISSION_PATH, viewModel.missionExecutorState.value)
        assertNotEquals("0%", flight.text(R.id.missionProgressTextView))

        // Pause: the aircraft holds its place and the resume button shows.
        flight.findViewById<View>(R.id.pauseButton).performClick()
        flyUntil("the pause") { viewModel.missionExecutorState.value == MissionExecutorState.PAUSED }
        idle(500)
        val held = SimulatedAircraft.latitude to SimulatedAircraft.longitude
        idle(3000)
        assertEquals(held, SimulatedAircraft.latitude to SimulatedAircraft.longitude)
        assertEquals(View.VISIBLE, flight.findViewById<View>(R.id.resumeButton2).visibility)
        assertEquals(View.GONE, flight.findViewById<View>(R.id.pauseButton).visibility)

        flight.findViewById<View>(R.id.resumeButton2).performClick()
        flyUntil("the way home") { viewModel.missionExecutorState.value == MissionExecutorState.GO_TO_HOME }
        System.setProperty("dji.timeScale", "30")
        flyUntil("the summary") { ShadowDialog.getLatestDialog() is SimpleTextDialog }
        assertFalse(SimulatedAircraft.isFlying)
        assertEquals(translate("mission_summary"), (ShadowDialog.getLatestDialog() as SimpleTextDialog).titleTextView.text.toString())
        assertTrue(flight.text(R.id.missionImagesCountTextView).substringBefore(" ").toInt() > 2)
    }
}
