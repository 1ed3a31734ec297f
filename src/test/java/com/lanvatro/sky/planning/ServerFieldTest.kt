/*
 * Checks two server-backed features of a squares plan: copying one of the user's server fields as
 * the plan's field, and showing a field's raster layer by date. The test waits for both server
 * LiveData values before it taps anything. tapMap turns a position into a screen tap on the
 * MapView, and views lists every view in the window so that the "Next" button can be found by its
 * text. The layer check compares the style's raster source object by identity before and after the
 * date switch.
 */
package com.lanvatro.sky.planning

import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.ui.missions_patterns.Squares
import com.lanvatro.sky.ui.planmission.squares.SquaresMissionActivity
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A field copied from the user's server fields, and the server's layers of a field by date. */
class ServerFieldTest : PlanTest<SquaresMissionActivity>(Squares, SquaresMissionActivity::class.java, 16.0) {
    /**
     * A tap is a down and an up 50 ms apart at the same pixel, placed through the current
     * projection.
     */
    private fun tapMap(lat: Double, lng: Double) {
        val p = map.projection.toScreenLocation(LatLng(lat, lng))
        val t = SystemClock.uptimeMillis()
        plan.findViewById<MapView>(R.id.map_view).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0))
        plan.findViewById<MapView>(R.id.map_view).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0))
        idle(100)
    }

    /**
     * Returns the view and all its descendants in pre-order.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun serverFieldIsCopiedAndItsLayerShownByDate() {
        openPlan()
        val model = plan.planMissionViewModel
        val mission = model._mission as SquaresMission
        // The tap would hit nothing until both the field shapes and the layer ids have arrived.
        until("the user's fields on the map") { model.fieldGeoJson.value != null && model.fieldsHaveLayersIdsLiveData.value != null }

        // Choose a field, tap "North Orchard" on the map, then "Next": its boundary, 5 m inside.
        click(R.id.chooseFieldButton)
        tapMap(32.0829, 34.7801)
        // The first TextView in the window whose text equals "Next" exactly is clicked.
        views(plan.window.decorView).first { (it as? TextView)?.text == "Next" }.performClick()
        until("the squares") { mission.gridPoints.isNotEmpty() }
        // Positions are rounded to five decimals before comparing. The copied boundary is 5 m
        // inside the server field, so it does not equal the server field's own corners.
        assertEquals(listOf(32.08375, 32.08205, 32.08205, 32.08375), mission.polygon.points.map { Math.round(it.latitude * 1e5) / 1e5 })
        assertEquals(listOf(34.77905, 34.77905, 34.78115, 34.78115), mission.polygon.points.map { Math.round(it.longitude * 1e5) / 1e5 })

        // Layers: tap the field, RGB shows its newest date; tapping the older date shows that one.
        click(R.id.layersButton)
        tapMap(32.0825, 34.7795)
        click(R.id.rgbButton)
        until("the newest RGB layer") { model.currentSelectedLayer.value?.flightDate == "2024-05-15" }
        assertEquals(listOf("2024-05-15", "2024-04-10"), plan.layersDatesAdapter.datesList.map { it.date })
        // A lambda, so each call reads the style's current source instead of a captured one.
        val raster = { map.style!!.getSource("RASTER_LAYER_SOURCE") }
        val shown = raster()
        idle(100)
        // Child 1 is the second row, the older date, because the adapter lists dates newest first.
        plan.findViewById<RecyclerView>(R.id.layersDateRecycler).getChildAt(1).performClick()
        until("the older RGB layer") { model.currentSelectedLayer.value?.flightDate == "2024-04-10" }
        // Compared by identity: switching dates must put in a new source object, not leave the old
        // one in place.
        assertTrue(raster() != null && raster() !== shown)
    }
}
