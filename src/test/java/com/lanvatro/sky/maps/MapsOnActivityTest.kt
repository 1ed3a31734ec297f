/*
 * Exercises the app's map classes directly on a bare MapView in a plain Robolectric activity,
 * apart from the planning screens. newMapView builds the activity and view and keeps the MapboxMap
 * from getMapAsync. features reads what a GeoJSON source currently holds, and screen, touch and
 * tap turn map coordinates into dispatched MotionEvents. The tests cover inserting and dragging
 * vertices on a MyMapBox polygon, and drawing, labelling and tap-selecting fields. They also check
 * that LinearPatternMap and PointsPatternMap show a route given to them before their style has
 * loaded.
 */
package com.lanvatro.sky.maps

import android.app.Activity
import android.graphics.PointF
import android.os.SystemClock
import android.view.MotionEvent
import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.data.model.fields.Feature
import com.lanvatro.sky.data.model.fields.FeatureCollection
import com.lanvatro.sky.data.model.fields.FieldProperties
import com.lanvatro.sky.data.model.fields.PolygonGeometry
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric

/** The app's maps on a MapView in an activity, driven by taps and drags as a user gives them. */
class MapsOnActivityTest : SkyTest() {

    /**
     * Both are replaced by each newMapView call, so the helpers always act on the latest view.
     */
    private lateinit var mapView: MapView
    private lateinit var mapboxMap: MapboxMap

