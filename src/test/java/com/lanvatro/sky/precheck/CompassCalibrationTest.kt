/*
 * Runs a simulated compass error through the pre-flight check, the calibration dialog and on to
 * the flight screen. The class-wide setup sets the aircraft's system properties before it resets
 * it, so every test in the class starts with a faulty compass. shown reads which step layout of
 * the dialog is visible, and the test compares it against step names as it goes. A failure is
 * forced through the view model's listener in the middle of calibration, retry must return to the
 * first step, and then a full run must pass through every step in order. Once the dialog is
 * closed, every check must pass and the flight must open.
 */
package com.lanvatro.sky.precheck

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.flight.planBesideAircraft
import com.lanvatro.sky.drone_control.drone.CompassCalibrationState
import com.lanvatro.sky.ui.flight.FlightActivity
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionActivity
import com.lanvatro.sky.ui.precheck.CompassCalibrationFragment
import com.lanvatro.sky.ui.precheck.PreFlightCheckActivity
import com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * An aircraft whose compass reports an error fails the pre-flight check; the compass row's fix
 * opens the calibration dialog, which walks the simulated aircraft's calibration (horizontal, vertical,
 * done) and offers to try again after a failure; calibrated, the check passes and the flight opens.
 */
class CompassCalibrationTest : SkyTest() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun aircraft() {
            // Set before reset() and before any test in the class runs.
            System.setProperty("dji.compassError", "true")
            SimulatedAircraft.reset()
            System.setProperty("dji.timeScale", "2")
        }
    }

    /** Logs in, plans a small scouting field beside the aircraft and opens its pre-flight check. */
    private fun preFlightCheck(): PreFlightCheckActivity {
        // The planned field is beside the aircraft at a drone height of 10, and the fly click
        // leads on to the check screen.
        planBesideAircraft(ScoutingMissionActivity::class.java, { ScoutingMissionActivity.start(it, PatternConfig(droneHeight = 10)) })
            .planMissionViewModel.onLetsFlyClick()
        return next(PreFlightCheckActivity::class.java)
    }

    /** The one calibration step the dialog shows. */
    private fun shown(dialog: View): String {
        val steps = mapOf(
            R.id.calibrateLayout to "calibrate", R.id.rotateHorizontallyLayout to "horizontal",
            R.id.rotateVerticallyLayout to "vertical", R.id.doneLayout to "done", R.id.errorLayout to "error",
        )
        // Joins the names of every visible layout, so two visible steps give "a, b" and none gives
        // "". Either way the equality checks fail, which catches overlapping or missing steps.
        return steps.filterKeys { dialog.findViewById<View>(it).visibility == View.VISIBLE }.values.joinToString()
    }

    @Test
    fun aCompassErrorIsFixedFromTheCheckListByCalibratingAndThenTheFlightOpens() {
        val check = preFlightCheck()
        idle(300)
        val compass = translate("pre_check_item_title_drone_calibration")
        // getValue throws if no row has the compass title, so a missing row fails here.
        assertEquals(R.drawable.ic_pre_check_error, statusIcon(checkRows(check).getValue(compass)))
        val flyButton = check.findViewById<View>(R.id.tryAgainOrFlyButton)
        flyButton.performClick()
        idle(300)
        // nextStartedActivity is null only if nothing was started, so no flight screen opened.
        assertNull("no flight with a compass error", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        checkRows(check).getValue(compass).findViewById<View>(R.id.fixButton).performClick()
        idle(100)
        // single() fails if the fix opened no calibration fragment or more than one.
        val dialog = check.supportFragmentManager.fragments.filterIsInstance<CompassCalibrationFragment>().single().requireView()
        assertEquals("calibrate", shown(dialog))

        // A failure the compass reports mid-way shows the error; retry goes back to the start.
        dialog.findViewById<View>(R.id.calibrateButton).performClick()
        idleUntil(message = "the horizontal step") { shown(dialog) == "horizontal" }
        // The FAILED state is passed straight to the view model's listener, as if the aircraft had
        // reported it during the horizontal step.
        ViewModelProvider(check)[PreFlightCheckViewModel::class.java].calibrationStateListener(CompassCalibrationState.FAILED)
        idle(50)
        assertEquals("error", shown(dialog))
        dialog.findViewById<View>(R.id.retryButton).performClick()
        idle(50)
        assertEquals("calibrate", shown(dialog))

        dialog.findViewById<View>(R.id.calibrateButton).performClick()
        val seen = mutableListOf("calibrate")
        idleUntil(60_000, "the calibration to end") {
            // A step is recorded only when it differs from the last recorded one, so the list is
            // the sequence of distinct steps, and the expected list proves that none was skipped.
            shown(dialog).also { if (it != seen.last()) seen += it } == "done"
        }
        assertEquals(listOf("calibrate", "horizontal", "vertical", "done"), seen)

        dialog.findViewById<View>(R.id.doneButton).performClick()
        idle(300)
        // A set of one success icon means every row passed.
        assertEquals(setOf(R.drawable.ic_pre_check_success), checkRows(check).values.map(::statusIcon).toSet())
        flyButton.performClick()
        next(FlightActivity::class.java)
    }
}
