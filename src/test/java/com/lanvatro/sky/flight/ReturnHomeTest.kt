/*
 * Flies a scouting mission until two photos are in, triggers return home through its confirmation
 * dialog, then follows the simulated aircraft home and checks where it lands. The home position is
 * read before take-off and compared with the landing point. The test ends by declining the resume
 * offer and waiting for the summary dialog.
 */
package com.lanvatro.sky.flight

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lanvatro.sky.R
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.ui.flight.FlightActivity
import com.lanvatro.sky.ui.flight.FlightViewModel
import com.lanvatro.sky.ui.flight.TakePhotoDialog
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionActivity
import com.lanvatro.sky.views.SimpleTextDialog
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * Return home in the middle of a scouting mission: the simulated aircraft flies home and
 * lands, and the unfinished mission is offered for resume before its summary.
 */
class ReturnHomeTest : FlightTest() {
    /** Logs in, plans a small scouting field beside the aircraft, passes the check and flies. */
    private fun flightScreen() = fly(
        planBesideAircraft(ScoutingMissionActivity::class.java, { ScoutingMissionActivity.start(it, PatternConfig(droneHeight = 20)) }) { planMissionViewModel.onMissionTimeChange(1) },
        FlightActivity::class.java,
    )

    @Test
    fun returnHomeMidMissionLandsAtHomeAndEndsWithTheSummary() {
        val flight = flightScreen()
        val viewModel = ViewModelProvider(flight)[FlightViewModel::class.java]
        // Read before take-off, while the aircraft still stands at its start.
        val home = SimulatedAircraft.latitude to SimulatedAircraft.longitude
        // Only the preview is awaited here, not the executor state.
        flyUntil("the calibration photo") { viewModel.shootingImagePicture.value is Result.Success }
        flight.supportFragmentManager.fragments.filterIsInstance<TakePhotoDialog>().single()
            .requireView().findViewById<View>(R.id.takeoffNowButton).performClick()
        flyUntil("photos on the route") { flight.text(R.id.missionImagesCountTextView).startsWith("2 ") }

        // The return-home button asks for confirmation first; idle(100) lets the dialog show
        // before its positive button is pressed.
        flight.findViewById<View>(R.id.returnHomeButton).performClick()
        idle(100)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        flyUntil("the way home") { viewModel.missionExecutorState.value == MissionExecutorState.GO_TO_HOME }
        // On the way home the pause button is hidden.
        assertEquals(View.GONE, flight.findViewById<View>(R.id.pauseButton).visibility)
        System.setProperty("dji.timeScale", "30")
        flyUntil("the landing") { !SimulatedAircraft.isFlying }
        // Each axis must be within 0.00002 degrees of home, about 2 m of latitude.
        assertEquals(home.first, SimulatedAircraft.latitude, 0.00002)
        assertEquals(home.second, SimulatedAircraft.longitude, 0.00002)

        // Not all photos were taken: the screen offers to resume; cancel shows the summary.
        var offer: AlertDialog? = null
        // The lambda assigns offer, so the outer var holds the dialog once a showing one is found.
        flyUntil("the resume offer") { offer = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }; offer != null }
        assertEquals(translate("resume_message_title"), shadowOf(offer).title.toString())
        offer!!.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        flyUntil("the summary") { ShadowDialog.getLatestDialog() is SimpleTextDialog }
    }
}
