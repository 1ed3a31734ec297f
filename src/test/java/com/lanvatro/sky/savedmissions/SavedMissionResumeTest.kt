/*
 * Checks that resuming an interrupted saved plan first compares the plan's aircraft model with the
 * connected one. The class-level setup picks the simulated aircraft model before the test resets
 * it. planFlownBy saves a four-point plan together with logs of a flight that took three of its
 * photos, which leaves it unfinished. The list opened from home then shows two rows, each offering
 * resume instead of edit. A model mismatch gives a toast and starts nothing; a match starts only
 * the pre-flight check. startedScreens drains the started-activity queue, so each call sees only
 * what was started since the last one.
 */
package com.lanvatro.sky.savedmissions

import android.app.Application
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.model.missions.POI
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.ui.precheck.PreFlightCheckActivity
import dji.v5.manager.SimulatedAircraft
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** From the list: a plan whose flight was interrupted is resumed from home > existing missions. */
class SavedMissionResumeTest : SkyTest() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun mavic3Enterprise() {
            // Set once for the whole class, ahead of the test's reset of the simulated aircraft,
            // so the connection reports this model, as asserted after connecting.
            System.setProperty("dji.aircraft", "DJI_MAVIC_3_ENTERPRISE_SERIES")
        }
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * generateSequence stops at the first null from nextStartedActivity. The queue is emptied and
     * class names are returned in start order; intents with no component are dropped by
     * mapNotNull.
     */
    private fun startedScreens() = generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    /** A saved points plan, and the logs of its flight by [model] that stopped after 3 of its 4 photos. */
    private fun planFlownBy(id: Long, name: String, model: DroneSpecs) {
        val plan = PointsMission().apply {
            missionId = id; this.name = name; droneModel = model
            // Four points 0.001 degrees apart in latitude along one longitude; for example P1 is
            // at 32.081 and P4 at 32.084.
            pointsOfInterests = (1..4).map { POI(it.toLong(), "P$it", MyLatLng(32.08 + it * 0.001, 34.78)) }
            missionPoints = pointsOfInterests.map { it.point }
            // One photo per point is expected, so the three taken below leave the flight
            // unfinished.
            picturesToTake = 4
        }
        val repository = DefaultDataRepository.getInstance()
        repository.saveMissionPlan(plan)
        // Built from the plan, with the first three mission points recorded as photos taken: three
        // of four.
        val flown = PointsMission(plan).apply { picturesTaken = missionPoints.take(3) }
        // runBlocking holds the test until the logs are saved; the empty list passes no further
        // files.
        runBlocking { repository.missionLogsRepository.saveMissionFiles(flown, emptyList()) }
        // The plan's file is written in the background under its mission id, so the test waits for
        // it.
        idleUntil(message = "$name saved") { File(Environment.getExternalStorageDirectory(), "SkyPlusAppBackup/SavedMissions/$id.json").exists() }
    }

    @Test
    fun resumeChecksTheAircraftModelBeforeThePreFlightCheck() {
        SimulatedAircraft.reset()
        val home = logInToHome()
        // The model can only be compared once the simulated aircraft reports itself connected.
        idleUntil(message = "aircraft connected") { DroneManager.instance.drone.isConnected }
        assertEquals(DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES, DroneManager.instance.drone.droneModel)
        planFlownBy(1_000L, "Flown by a Mini", DroneSpecs.DJI_MINI_3_PRO)
        planFlownBy(2_000L, "Flown by this Mavic", DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES)

        home.findViewById<View>(R.id.openExistingMissionButton).performClick()
        idle()
        // Found by its fragment tag; the double bang fails the test at once if the button opened
        // no list.
        val recycler = home.supportFragmentManager.findFragmentByTag("ExistingMissionsListFragment")!!
            .requireView().findViewById<RecyclerView>(R.id.plans_recycler_view)
        idleUntil(message = "two rows") {
            // Each poll measures to an exact 1280 by 2000 box and lays it out, so the adapter's
            // rows become children that childCount counts.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1280, 2000)
            recycler.childCount == 2
        }
        // The plan saved second comes first in the list, as the name assertion below checks.
        val (mavic, mini) = (0..1).map { recycler.getChildAt(it) }
        assertEquals("Flown by this Mavic", mavic.findViewById<TextView>(R.id.mission_name).text.toString())
        // interrupted plans offer resume instead of edit
        assertEquals(View.VISIBLE, mini.findViewById<View>(R.id.resumeButton).visibility)
        assertEquals(View.GONE, mini.findViewById<View>(R.id.editButton).visibility)

        // another model: refused with its message, nothing opens
        mini.findViewById<View>(R.id.resumeButton).performClick()
        // A short fixed wait for the toast and for any activity start to happen.
        idle(200)
        assertEquals("You are trying to resume with different drone type.", ShadowToast.getTextOfLatestToast())
        // Checks membership instead of emptiness, since the queue may also hold screens started
        // since login; what matters is that the pre-flight check is absent.
        assertFalse(PreFlightCheckActivity::class.java.name in startedScreens())

        // the same model: the pre-flight check opens
        mavic.findViewById<View>(R.id.resumeButton).performClick()
        idle(200)
        // The earlier startedScreens call drained the queue, so this list holds only what the
        // second click started.
        assertEquals(listOf(PreFlightCheckActivity::class.java.name), startedScreens())
    }
}