    private fun newMapView(): MapView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().visible().get()
        mapView = MapView(activity)
        activity.setContentView(mapView)
        // The callback assigns mapboxMap, and the idle after it lets the callback run.
        mapView.getMapAsync { mapboxMap = it }
        idle(100)
        return mapView
    }

    /**
     * Fails with an exception if the style has not loaded or the source does not exist.
     */
    private fun features(sourceId: String) =
        mapboxMap.style!!.getSourceAs<GeoJsonSource>(sourceId)!!.querySourceFeatures(null)

    /**
     * Uses the current camera, so the pixels go stale if the camera moves.
     */
    private fun screen(p: MyLatLng): PointF = mapboxMap.projection.toScreenLocation(p.locationMapbox)

    private fun touch(action: Int, at: PointF) {
        val now = SystemClock.uptimeMillis()
        // Each event is followed by idle, so map handlers run between down, move and up.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.x, at.y, 0))
        idle()
    }

    /**
     * The point is projected afresh for each event, and both land on the same pixel while the
     * camera stays still.
     */
    private fun tap(p: MyLatLng) {
        touch(MotionEvent.ACTION_DOWN, screen(p))
        touch(MotionEvent.ACTION_UP, screen(p))
    }

    private fun myMapBox(): MyMapBox {
        val view = newMapView()
        val map = MyMapBox(view.context, view)
        var ready = false
        // initMap's first callback reports readiness. The helper waits for it, so every test
        // starts on a ready map.
        map.initMap(view.context, { ready = true }, null)
        idleUntil(message = "MyMapBox ready") { ready }
        return map
    }

    /**
     * The first ring of the polygon source is closed, its last point repeating its first, so four
     * vertices give five points.
     */
    private fun polygonRing(): List<Point> =
        (features("polygon-source-id").single().geometry() as Polygon).coordinates()[0]

    private fun MyLatLng.point() = Point.fromLngLat(longitude, latitude)

    private fun assertAt(expected: MyLatLng, actual: Point) {
        assertEquals(expected.latitude, actual.latitude(), 1e-6)
        assertEquals(expected.longitude, actual.longitude(), 1e-6)
    }

    @Test
    fun tappingPlusAddsAVertexAndDraggingAVertexMovesIt() {
        val map = myMapBox()
        val c = map.mapCenterPoint
        // d is the half side in degrees, and the vertices go NE, NW, SW, SE around the map's
        // centre.
        val d = 0.0002
        val square = listOf(
            MyLatLng(c.latitude + d, c.longitude + d), MyLatLng(c.latitude + d, c.longitude - d),
            MyLatLng(c.latitude - d, c.longitude - d), MyLatLng(c.latitude - d, c.longitude + d),
        )
        var added: List<MyLatLng>? = null
        var dragged: Pair<MyLatLng, MyLatLng>? = null
        // The listeners keep only what the test checks and leave the other callbacks empty.
        map.polygonVerticesChangesListener = object : Map.PolygonVerticesChangesListener {
            override fun onNewVertexAdded(vertices: List<MyLatLng>, newVertex: MyLatLng) { added = vertices }
            override fun onVertexRemoved(vertices: List<MyLatLng>, removedVertex: MyLatLng) {}
        }
        map.polygonDragListener = object : Map.DragListener {
            override fun onPolygonDragged(polygonPoints: List<MyLatLng>) {}
            override fun onPolygonPointDragged(oldPoint: MyLatLng, newPoint: MyLatLng) { dragged = oldPoint to newPoint }
            override fun onTakeoffDragged(oldPoint: MyLatLng, newPoint: MyLatLng) {}
        }

        map.loadPolygon(MyPolygon(square), true)
        assertEquals("a closed ring of the four vertices", 5, polygonRing().size)

        // the plus sign halfway along the north edge becomes a vertex between the first two
        val north = MyLatLng(c.latitude + d, c.longitude)
        tap(north)
        val ring = polygonRing()
        assertEquals(6, ring.size)
        // The midpoint of the NE–NW edge goes between ring indices 0 and 1, so it becomes index 1.
        assertAt(north, ring[1])
        // The listener gets the whole vertex list after the insert: four plus one.
        assertEquals(5, added!!.size)

        // dragging the first vertex moves it (and the ring's closing point) under the finger
        val from = screen(square[0])
        val to = PointF(from.x + 30, from.y - 30)
        touch(MotionEvent.ACTION_DOWN, from)
        touch(MotionEvent.ACTION_MOVE, to)
        touch(MotionEvent.ACTION_UP, to)
        // The expected position is computed from the release pixel itself, so the vertex must end
        // under the finger.
        val target = MyLatLng(mapboxMap.projection.fromScreenLocation(to))
        val moved = polygonRing()
        assertEquals(6, moved.size)
        assertAt(target, moved[0])
        assertAt(target, moved[5])
        // The drag listener reports the vertex's old position and its new one.
        assertAt(square[0], dragged!!.first.point())
        assertAt(target, dragged!!.second.point())
    }

    @Test
    fun fieldLayerDrawsTheFieldsAndATapSelectsOne() {
        val map = myMapBox()
        val c = map.mapCenterPoint
        val d = 0.0003
        // A closed square of [longitude, latitude] pairs in GeoJSON order, reaching 0.0003° either
        // side of the centre.
        val ring = listOf(
            listOf(c.longitude - d, c.latitude - d), listOf(c.longitude + d, c.latitude - d),
            listOf(c.longitude + d, c.latitude + d), listOf(c.longitude - d, c.latitude + d),
            listOf(c.longitude - d, c.latitude - d),
        )
        val field = Feature(geometry = PolygonGeometry("Polygon", listOf(ring)), properties = FieldProperties(id = 7, name = "North field"))
        map.drawFields(FeatureCollection(features = listOf(field)))

        // The field source holds the polygon as given, with five closed points. The label source
        // holds one point at the square's centre carrying the field's name.
        val drawn = features(FIELD_SOURCE_ID).single()
        assertEquals(5, (drawn.geometry() as Polygon).coordinates()[0].size)
        val label = features(LABELS_SOURCE_ID).single()
        assertEquals("North field", label.getStringProperty("name"))
        assertAt(c, label.geometry() as Point)

        var selected: Feature? = null
        map.enableFieldSelectionState(FieldSelectionStateOptions(false), object : FieldSelectedListener {
            override fun onFieldSelected(selectedFeature: Feature) { selected = selectedFeature }
        })
        // Twice d north of the centre lies outside the square, whose edge is at d, so nothing is
        // selected.
        tap(MyLatLng(c.latitude + 2 * d, c.longitude))
        assertNull("a tap outside the field selects nothing", selected)
        tap(c)
        // A tap at the centre selects the field with id 7, and the selected-field source then
        // holds one feature.
        assertEquals(7, selected!!.properties!!.id)
        assertEquals(1, features(SELECTED_FIELD_SOURCE_ID).size)
    }

    @Test
    fun linearAndPointsMapsShowTheRouteTheyAreGiven() {
        val route = listOf(MyLatLng(32.0850, 34.7810), MyLatLng(32.0855, 34.7815), MyLatLng(32.0860, 34.7812))

        // Checks the path line point by point in order and the start and end markers at the
        // route's ends. For the points map only, it also checks one path point per route point.
        fun assertRouteShown(points: Boolean) {
            val line = features("PATH_LINE_SOURCE_ID").single().geometry() as LineString
            assertEquals(route.size, line.coordinates().size)
            route.forEachIndexed { i, p -> assertAt(p, line.coordinates()[i]) }
            assertAt(route.first(), features("START_POINT_SOURCE").single().geometry() as Point)
            assertAt(route.last(), features("END_POINT_SOURCE").single().geometry() as Point)
            if (points) assertEquals(route.size, features(PointsPatternMap.PATH_POINTS_SOURCE_ID).size)
        }

        // drawn before the map is ready: each map shows the route once its style has loaded
        val linear = LinearPatternMap(newMapView().context, mapView)
        linear.initMap {}
        linear.drawPath(route)
        // The wait checks that the source exists before querying it, since features() throws on a
        // missing source.
        idleUntil(message = "linear route") { mapboxMap.style?.getSource("PATH_LINE_SOURCE_ID") != null && features("PATH_LINE_SOURCE_ID").isNotEmpty() }
        assertRouteShown(points = false)

        val points = PointsPatternMap(newMapView().context, mapView)
        // The points map takes a callback object; the test needs nothing from it.
        points.initMap(object : PointsPatternMap.MapInitCompleteCallback { override fun onMapInitComplete() {} })
        points.drawPath(route)
        idleUntil(message = "points route") { mapboxMap.style?.getSource("PATH_LINE_SOURCE_ID") != null && features("PATH_LINE_SOURCE_ID").isNotEmpty() }
        assertRouteShown(points = true)
    }
}
