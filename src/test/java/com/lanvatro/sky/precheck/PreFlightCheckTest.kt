/*
 * Checks that the pre-flight check refuses to fly while any single check fails and flies once all
 * checks pass. checkRows lays the RecyclerView out at a fixed large size so that every row is
 * bound, then keys the rows by their title text. statusIcon reads the resource id the row's
 * drawable was loaded from. The test makes one fault at a time on the simulated aircraft, expects
 * an error icon and the "try again" label, and drains started activities to prove that no flight
 * screen opened. It clears the fault before the next one, so each failure is tested alone.
 */
package com.lanvatro.sky.precheck

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.flight.planBesideAircraft
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.ui.flight.FlightActivity
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionActivity
import com.lanvatro.sky.ui.precheck.PreFlightCheckActivity
import dji.sdk.keyvalue.value.flightcontroller.RemoteControllerFlightMode
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The check screen's list laid out whole: each row's title to its view. */
internal fun checkRows(screen: Activity): Map<String, View> {
    val list = screen.findViewById<RecyclerView>(R.id.preCheckRecyclerView)
    // An exact 1000 × 4000 size is measured and laid out by hand, so the list creates child views
    // for all rows; children exist only for rows that are laid out.
    list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1000, 4000)
    // Keyed by title text, so if two rows shared a title, only the last would be kept.
    return (0 until list.childCount).map { list.getChildAt(it) }.associateBy { it.findViewById<TextView>(R.id.check_text).text.toString() }
}

/** The status icon a row of the check list shows. */
internal fun statusIcon(row: View) = shadowOf(row.findViewById<ImageView>(R.id.check_status).drawable).createdFromResId

/**
 * From a planned scouting mission, the pre-flight check lists each check of the simulated
 * aircraft, keeps the fly button on "try again" while any check fails, and flies once all pass.
 */
class PreFlightCheckTest : SkyTest() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun aircraft() {
            SimulatedAircraft.reset()
        }
    }

    /**
     * A getter, so each read fetches the application from RuntimeEnvironment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Logs in through the login page and plans a small scouting field beside the aircraft. */
    private fun planScoutingMission() =
        planBesideAircraft(ScoutingMissionActivity::class.java, { ScoutingMissionActivity.start(it, PatternConfig(droneHeight = 10)) })

    /** The rows the check list shows: title to status icon. */
    private fun rows(screen: Activity): Map<String, Int> {
        idle(100)
        return checkRows(screen).mapValues { statusIcon(it.value) }
    }

    /** The activities started since the last look (and drains them). */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className.orEmpty() }.toList()

    private fun flyButton(screen: Activity) = screen.findViewById<TextView>(R.id.tryAgainOrFlyButton)

    @Test
    fun eachFailedCheckKeepsTheFlyButtonOffUntilAllPassThenFlies() {
        val planning = planScoutingMission()
        planning.planMissionViewModel.onLetsFlyClick()
        val check = next(PreFlightCheckActivity::class.java)

        // Each entry pairs a title key with a switch: true sets a failing value and false restores
        // a passing one. The distance fault moves the aircraft 0.02° north, and false moves it
        // back by the same amount.
        val failures = listOf(
            "pre_check_item_title_battery_level" to { on: Boolean -> SimulatedAircraft.batteryPercent = if (on) 15 else 100 },
            "pre_check_item_title_gps_signal" to { on: Boolean -> SimulatedAircraft.satelliteCount = if (on) 5 else 18 },
            "pre_check_item_title_flight_mode_p" to { on: Boolean ->
                SimulatedAircraft.remoteControllerFlightMode = if (on) RemoteControllerFlightMode.S else RemoteControllerFlightMode.P
            },
            "pre_check_item_title_drone_distance" to { on: Boolean ->
                SimulatedAircraft.setPosition(SimulatedAircraft.latitude + if (on) 0.02 else -0.02, SimulatedAircraft.longitude)
            },
        )
        for ((title, fault) in failures) {
            fault(true)
            idle(300)
            flyButton(check).performClick()
            // The title is the assertion message, so a failure names the check whose row did not
            // show an error.
            assertEquals(title, R.drawable.ic_pre_check_error, rows(check)[translate(title)])
            assertEquals(translate("pre_check_button_try_again"), flyButton(check).text.toString())
            flyButton(check).performClick()
            idle(300)
            // Any started activity whose class is under the flight package counts as a flight.
            assertFalse("no flight with a failed $title", started().any { it.startsWith("com.lanvatro.sky.ui.flight") })
            // Restored before the next entry, so only one check fails at a time.
            fault(false)
        }

        idle(300)
        flyButton(check).performClick()
        // After the last fault is cleared, every row must show the success icon before the final
        // click flies.
        assertEquals(setOf(R.drawable.ic_pre_check_success), rows(check).values.toSet())
        assertEquals(translate("pre_check_button_lets_fly"), flyButton(check).text.toString())
        flyButton(check).performClick()
        next(FlightActivity::class.java)
    }
}
