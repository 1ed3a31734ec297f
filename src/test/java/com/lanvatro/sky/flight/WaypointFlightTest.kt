/*
 * Flies a mapping mission at 30 m through FlightWPActivity, which flies the mission from its KMZ,
 * rather than through the scouting flight screen. The test checks that the KMZ file exists once
 * the flight screen opens, then takes the calibration photo. It pauses and resumes on the route
 * and waits until the executor reports FINISHED. The mission may then end either with a resume
 * offer or directly with the summary.
 */
package com.lanvatro.sky.flight

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lanvatro.sky.R
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.ui.flight_wp.FlightWPActivity
import com.lanvatro.sky.ui.flight_wp.FlightWPViewModel
import com.lanvatro.sky.ui.flight_wp.WpTakePhotoDialog
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.mapping.MappingMissionActivity
import com.lanvatro.sky.views.SimpleTextDialog
import dji.v5.manager.SimulatedAircraft
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * A mapping mission at 30 m with the RGB camera is flown as a waypoint mission: the KMZ
 * written for it is uploaded and the simulated aircraft's waypoint manager flies it.
 */
class WaypointFlightTest : FlightTest() {
    /** Logs in, plans a small mapping field beside the aircraft, passes the check and flies. */
    private fun flightScreen() = fly(
        planBesideAircraft(MappingMissionActivity::class.java, { MappingMissionActivity.start(it, PatternConfig(droneHeight = 30)) }),
        FlightWPActivity::class.java,
    )

    @Test
    fun mappingMissionFliesItsKmzToTheSummaryWithPauseAndResume() {
        val flight = flightScreen()
        val viewModel = ViewModelProvider(flight)[FlightWPViewModel::class.java]
        // The mission is prepared by the time the flight screen opens, and its KMZ path must point
        // to a written file.
        val mission = MissionManager.getInstance().getPreparedMission()!!
        assertTrue(File(mission.kmzPath!!).isFile)

        flyUntil("the calibration photo") { viewModel.shootingImagePicture.value is Result.Success }
        assertEquals(MissionExecutorState.CALIBRATION_IMAGE, viewModel.missionExecutorState.value)
        // Waypoint flights use WpTakePhotoDialog, not the scouting TakePhotoDialog.
        val dialog = flight.supportFragmentManager.fragments.filterIsInstance<WpTakePhotoDialog>().single()
        dialog.requireView().findViewById<View>(R.id.takeoffNowButton).performClick()

        flyUntil("photos on the route") { flight.text(R.id.missionImagesCountTextView).startsWith("2 ") }
        flight.findViewById<View>(R.id.pauseButton).performClick()
        flyUntil("the pause") { viewModel.missionExecutorState.value == MissionExecutorState.PAUSED }
        // idle(500) lets the aircraft stop before its position is sampled; three seconds later it
        // must be exactly the same.
        idle(500)
        val held = SimulatedAircraft.latitude to SimulatedAircraft.longitude
        idle(3000)
        assertEquals(held, SimulatedAircraft.latitude to SimulatedAircraft.longitude)
        assertEquals(View.VISIBLE, flight.findViewById<View>(R.id.resumeButton2).visibility)
        flight.findViewById<View>(R.id.resumeButton2).performClick()
        // The time scale is raised only once the path is playing again.
        flyUntil("the route to go on") { viewModel.missionExecutorState.value == MissionExecutorState.PLAYING_MISSION_PATH }
        System.setProperty("dji.timeScale", "25")

        // The waypoint manager flies the rest of the KMZ and lands; the screen then ends the mission.
        flyUntil("the landing") { viewModel.missionExecutorState.value == MissionExecutorState.FINISHED }
        // The aircraft has landed, with more than ten media files on the simulated aircraft.
        assertFalse(SimulatedAircraft.isFlying)
        assertTrue(SimulatedAircraft.mediaFileCount > 10)
        var offer: AlertDialog? = null
        // Either end is accepted: a showing alert dialog, which is the resume offer, or the
        // summary already up.
        flyUntil("the end of the mission") {
            offer = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
            offer != null || ShadowDialog.getLatestDialog() is SimpleTextDialog
        }
        // Fewer photos than planned: the screen offers to resume first; cancel shows the summary.
        offer?.getButton(AlertDialog.BUTTON_NEUTRAL)?.performClick()
        // If the summary came first, offer stays null, no button is clicked and this wait ends at
        // once.
        flyUntil("the summary") { ShadowDialog.getLatestDialog() is SimpleTextDialog }
    }
}
