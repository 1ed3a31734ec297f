package com.lanvatro.sky.precheck

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.flight.planBesideAircraft
import com.lanvatro.sky.drone_control.drone.CompassCalibrationState
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionActivity
import com.lanvatro.sky.ui.precheck.CompassCalibrationFragment
import com.lanvatro.sky.ui.precheck.PreFlightCheckActivity
import com.lanvatro.sky.ui.precheck.PreFlightCheckViewModel
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test

/**
 * J15: the compass calibration dialog of the pre-flight check walks the simulated aircraft's
 * calibration (horizontal, vertical, done), and a failed calibration offers to try again.
 */
class CompassCalibrationTest : SkyTest() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun aircraft() {
            SimulatedAircraft.reset()
            System.setProperty("dji.timeScale", "2")
        }
    }

    /** Logs in, plans a small scouting field beside the aircraft and opens its pre-flight check. */
    private fun preFlightCheck(): PreFlightCheckActivity {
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
        return steps.filterKeys { dialog.findViewById<View>(it).visibility == View.VISIBLE }.values.joinToString()
    }

    @Test
    fun calibrationWalksHorizontalVerticalDoneAndAFailureOffersRetry() {
        val check = preFlightCheck()
        // The dialog the check screen opens for a compass error (the stand-in's compass never reports one).
        CompassCalibrationFragment.newInstance().show(check.supportFragmentManager, null)
        idle(100)
        val dialog = check.supportFragmentManager.fragments.filterIsInstance<CompassCalibrationFragment>().single().requireView()
        assertEquals("calibrate", shown(dialog))

        // A failure the compass reports mid-way shows the error; retry goes back to the start.
        dialog.findViewById<View>(R.id.calibrateButton).performClick()
        idleUntil(message = "the horizontal step") { shown(dialog) == "horizontal" }
        ViewModelProvider(check)[PreFlightCheckViewModel::class.java].calibrationStateListener(CompassCalibrationState.FAILED)
        idle(50)
        assertEquals("error", shown(dialog))
        dialog.findViewById<View>(R.id.retryButton).performClick()
        idle(50)
        assertEquals("calibrate", shown(dialog))

        dialog.findViewById<View>(R.id.calibrateButton).performClick()
        val seen = mutableListOf("calibrate")
        idleUntil(60_000, "the calibration to end") {
            shown(dialog).also { if (it != seen.last()) seen += it } == "done"
        }
        assertEquals(listOf("calibrate", "horizontal", "vertical", "done"), seen)
    }
}
