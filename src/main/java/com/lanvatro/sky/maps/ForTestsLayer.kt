/*
 * Draws a test polygon with a red fill and a white border on a Mapbox style, and maps taps back to
 * field features. Creating the object adds a fill layer and a line layer that both read one
 * GeoJSON source, and that source starts empty. drawTestPolygon and drawFields each replace
 * everything in that source. drawFields also keeps the field collection, so that
 * handleClickOnField can match the "id" of a rendered feature to the stored feature.
 */
package com.lanvatro.sky.maps

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import com.lanvatro.sky.R
import com.lanvatro.sky.algorithms.Rectangle
import com.lanvatro.sky.data.model.fields.FeatureCollection
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import timber.log.Timber

/**
 * The init block registers the layers and the source on the given style as soon as the object is
 * constructed.
 */
class ForTestsLayer(
    val context: Context, val style : Style, val mapboxMap: MapboxMap){

    private var fieldSelection = false
    private lateinit var fieldsSource : GeoJsonSource
    /**
     * Holds the last collection passed to drawFields and stays null until then; handleClickOnField
     * and disableFieldSelectionState read from it.
     */
    private var fieldsFeature: FeatureCollection? = null
    private var symbolLayer: SymbolLayer? = null
    private var fieldsHaveLayersIds: List<String> = mutableListOf()
    private var gson: Gson = Gson()

    init {
        initFieldsLayer()
    }

    /**
     * The fill and the border share TEST_POLYGON_SOURCE_ID, so any setGeoJson on fieldsSource
     * redraws both at once.
     */
    private fun initFieldsLayer() {
        val polygonLayer = FillLayer(TEST_POLYGON_LAYER_ID, TEST_POLYGON_SOURCE_ID)
        polygonLayer.setProperties(
            PropertyFactory.fillColor(context.getColor(R.color.red_badge))
        )
        style.addLayer(polygonLayer)

        val polygonBorderLayer = LineLayer(TEST_POLYGON_BORDER_LAYER_ID, TEST_POLYGON_SOURCE_ID)
        polygonBorderLayer.setProperties(
            PropertyFactory.lineColor(Color.parseColor("#FFFFFF")),
            PropertyFactory.lineWidth(2f),
            PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND)
        )

        style.addLayer(polygonBorderLayer)
        // The source starts with an empty collection, so nothing appears until one of the draw
        // methods runs.
        val featureCollection : com.mapbox.geojson.FeatureCollection =
            com.mapbox.geojson.FeatureCollection.fromFeatures(arrayOf())
        fieldsSource = GeoJsonSource(TEST_POLYGON_SOURCE_ID, featureCollection)
        style.addSource(fieldsSource)
    }

    /**
     * GeoJSON rings must be closed, so the first point is appended again: points A,B,C become the
     * ring A,B,C,A. An empty points list makes first() throw NoSuchElementException.
     */
    fun drawTestPolygon(myPolygon: MyPolygon) {
        Timber.d("drawTestPolygon(), myPolygon=$myPolygon")
        val coordinates = myPolygon.points.map{Point.fromLngLat(it.longitude, it.latitude)}.toMutableList()
        coordinates.add(Point.fromLngLat(
            myPolygon.points.first().longitude,
            myPolygon.points.first().latitude
        ))
        val featureCollection : com.mapbox.geojson.FeatureCollection =
            com.mapbox.geojson.FeatureCollection.fromFeatures(
                arrayOf(com.mapbox.geojson.Feature.fromGeometry(
                    com.mapbox.geojson.Polygon.fromLngLats(
                        listOf(
                            coordinates
                        )
                    )))
            )
        fieldsSource.setGeoJson(featureCollection)
    }

    /**
     * Gson serialises the app's own FeatureCollection to a JSON string for the source to parse,
     * replacing any drawn test polygon.
     */
    fun drawFields(fields : FeatureCollection) {
        fieldsFeature = fields
        fieldsSource.setGeoJson(gson.toJson(fields))
    }

    /**
     * Reads only the first ring, where positions are [lng, lat], so it[1] is the latitude. A
     * closed ring A,B,C,A becomes A,B,C, which reverses the closing done by drawTestPolygon.
     */
    private fun getFieldPolygon(feature : com.lanvatro.sky.data.model.fields.Feature) : MyPolygon {
        val points = feature.geometry.coordinates[0].map{MyLatLng(it[1], it[0])}.toMutableList()
        if (points.size > 2){
            if (points.first() == points.last())
                points.removeLast()
        }
        return MyPolygon(points)
    }

    /**
     * Returns null for an empty list; otherwise returns the center of the Rectangle that
     * Rectangle.create builds from the points.
     */
    private fun getCenterOfPoints(coordinates : List<MyLatLng>): MyLatLng?{
        if (coordinates.isEmpty()) return null
        val rect = Rectangle.create(coordinates)
        return rect.center
    }

    /**
     * Builds a 20×20 pixel box, 10 pixels on each side of the tap, and queries rendered features
     * on FIELD_LAYER_ID. It returns the first stored feature whose id matches the id of a hit. It
     * returns null if there are no hits, nothing is stored yet, or no id matches.
     */
    fun handleClickOnField(point: LatLng) : com.lanvatro.sky.data.model.fields.Feature? {
        val screenPoint = mapboxMap.projection.toScreenLocation(point)
        val rect = 10f
        val clickBox = RectF(
            screenPoint.x - rect,
            screenPoint.y - rect,
            screenPoint.x + rect,
            screenPoint.y + rect
        )

        val features = mapboxMap.queryRenderedFeatures(clickBox, FIELD_LAYER_ID)
        if (features.isNotEmpty()) {
            for (feature in features){
                fieldsFeature?.let { featureCollection ->
                    val featureId = feature.properties()?.get("id")?.asInt
                    featureCollection.features?.firstOrNull{
                        it.properties?.id == featureId
                    }?.let {
                        return it
                    }
                }
            }
        }
        return null
    }

    fun setFieldsHaveLayers(fieldsHaveLayersIds: List<String>) {
        this.fieldsHaveLayersIds = fieldsHaveLayersIds
    }

    /**
     * Resends the stored features in a new collection; if nothing was stored, the source is set to
     * an empty collection.
     */
    fun disableFieldSelectionState() {
        fieldSelection = false
        val fieldFeature = fieldsFeature?.features ?: listOf()
        val cleanedFieldFeatures = FeatureCollection(features = fieldFeature)
        fieldsSource.setGeoJson(gson.toJson(cleanedFieldFeatures))
    }

    companion object {
        private const val textSize = 16f
        private const val zoomLevelForText = 13
    }


}
