/*
 * Saves two scouting plans through `DefaultDataRepository` and waits until both read back. It then
 * checks that one returns as a `ScoutingMission` with its fields intact and that the list is
 * newest first. It also checks that removal drops only the removed plan. `plan` gives every plan
 * the same polygon, points, height and speed, so only the id and name tell them apart.
 */
package com.lanvatro.sky.data

import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Mission plans saved as JSON files through DefaultDataRepository. */
class SavedMissionsTest : SkyTest() {

    /**
     * The polygon has three corners and there are two mission points, so the read-back checks
     * below can compare exact lists.
     */
    private fun plan(id: Long, name: String) = ScoutingMission().apply {
        missionId = id
        this.name = name
        polygon = MyPolygon(listOf(MyLatLng(32.0838, 34.7790), MyLatLng(32.0838, 34.7812), MyLatLng(32.0820, 34.7812)))
        missionPoints = listOf(MyLatLng(32.0830, 34.7800), MyLatLng(32.0832, 34.7805))
        capturingHeightMeters = 40f
        speedKph = 18.0
    }

    @Test
    fun aSavedPlanComesBackWholeAndNewestFirstUntilRemoved() {
        val repository = DefaultDataRepository.getInstance()
        // The save calls return before the files are fully written, hence the polling below.
        repository.saveMissionPlan(plan(1001, "Orchard"))
        repository.saveMissionPlan(plan(1002, "Vineyard"))
        // a file still being written reads as no plan, so the list is read again until both are whole
        idleUntil(message = "both plans saved") { runCatching { runBlocking { repository.getAllSavedMissions() } }.getOrNull()?.size == 2 }

        val back = runBlocking { repository.getMissionById(1001) }
        // The read must rebuild the subclass, not a plain Mission.
        assertTrue("read back as its own pattern: $back", back is ScoutingMission)
        assertEquals("Orchard", back!!.name)
        assertEquals(listOf(32.0838 to 34.7790, 32.0838 to 34.7812, 32.0820 to 34.7812),
            back.polygon.points.map { it.latitude to it.longitude })
        assertEquals(2, back.missionPoints.size)
        assertEquals(40f, back.capturingHeightMeters)
        assertEquals(18.0, back.speedKph, 0.0)
        // 1002, saved after 1001, comes first.
        assertEquals(listOf(1002L, 1001L), runBlocking { repository.getAllSavedMissions() }.map { it.missionId })

        repository.removeMission(1001)
        // Read straight after `removeMission` with no waiting, so the removal is complete when the
        // call returns.
        assertNull(runBlocking { repository.getMissionById(1001) })
        assertEquals(listOf(1002L), runBlocking { repository.getAllSavedMissions() }.map { it.missionId })
    }
}
