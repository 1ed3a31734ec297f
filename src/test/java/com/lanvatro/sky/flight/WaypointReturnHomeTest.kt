/*
 * Follows the same return-home path as ReturnHomeTest, but on a waypoint mapping mission. Home is
 * read before take-off, return home is confirmed after two photos, and the landing is compared
 * with home. Here the landing is detected by the executor reaching FINISHED, and the resume offer
 * must appear before the summary.
 */
package com.lanvatro.sky.flight

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lanvatro.sky.R
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.ui.flight_wp.FlightWPActivity
import com.lanvatro.sky.ui.flight_wp.FlightWPViewModel
import com.lanvatro.sky.ui.flight_wp.WpTakePhotoDialog
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.mapping.MappingMissionActivity
import com.lanvatro.sky.views.SimpleTextDialog
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * Return home in the middle of a waypoint (KMZ) mapping mission: the waypoint mission stops,
 * the simulated aircraft flies home and lands, and the mission ends with its summary.
 */
class WaypointReturnHomeTest : FlightTest() {
    /** Logs in, plans a small mapping field beside the aircraft, passes the check and flies. */
    private fun flightScreen() = fly(
        planBesideAircraft(MappingMissionActivity::class.java, { MappingMissionActivity.start(it, PatternConfig(droneHeight = 30)) }),
        FlightWPActivity::class.java,
    )

    @Test
    fun returnHomeMidWaypointMissionLandsAtHomeAndEndsWithTheSummary() {
        val flight = flightScreen()
        val viewModel = ViewModelProvider(flight)[FlightWPViewModel::class.java]
        // Read before take-off, while the aircraft stands at its start.
        val home = SimulatedAircraft.latitude to SimulatedAircraft.longitude
        flyUntil("the calibration photo") { viewModel.shootingImagePicture.value is Result.Success }
        flight.supportFragmentManager.fragments.filterIsInstance<WpTakePhotoDialog>().single()
            .requireView().findViewById<View>(R.id.takeoffNowButton).performClick()
        flyUntil("photos on the route") { flight.text(R.id.missionImagesCountTextView).startsWith("2 ") }

        // Return home is confirmed in an alert dialog; idle(100) lets it show.
        flight.findViewById<View>(R.id.returnHomeButton).performClick()
        idle(100)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        flyUntil("the way home") { viewModel.missionExecutorState.value == MissionExecutorState.GO_TO_HOME }
        System.setProperty("dji.timeScale", "30")
        // FINISHED is awaited here instead of the aircraft's flying flag, which is checked right
        // after.
        flyUntil("the landing") { viewModel.missionExecutorState.value == MissionExecutorState.FINISHED }
        assertFalse(SimulatedAircraft.isFlying)
        // Each axis must be within 0.00002 degrees of home.
        assertEquals(home.first, SimulatedAircraft.latitude, 0.00002)
        assertEquals(home.second, SimulatedAircraft.longitude, 0.00002)

        var offer: AlertDialog? = null
        // A showing alert is required here; the !! below fails the test if none came.
        flyUntil("the resume offer") { offer = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }; offer != null }
        assertEquals(translate("resume_message_title"), shadowOf(offer).title.toString())
        // The neutral button declines the resume, which leads to the summary.
        offer!!.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        flyUntil("the summary") { ShadowDialog.getLatestDialog() is SimpleTextDialog }
    }
}
