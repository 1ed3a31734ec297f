/*
 * Takes one offline region through its whole life using the app's screens: it is created by place
 * search, shown, edited by panning the map, and deleted. The place search reads a GeoJSON file
 * named through the mapbox.places.file property, so a single known feature answers the query and
 * its point is the expected camera target. After each step, the test compares what the list shows
 * with what OfflineManager actually stores, using storedRegions(), and with the bounds the map
 * framed. Helpers drive the map and list by hand. mapOf waits for a loaded style, rows lays out
 * the recycler at a fixed size so its children exist, pan sends a synthetic drag, and rowMenu
 * opens a row's overflow menu and presses one action. The steps depend on each other: the list
 * activity and the bounds stored at creation are reused by show, edit and delete.
 */
package com.lanvatro.sky.offlinemaps

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.lanvatro.sky.R
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.activities.DownloadedRegionActivity
import com.lanvatro.sky.ui.offlinemaps.OfflineMapsActivity
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.offline.OfflineRegion
import com.mapbox.mapboxsdk.plugins.places.autocomplete.ui.PlaceAutocompleteActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A user keeps map regions for offline use: creates one by searching a place, shows, edits and deletes it. */
class OfflineRegionsTest : SkyTest() {

    /**
     * Read on each access, so it gives the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Every view under root, root first, found by a depth-first walk; used to reach dialog views
     * that have no known id.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * getMapAsync delivers the map through a callback, so the test idles until both the map and
     * its style are present, then 100 ms more, before returning it.
     */
    private fun mapOf(activity: Activity): MapboxMap {
        var map: MapboxMap? = null
        activity.findViewById<MapView>(R.id.offlineMapRegion).getMapAsync { map = it }
        idleUntil(message = "map with its style") { map?.style != null }
        idle(100)
        return map!!
    }

