/*
 * Flies a scouting mission, drops the mission executor mid-route and checks what the repository
 * kept, then replays an app start and resumes. flightScreen and acceptCalibrationPhoto serve both
 * flights, since the resumed mission also asks for a calibration photo before it goes on. The path
 * index and the image count saved before the restart are the values the resumed mission must
 * match.
 */
package com.lanvatro.sky.flight

import android.app.AlertDialog
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lanvatro.sky.R
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.mission_execution.executor.MissionExecutorState
import com.lanvatro.sky.ui.flight.FlightActivity
import com.lanvatro.sky.ui.flight.FlightViewModel
import com.lanvatro.sky.ui.flight.TakePhotoDialog
import com.lanvatro.sky.ui.login.LoginActivity
import com.lanvatro.sky.ui.main.MainActivity
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionActivity
import com.lanvatro.sky.views.SimpleTextDialog
import dji.v5.manager.SimulatedAircraft
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/**
 * A scouting flight interrupted mid-way leaves its resume data as the app saves it; at the
 * next start MissionManager.init offers to resume, and resuming ends the mission from there.
 */
class ResumeMissionTest : FlightTest() {
    /** Logs in, plans a small scouting field beside the aircraft, passes the check and flies. */
    private fun flightScreen() = fly(
        planBesideAircraft(ScoutingMissionActivity::class.java, { ScoutingMissionActivity.start(it, PatternConfig(droneHeight = 20)) }) { planMissionViewModel.onMissionTimeChange(1) },
        FlightActivity::class.java,
    )

    /** Accepts the calibration photo in the take-photo dialog once its preview is in. */
    private fun acceptCalibrationPhoto(flight: FlightActivity) {
        // The view model is scoped to the given activity, so the second flight screen has its own
        // and must be looked up again.
        val viewModel = ViewModelProvider(flight)[FlightViewModel::class.java]
        flyUntil("the calibration photo") {
            // Waits for both the executor state and a finished preview, so the button is pressed
            // only once the dialog has a photo to accept.
            viewModel.missionExecutorState.value == MissionExecutorState.CALIBRATION_IMAGE && viewModel.shootingImagePicture.value is Result.Success
        }
        // single() fails the test if no take-photo dialog, or more than one, is attached.
        flight.supportFragmentManager.fragments.filterIsInstance<TakePhotoDialog>().single()
            .requireView().findViewById<View>(R.id.takeoffNowButton).performClick()
    }

    @Test
    fun interruptedFlightIsOfferedAtTheNextStartAndResumedWhereItStopped() {
        val first = flightScreen()
        acceptCalibrationPhoto(first)
        // The trailing space makes the match exact: "3 ..." passes while "30 ..." would not.
        flyUntil("photos on the route") { first.text(R.id.missionImagesCountTextView).startsWith("3 ") }

        // The app stops mid-way (its mission executor with it, as when the app is closed); the
        // aircraft hovers where it is.
        MissionManager.getInstance().reset()
        first.finish()
        val repository = DefaultDataRepository.getInstance().missionLogsRepository
        // The repository must still hold the active mission after the reset; the !! fails the test
        // if nothing was saved.
        val saved = repository.lastActiveMission!!
        val images = runBlocking { repository.getAllMissionImages() }
        assertEquals("North field", saved.name)
        assertTrue(saved.pathPointIndex >= 1)
        assertTrue(images.size >= 3)
        // The last recorded aircraft update must be under 60 000 ms older than the wall clock, so
        // logging went on right up to the stop.
        assertTrue(System.currentTimeMillis() - runBlocking { repository.getLastActiveMissionDroneUpdate() }!!.timeInMillis < 60_000)
        assertTrue(SimulatedAircraft.isFlying)

        // The next start: the start-up check of MyApplication, then the launcher screen.
        MissionManager.getInstance().init()
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        next(MainActivity::class.java)
        var offer: AlertDialog? = null
        // Waits up to 60 000 ms, and the 20 ms sleep lets real time pass between polls. takeIf
        // drops a dialog that is no longer showing, so only a visible offer counts.
        idleUntil(60_000, "the resume offer") {
            Thread.sleep(20)
            offer = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }
            offer != null
        }
        assertEquals(translate("incomplete_mission_title"), shadowOf(offer).title.toString())
        // The positive button accepts the resume, which opens a new flight screen.
        offer!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val second = next(FlightActivity::class.java)
        val resumed = MissionManager.getInstance().getPreparedMission()!!
        // The prepared mission carries on from the saved path index and already counts the saved
        // photos.
        assertEquals(saved.pathPointIndex, resumed.pathPointIndex)
        assertEquals(images.size, resumed.picturesTaken.size)
        acceptCalibrationPhoto(second)
        val viewModel = ViewModelProvider(second)[FlightViewModel::class.java]
        flyUntil("the way home") { viewModel.missionExecutorState.value == MissionExecutorState.GO_TO_HOME }
        // Tripling the time scale shortens the flight home; it stays at 30 until the next test
        // class resets it.
        System.setProperty("dji.timeScale", "30")
        flyUntil("the summary") { ShadowDialog.getLatestDialog() is SimpleTextDialog }
        // After the summary the aircraft must be on the ground.
        assertFalse(SimulatedAircraft.isFlying)
    }
}
