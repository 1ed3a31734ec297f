/*
 * Covers a whole scouting flight in one test. It starts with a cancelled take-off, then launches
 * again from the same plan screen and goes through the calibration photo, the route, a pause and
 * resume, the way home and the summary. Each phase waits on FlightViewModel's executor state or on
 * the screen's texts. The final check compares the photo count against the count seen mid-route.
 */
package com.lanvatro.sky.flight

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lanvatro.sky.R
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.ui.flight.FlightActivity
import com.lanvatro.sky.ui.flight.FlightViewModel
import com.lanvatro.sky.ui.flight.PrepareFlightDialog
import com.lanvatro.sky.ui.flight.TakePhotoDialog
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionActivity
import com.lanvatro.sky.views.SimpleTextDialog
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * A small scouting mission flown on the virtual-stick executor of the simulated aircraft,
 * from take-off through the calibration photo and the route to the summary.
 */
class ScoutingFlightTest : FlightTest() {
    @Test
    fun scoutingMissionFliesFromTakeOffToTheSummaryWithCalibrationPhotoPauseAndResume() {
        // Logs in, plans a small scouting field beside the aircraft and passes the check.
        val plan = planBesideAircraft(ScoutingMissionActivity::class.java, { ScoutingMissionActivity.start(it, PatternConfig(droneHeight = 20)) }) { planMissionViewModel.onMissionTimeChange(1) }

        // Cancelling the take-off countdown closes the flight screen with the aircraft on the ground.
        val cancelled = fly(plan, FlightActivity::class.java)
        // One idle second lets the take-off countdown dialog appear; single() fails if it is
        // missing or shown twice.
        idle(1000)
        cancelled.supportFragmentManager.fragments.filterIsInstance<PrepareFlightDialog>().single()
            .requireView().findViewById<View>(R.id.cancelTakeoffButton).performClick()
        // Eight idle seconds give the screen time to close after the cancel.
        idle(8000)
        assertTrue(cancelled.isFinishing)
        assertFalse(SimulatedAircraft.isFlying)

        // fly starts again from the same plan screen, which stays open under the cancelled flight
        // screen.
        val flight = fly(plan, FlightActivity::class.java)
        val viewModel = ViewModelProvider(flight)[FlightViewModel::class.java]

        // Take-off, the climb and the calibration photo, shown in the take-photo dialog.
        flyUntil("the calibration photo") { viewModel.shootingImagePicture.value is Result.Success }
        assertEquals(MissionExecutorState.CALIBRATION_IMAGE, viewModel.missionExecutorState.value)
        // With droneHeight = 20, an altitude above 15 m shows the climb had nearly reached its
        // height before the photo.
        assertTrue(SimulatedAircraft.altitude > 15)
        val dialog = flight.supportFragmentManager.fragments.filterIsInstance<TakePhotoDialog>().single()
        dialog.requireView().findViewById<View>(R.id.takeoffNowButton).performClick()

        // On the route the progress and the photo count rise.
        flyUntil("photos on the route") { flight.text(R.id.missionImagesCountTextView).startsWith("2 ") }
        assertEquals(MissionExecutorState.PLAYING_MISSION_PATH, viewModel.missionExecutorState.value)
        // Progress must have moved off 0% once photos are being taken.
        assertNotEquals("0%", flight.text(R.id.missionProgressTextView))

        // Pause: the aircraft holds its place and the resume button shows.
        flight.findViewById<View>(R.id.pauseButton).performClick()
        flyUntil("the pause") { viewModel.missionExecutorState.value == MissionExecutorState.PAUSED }
        // The half-second wait lets the aircraft come to a stop before its position is sampled;
        // over three more seconds the pair must stay exactly equal.
        idle(500)
        val held = SimulatedAircraft.latitude to SimulatedAircraft.longitude
        idle(3000)
        assertEquals(held, SimulatedAircraft.latitude to SimulatedAircraft.longitude)
        assertEquals(View.VISIBLE, flight.findViewById<View>(R.id.resumeButton2).visibility)
        assertEquals(View.GONE, flight.findViewById<View>(R.id.pauseButton).visibility)

        flight.findViewById<View>(R.id.resumeButton2).performClick()
        flyUntil("the way home") { viewModel.missionExecutorState.value == MissionExecutorState.GO_TO_HOME }
        // Raising the time scale to 30 shortens the return home.
        System.setProperty("dji.timeScale", "30")
        flyUntil("the summary") { ShadowDialog.getLatestDialog() is SimpleTextDialog }
        assertFalse(SimulatedAircraft.isFlying)
        assertEquals(translate("mission_summary"), (ShadowDialog.getLatestDialog() as SimpleTextDialog).titleTextView.text.toString())
        // The count is the text before its first space, so "5 ..." gives 5, and it must exceed the
        // 2 seen on the route.
        assertTrue(flight.text(R.id.missionImagesCountTextView).substringBefore(" ").toInt() > 2)
    }
}