    private fun rows(list: OfflineMapsActivity): List<View> {
        val recycler = list.findViewById<RecyclerView>(R.id.offline_maps_recyclerview)
        // The recycler creates its row views only when it is laid out, so it is measured and laid
        // out at a fixed 800×1600 px on every call. Rows below that height would be missing from
        // the result.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 800, 1600)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /**
     * Row names in display order, read from each row's map_name view.
     */
    private fun rowNames(list: OfflineMapsActivity) = rows(list).map { it.findViewById<TextView>(R.id.map_name).text.toString() }

    /**
     * Asks OfflineManager directly, bypassing the app's list, and waits for the callback. Errors
     * are ignored, so a failed listing shows only as the wait not succeeding.
     */
    private fun storedRegions(): Array<OfflineRegion> {
        var regions: Array<OfflineRegion>? = null
        OfflineManager.getInstance(app).listOfflineRegions(object : OfflineManager.ListOfflineRegionsCallback {
            override fun onList(offlineRegions: Array<OfflineRegion>) { regions = offlineRegions }
            override fun onError(error: String) {}
        })
        idleUntil { regions != null }
        return regions!!
    }

    /** One finger drags the map this many pixels to the right. */
    private fun pan(mapView: MapView, dx: Float) {
        // The drag starts in the middle of the view.
        val x = mapView.width / 2f
        val y = mapView.height / 2f
        val t = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Four moves of a quarter of dx each, 16 ms apart, then the finger lifts at x + dx after
        // 80 ms. For example, dx = 200 gives moves to x + 50, 100, 150 and 200.
        for (step in 1..4) mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 16, MotionEvent.ACTION_MOVE, x + dx * step / 4, y, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x + dx, y, 0))
        idle(100)
    }

    private fun rowMenu(list: OfflineMapsActivity, button: Int) {
        // single() requires exactly one row, so this helper works only while one region is listed.
        val row = rows(list).single()
        row.findViewById<View>(R.id.more_vertical_button).performClick()
        // The overflow button is pressed first, then the chosen action inside the same row.
        row.findViewById<View>(button).performClick()
    }

    @Test
    fun createShowEditAndDeleteARegion() {
        // A one-feature GeoJSON file is the search source; deleteOnExit removes it when the JVM
        // ends.
        val places = File.createTempFile("places", ".geojson").apply {
            // GeoJSON gives coordinates as longitude then latitude, which is why jaffa below lists
            // them in the opposite order for LatLng.
            writeText("""{"type":"FeatureCollection","features":[{"type":"Feature","properties":{"name":"Jaffa Port"},"geometry":{"type":"Point","coordinates":[34.7505,32.0540]}}]}""")
            deleteOnExit()
        }
        // The search is pointed at this file through the property, so it is set before the search
        // screen opens.
        System.setProperty("mapbox.places.file", places.path)
        val jaffa = LatLng(32.0540, 34.7505)

        val home = logInToHome()
        val tile = views(home.window.decorView).first { (it as? TextView)?.text == "Offline maps" }.parent as View
        tile.performClick()
        var list = next(OfflineMapsActivity::class.java)
        // With an empty store, the no-maps message is shown.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.no_maps_found_message).visibility)

        // create: search a place, frame it, name it
        list.findViewById<View>(R.id.addOfflineMap).performClick()
        val create = next(DownloadedRegionActivity::class.java)
        val map = mapOf(create)
        create.findViewById<View>(R.id.search_bar_text).performClick()
        // The search bar starts the place search for a result. Robolectric does not start
        // activities by itself, so the intent is taken from the queue and the activity is built by
        // hand.
        val searchIntent = shadowOf(create).nextStartedActivityForResult
        val search = Robolectric.buildActivity(PlaceAutocompleteActivity::class.java, searchIntent.intent).setup().get()
        val query = search.window.decorView.let { views(it) }.filterIsInstance<EditText>().single()
        query.setText("jaffa")
        // Pressing search on the keyboard picks the match and finishes the search screen,
        // returning it as the result.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(search.isFinishing)
        // The result is handed back to the creation screen by hand, since Robolectric does not
        // deliver it on its own.
        shadowOf(create).receiveResult(searchIntent.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        idle(100)
        assertEquals("Jaffa Port", create.findViewById<TextView>(R.id.search_bar_text).text.toString())
        // The map was moved to the found place; only the latitude is compared, to within 1e-6°.
        assertEquals(jaffa.latitude, map.cameraPosition.target.latitude, 1e-6)

        create.findViewById<View>(R.id.save_button).performClick()
        idle()
        val nameDialog = ShadowDialog.getLatestDialog() as AlertDialog
        val name = views(nameDialog.window!!.decorView).filterIsInstance<EditText>().single()
        // The dialog is prefilled with the searched place's name, which is then replaced.
        assertEquals("Jaffa Port", name.text.toString())
        name.setText("Jaffa")
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        list = next(OfflineMapsActivity::class.java)
        idleUntil(message = "region listed") { rowNames(list) == listOf("Jaffa") }
        assertEquals("Download completed", ShadowToast.getTextOfLatestToast())
        // The bounds come from the stored region's definition, so this checks what OfflineManager
        // kept and not what the list shows.
        val created = storedRegions().single().definition.bounds
        assertTrue("the framed region $created holds the place",
            jaffa.latitude in created.latSouth..created.latNorth && jaffa.longitude in created.lonWest..created.lonEast)
        assertEquals(View.GONE, list.findViewById<View>(R.id.no_maps_found_message).visibility)

        // show: the region is framed, nothing to search or save
        rowMenu(list, R.id.show_map_button)
        val show = next(DownloadedRegionActivity::class.java)
        val shown = mapOf(show)
        // The shown map's centre must lie within a quarter of the region's height and width of the
        // stored centre. For example, a region 0.02° tall allows 0.005° of error in latitude.
        assertEquals(created.center.latitude, shown.cameraPosition.target.latitude, (created.latNorth - created.latSouth) / 4)
        assertEquals(created.center.longitude, shown.cameraPosition.target.longitude, (created.lonEast - created.lonWest) / 4)
        assertEquals(View.GONE, show.findViewById<View>(R.id.top_panel).visibility)
        show.findViewById<View>(R.id.back_nav_arrow).performClick()
        // The back arrow finishes the screen, leaving the same list activity underneath, so list
        // is reused next.
        assertTrue(show.isFinishing)

        // edit: the map is moved under the frame, and the region is saved again under its name
        rowMenu(list, R.id.edit_map_button)
        val edit = next(DownloadedRegionActivity::class.java)
        mapOf(edit)
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.top_panel).visibility)
        // Dragging 200 px to the right moves the map content right, so the area under the fixed
        // frame, and with it the saved bounds, moves west.
        pan(edit.findViewById(R.id.offlineMapRegion), 200f)
        // In edit mode, save writes the region back under its existing name without a name dialog
        // and returns to the list.
        edit.findViewById<View>(R.id.save_button).performClick()
        list = next(OfflineMapsActivity::class.java)
        // The store must still hold exactly one region, so the edit replaces the old region
        // instead of adding a second.
        idleUntil(message = "edited region listed") { rowNames(list) == listOf("Jaffa") && storedRegions().size == 1 }
        val edited = storedRegions().single().definition.bounds
        // The centre must move west by more than a quarter of the old width; a smaller shift fails
        // the check.
        assertTrue("the frame moved west with the map: $created -> $edited", edited.center.longitude < created.center.longitude - (created.lonEast - created.lonWest) / 4)

        // delete
        rowMenu(list, R.id.trash_button)
        // No confirmation dialog is answered: the row disappears, and then the store is checked to
        // be empty.
        idleUntil(message = "region deleted") { rowNames(list).isEmpty() }
        assertEquals(0, storedRegions().size)
        // With the last region gone, the no-maps message shows again.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.no_maps_found_message).visibility)
    }
}
