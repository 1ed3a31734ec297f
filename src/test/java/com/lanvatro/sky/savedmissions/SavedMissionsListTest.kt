/*
 * Exercises home's existing-missions list over two plans saved straight through the repository.
 * One is a corridor plan whose path and outer polygon come from CorridorAlgorithm; the other is a
 * two-well points plan. Edit on the points row opens PointsMissionActivity on that same plan.
 * Duplicate on the corridor row opens LinearMissionActivity on a copy with a new id, and saving
 * the copy adds a third file and a third row. Delete asks in a dialog first and then removes only
 * the copy's file. The same list fragment is used throughout, and rows lays its RecyclerView out
 * again on each call, so it reflects every reload.
 */
package com.lanvatro.sky.savedmissions

import android.app.Application
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.algorithms.CorridorAlgorithm
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.POI
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.ui.planmission.linear.LinearMissionActivity
import com.lanvatro.sky.ui.planmission.points.PointsMissionActivity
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
import java.io.File

/** Home > existing missions lists the saved plans; each can be edited, duplicated or deleted. */
class SavedMissionsListTest : SkyTest() {
    companion object {
        @JvmStatic
        @BeforeClass
        fun noAircraft() {
            // no aircraft connected: the planning screens offer Save rather than Let's fly
            System.setProperty("dji.aircraft", "none")
        }
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Each plan is stored as one JSON file, named by mission id, in this folder; the counts and
     * existence checks below read it directly.
     */
    private val savedDir get() = File(Environment.getExternalStorageDirectory(), "SkyPlusAppBackup/SavedMissions")

    /** A corridor plan and a points plan, saved the way the planning screens save them. */
    private fun savePlans(): Pair<LinearMission, PointsMission> {
        val line = listOf(MyLatLng(32.080, 34.780), MyLatLng(32.081, 34.781), MyLatLng(32.080, 34.782))
        val corridor = LinearMission().apply {
            missionId = 1_000L; name = "Corridor east"; linearPointsList = line
            // The algorithm is built with 20.0 and run over the three-point line; the plan keeps
            // its computed path and outside polygon.
            val algorithm = CorridorAlgorithm(20.0).also { it.calculateAlgorithm(line) }
            missionPoints = algorithm.path; outsidePolygon = algorithm.outsidePolygon
        }
        val pois = PointsMission().apply {
            missionId = 2_000L; name = "Wells"
            pointsOfInterests = listOf(POI(1, "Well 1", MyLatLng(32.082, 34.780)), POI(2, "Well 2", MyLatLng(32.083, 34.781)))
            // One mission point per well, at the well's position.
            missionPoints = pointsOfInterests.map { it.point }
        }
        listOf<Mission>(corridor, pois).forEach { DefaultDataRepository.getInstance().saveMissionPlan(it) }
        // Saving runs in the background; the wait ends when the folder holds two files, one per
        // plan.
        idleUntil(message = "plans saved") { savedDir.list()?.size == 2 }
        return corridor to pois
    }

    /** The list's rows, once it shows [count] of them. */
    private fun rows(list: Fragment, count: Int): List<View> {
        val recycler = list.requireView().findViewById<RecyclerView>(R.id.plans_recycler_view)
        idleUntil(message = "$count rows") {
            // Measuring and laying out on every poll creates the current rows as children, so the
            // count follows any reload of the adapter.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1280, 2000)
            recycler.childCount == count
        }
        // Index 0 is the top row, so callers pick rows by their display order.
        return (0 until count).map { recycler.getChildAt(it) }
    }

    private fun View.name() = findViewById<TextView>(R.id.mission_name).text.toString()

    @Test
    fun savedPlansAreListedEditedDuplicatedAndDeleted() {
        SimulatedAircraft.reset()
        val home = logInToHome()
        val (corridor, pois) = savePlans()
        home.findViewById<View>(R.id.openExistingMissionButton).performClick()
        // A fixed wait for the list fragment to be added before it is looked up by tag.
        idle(200)
        val list = home.supportFragmentManager.findFragmentByTag("ExistingMissionsListFragment")!!
        // Wells, saved last, is listed above the corridor plan.
        assertEquals(listOf("Wells", "Corridor east"), rows(list, 2).map { it.name() })

        // edit opens the points planning screen on that plan
        rows(list, 2)[0].findViewById<View>(R.id.editButton).performClick()
        // Read straight after the click with no idle, so the edit action must have queued its
        // intent during the click itself.
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(PointsMissionActivity::class.java.name, edit.component!!.className)
        val points = Robolectric.buildActivity(PointsMissionActivity::class.java, edit).setup().visible().get()
        idle(300)
        // The view model's mission shows which plan the screen actually loaded.
        val edited = points.planMissionViewModel._mission as PointsMission
        assertEquals(pois.missionId, edited.missionId)
        assertEquals(listOf("Well 1", "Well 2"), edited.pointsOfInterests.map { it.name })

        // duplicate opens the corridor screen on a copy, which saves as a second plan
        rows(list, 2)[1].findViewById<View>(R.id.duplicateButton).performClick()
        val duplicate = shadowOf(app).nextStartedActivity
        assertEquals(LinearMissionActivity::class.java.name, duplicate.component!!.className)
        val linear = Robolectric.buildActivity(LinearMissionActivity::class.java, duplicate).setup().visible().get()
        idle(300)
        val copy = linear.planMissionViewModel._mission as LinearMission
        // A different id is what lets the copy save as its own file instead of overwriting the
        // original's.
        assertNotEquals(corridor.missionId, copy.missionId)
        assertEquals(corridor.linearPointsList, copy.linearPointsList)
        linear.findViewById<View>(R.id.saveButton).performClick()
        // Saving the copy writes a third file: 1000.json, 2000.json and the copy's own.
        idleUntil(message = "copy saved") { savedDir.list()!!.size == 3 }
        // the list reloads when a plan is saved
        assertEquals(listOf("Corridor east", "Wells", "Corridor east"), rows(list, 3).map { it.name() })

        // delete asks first, then removes the plan and its file
        rows(list, 3)[0].findViewById<View>(R.id.deleteButton).performClick()
        idle()
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(ask.isShowing)
        // The dialog has its own delete button, looked up inside the dialog rather than in the
        // row.
        ask.findViewById<View>(R.id.deleteButton).performClick()
        // The copy at the top is gone; rows waits until the list has shrunk back to two.
        assertEquals(listOf("Wells", "Corridor east"), rows(list, 2).map { it.name() })
        // Only the copy's file is removed; the original corridor plan's file, with the other id,
        // remains.
        assertFalse(File(savedDir, "${copy.missionId}.json").exists())
        assertTrue(File(savedDir, "${corridor.missionId}.json").exists())
    }
}
