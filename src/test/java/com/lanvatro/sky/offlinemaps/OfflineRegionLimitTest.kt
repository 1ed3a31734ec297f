/*
 * Fills the offline store with fourteen regions straight through OfflineManager, then moves
 * through the app's screens as a user would: home tile, offline maps list, region screen and its
 * name dialog. The name dialog is tested with an empty name and with a name already in use, padded
 * with spaces, before a new name is accepted and the list grows to fifteen. With fifteen kept,
 * pressing add again opens only a message dialog. The queue of started activities is then searched
 * to show the region screen was not launched. views() walks the whole view tree, so screens and
 * dialogs can be searched without ids.
 */
package com.lanvatro.sky.offlinemaps

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.activities.DownloadedRegionActivity
import com.lanvatro.sky.ui.offlinemaps.OfflineMapsActivity
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.offline.OfflineRegion
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** With 14 regions kept, a fifteenth is added under a new name; a sixteenth only shows the limit's message. */
class OfflineRegionLimitTest : SkyTest() {

    /**
     * Read on each access, so it gives the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Walks the tree depth-first, listing each parent before its children; a view that is not a
     * group yields only itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** A region downloaded earlier, as the app stores it: its name in the metadata. */
    private fun keepRegion(name: String, lat: Double) {
        // Each region is a 0.01° box starting at the given latitude. Callers space the boxes 0.02°
        // apart, so no two overlap.
        val bounds = LatLngBounds.Builder().include(LatLng(lat, 34.78)).include(LatLng(lat + 0.01, 34.79)).build()
        OfflineManager.getInstance(app).createOfflineRegion(
            OfflineTilePyramidRegionDefinition(Style.SATELLITE_STREETS, bounds, 0.0, 15.0, 1f),
            """{"fieldName":"$name","date":${System.currentTimeMillis()}}""".toByteArray(),
            object : OfflineManager.CreateOfflineRegionCallback {
                // Each region is marked active as soon as it is created. Errors are ignored, so a
                // failed create just leaves fewer regions and the later count wait does not
                // succeed.
                override fun onCreate(offlineRegion: OfflineRegion) { offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE) }
                override fun onError(error: String) {}
            })
    }

    @Test
    fun aFifteenthRegionNeedsANewNameAndASixteenthIsRefused() {
        // Creates Fields 1 to 14, at latitudes 32.00, 32.02 and so on up to 32.26.
        repeat(14) { keepRegion("Field ${it + 1}", 32.0 + it * 0.02) }
        // Region creation reports back through callbacks, so pending work is run before the app is
        // opened.
        idle(2000)

        val home = logInToHome()
        (views(home.window.decorView).first { (it as? TextView)?.text == "Offline maps" }.parent as View).performClick()
        var list = next(OfflineMapsActivity::class.java)
        var recycler = list.findViewById<RecyclerView>(R.id.offline_maps_recyclerview)
        idleUntil(message = "14 regions listed") { recycler.adapter!!.itemCount == 14 }

        // the fifteenth: its name must be given and not taken
        list.findViewById<View>(R.id.addOfflineMap).performClick()
        val create = next(DownloadedRegionActivity::class.java)
        idle(500)
        // Saving opens the name dialog, and the idle lets it appear before it is fetched.
        create.findViewById<View>(R.id.save_button).performClick()
        idle()
        val nameDialog = ShadowDialog.getLatestDialog() as AlertDialog
        val name = views(nameDialog.window!!.decorView).filterIsInstance<EditText>().single()
        val download = nameDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // The dialog stays open after an error, so the same button is pressed again after each new
        // text.
        download.performClick()
        assertEquals("Must fill in name.", name.error?.toString())
        // The padding shows that names are compared after trimming: " Field 3 " still clashes with
        // the stored Field 3.
        name.setText(" Field 3 ")
        download.performClick()
        assertEquals("This name is already exist, please select another name.", name.error?.toString())
        assertTrue(nameDialog.isShowing)
        name.setText("Field 15")
        download.performClick()
        // A valid name returns to the list, which is then fetched again.
        list = next(OfflineMapsActivity::class.java)
        recycler = list.findViewById(R.id.offline_maps_recyclerview)
        idleUntil(message = "15 regions listed") { recycler.adapter!!.itemCount == 15 }

        // the sixteenth is refused
        list.findViewById<View>(R.id.addOfflineMap).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("You cannot keep more than 15 offline maps", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Drains every started activity looking for the region screen, and none may be found. The
        // sequence ends when nextStartedActivity returns null.
        assertNull("no region screen opens", generateSequence { shadowOf(app).nextStartedActivity }
            .firstOrNull { it.component?.className == DownloadedRegionActivity::class.java.name })
    }
}
