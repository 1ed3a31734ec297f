/*
 * Draws field polygons on a Mapbox style as a fill layer and a border layer, plus a white outline
 * for one selected field and a symbol layer of field-name labels. The constructor adds every layer
 * and its empty GeoJSON source to the style. drawFields stores the collection that click lookup
 * and the selection-state methods later reuse. handleClickOnField hit-tests the fill layer,
 * matches hits to stored fields by id and copies the match into the selected source. Entering
 * selection state can narrow the fill source to the ids given to setFieldsHaveLayers, and leaving
 * it restores every stored field.
 */
package com.lanvatro.sky.maps

import android.content.Context
import android.graphics.RectF
import com.lanvatro.sky.R
import com.lanvatro.sky.algorithms.Rectangle
import com.lanvatro.sky.data.model.fields.FeatureCollection
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textField
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textHaloColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textOpacity
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textSize
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

/**
 * Layers find their sources through these strings, so a layer and its source must keep matching
 * ids.
 */
const val LABELS_SOURCE_ID = "LABELS_SOURCE_ID"
const val LABELS_LAYER_ID = "LABELS_LAYER_ID"
const val FIELD_LAYER_ID = "FIELD_LAYER_ID"
const val FIELD_SOURCE_ID = "FIELD_SOURCE_ID"
const val FIELD_BORDER_LAYER_ID = "FIELD_BORDER_LAYER_ID"
const val SELECTED_FIELD_BORDER_LAYER_ID = "SELECTED_FIELD_BORDER_LAYER_ID"
const val SELECTED_FIELD_SOURCE_ID = "SELECTED_FIELD_SOURCE_ID"


class FieldsLayer(
    val context: Context,
    val style: Style,
    val mapboxMap: MapboxMap,
) {
    companion object {
        private const val zoomLevelForText = 13
        private const val textSize = 16f

        // Property names
        private const val FIELD_NAME_PROPERTY = "name"
    }

    /**
     * Null until drawFields runs; while null, click lookup returns null and both selection-state
     * methods draw an empty collection.
     */
    private var fieldsFeature: FeatureCollection? = null
    private lateinit var labelsSource: GeoJsonSource
    private lateinit var fieldsSource: GeoJsonSource
    private lateinit var selectedFieldsSource: GeoJsonSource
    /**
     * Compared with each field's id in enableFieldSelectionState; an empty list turns the filter
     * off.
     */
    private var fieldsHaveLayersIds: List<String> = arrayListOf()
    private lateinit var symbolLayer: SymbolLayer
    private var fieldSelection = false
    private var gson: Gson = Gson()


    /**
     * Mapbox stacks each added layer above earlier ones, so running initLabelsLayer second keeps
     * labels on top of fill and borders.
     */
    init {
        initFieldsLayer()
        initLabelsLayer()
    }

    private fun initLabelsLayer() {
        symbolLayer = SymbolLayer(
            LABELS_LAYER_ID,
            LABELS_SOURCE_ID
        )
        labelsSource =
            GeoJsonSource(LABELS_SOURCE_ID, com.mapbox.geojson.FeatureCollection.fromFeatures(arrayOf()))

        // Step expression: below zoom 13 the size is 0, hiding labels; at zoom 13 or more it is
        // 16, so zoom 12.5 gives 0 and zoom 14 gives 16.
        val labelTextSize = Expression.step(
            Expression.zoom(), 0f,
            Expression.stop(zoomLevelForText, textSize)
        )

        // Label text comes from each point's "name" property, which drawFields sets.
        symbolLayer.withProperties(
            textColor("#ffffff"),
            textField(Expression.get(FIELD_NAME_PROPERTY)),
            textOpacity(1f),
            textSize(labelTextSize),
            textHaloColor("#dddddd")
        )

        style.apply {
            addSource(labelsSource)
            addLayer(symbolLayer)
        }
    }

    /**
     * Adds fill, border and selected-border layers in that order, so the selected outline draws
     * above the normal border; both sources start empty until drawFields or a click fills them.
     */
    private fun initFieldsLayer() {
        style.addLayer(
            FillLayer(
                FIELD_LAYER_ID, FIELD_SOURCE_ID
            ).apply {
                setProperties(
                    fillColor(context.getColor(R.color.field_fill_color))
                )
            }
        )

        style.addLayer(
            LineLayer(FIELD_BORDER_LAYER_ID, FIELD_SOURCE_ID).apply {
                setProperties(
                    lineColor(context.getColor(R.color.field_border_color)),
                    lineWidth(2f),
                    lineJoin("round")
                )
            }
        )

        // Wider than the normal 2f border and white, so it covers the border beneath the selected
        // field.
        val layer = LineLayer(SELECTED_FIELD_BORDER_LAYER_ID, SELECTED_FIELD_SOURCE_ID)
            .apply {
                setProperties(
                    lineColor(context.getColor(R.color.white)),
                    lineWidth(2.5f),
                    lineJoin("round")
                )
            }
        style.addLayer(layer)
        selectedFieldsSource = GeoJsonSource(
            SELECTED_FIELD_SOURCE_ID,
            com.mapbox.geojson.FeatureCollection.fromFeatures(arrayOf())
        )
        style.addSource(selectedFieldsSource)

        fieldsSource =
            GeoJsonSource(FIELD_SOURCE_ID, com.mapbox.geojson.FeatureCollection.fromFeatures(arrayOf()))
        style.addSource(fieldsSource)
    }

    /**
     * Sets each field's center in place; a field whose outer ring is empty gets a null center and
     * no label, but still reaches the fill source through the full Gson dump. A missing name
     * becomes an empty label.
     */
    fun drawFields(fields: FeatureCollection) {
        fieldsFeature = fields

        fieldsFeature?.run {
            this.features.mapNotNull { field ->
                field.apply {
                    center =
                        field.getFieldPolygon().points.getCenterOfPoints()
                }.takeIf { it.center != null }
            }.map { field ->
                com.mapbox.geojson.Feature.fromGeometry(
                    Point.fromLngLat(
                        field.center!!.longitude,
                        field.center!!.latitude
                    ), JsonObject()
                        .apply { addProperty(FIELD_NAME_PROPERTY, field.properties?.name ?: "") }
                )
            }
        }?.let {
            // Replaces all label points at once, so labels of fields absent from the new
            // collection vanish.
            labelsSource.setGeoJson(com.mapbox.geojson.FeatureCollection.fromFeatures(it))
        }

        // Fill and border layers parse this Gson output as GeoJSON, so the model classes must
        // serialize to valid GeoJSON.
        fieldsSource.setGeoJson(gson.toJson(fields))
    }

    /**
     * Reads only ring 0 and passes each position's second value (GeoJSON latitude) first, then the
     * first value (longitude).
     */
    private fun com.lanvatro.sky.data.model.fields.Feature.getFieldPolygon(): MyPolygon =
        this.geometry.coordinates[0].map { coordinates ->
            MyLatLng(
                coordinates[1],
                coordinates[0],
            )
        }.let { fieldPolygon ->
            if (fieldPolygon.size > 2 && fieldPolygon.first() == fieldPolygon.last()) {
                // Drops the repeated closing point: ring A,B,C,D,A becomes A,B,C,D, while a
                // two-point ring A,A stays as is because size must exceed 2.
                fieldPolygon.toMutableList().apply { removeLast() }
            } else
                fieldPolygon
        }.let { cleanedFieldPolygon -> MyPolygon(cleanedFieldPolygon) }


    /**
     * Null for no points, which drawFields uses to skip the label; otherwise the center of the
     * Rectangle built from the points.
     */
    private fun List<MyLatLng>.getCenterOfPoints(): MyLatLng? =
        if (this.isEmpty())
            null
        else
            Rectangle.create(this).center


    /**
     * Projects the tap to screen pixels and queries only the fill layer inside a 20 px square,
     * e.g. tap at (300,500) gives RectF(290,490,310,510). Each hit's "id" property is compared as
     * an Int with properties.id of stored fields; with no hit or no match it returns null and
     * leaves the previous highlight drawn.
     */
    fun handleClickOnField(point: LatLng): com.lanvatro.sky.data.model.fields.Feature? {
        val features = mapboxMap.let { mapboxMap ->
            mapboxMap.projection.toScreenLocation(
                point
            )
        }.let { screenPoint ->

            val touchAreaRectF = RectF(
                screenPoint.x - 10,
                screenPoint.y - 10,
                screenPoint.x + 10,
                screenPoint.y + 10
            )

            mapboxMap.queryRenderedFeatures(touchAreaRectF, FIELD_LAYER_ID)
        }

        if (features.isNotEmpty())
            features.forEach { feature ->
                fieldsFeature?.features?.find { field ->
                    field.properties?.id == feature.properties()?.get("id")?.asInt
                }?.let { field ->

                    selectedFieldsSource.setGeoJson(
                        gson.toJson(FeatureCollection(features = listOf(field)))
                    )

                    // Non-local return out of forEach: the first hit that matches a stored field
                    // wins, and later hits are skipped.
                    return field
                }
            }

        return null
    }

    /**
     * Clears only the highlight; the fill source and stored fields stay unchanged.
     */
    fun resetFieldSelection() {
        selectedFieldsSource.setGeoJson(com.mapbox.geojson.FeatureCollection.fromFeatures(arrayOf()))
    }

    /**
     * Only stores the ids; nothing is redrawn until enableFieldSelectionState runs.
     */
    fun setFieldsHaveLayers(fieldsHaveLayersIds: List<String>) {
        this.fieldsHaveLayersIds = fieldsHaveLayersIds
    }

    /**
     * Filters only when the id list is non-empty and the option flag is set; otherwise the fill
     * source keeps every field. Matching uses field.id, not properties.id as in click lookup, and
     * label points are left unfiltered, so hidden fields keep their labels.
     */
    fun enableFieldSelectionState(options: FieldSelectionStateOptions) {
        fieldSelection = true
        if (fieldsHaveLayersIds.isNotEmpty()) {
            if (options.filterFieldsHaveLayers)
                fieldsSource.setGeoJson(
                    gson.toJson(
                        FeatureCollection(
                            features = fieldsFeature?.features?.filter { field ->
                                fieldsHaveLayersIds.contains(
                                    field.id
                                )
                            } ?: listOf()
                        )
                    )
                )
        }
    }

    /**
     * Restores every stored field whatever enable filtered; the highlight and labels are left as
     * they were.
     */
    fun disableFieldSelectionState() {
        fieldSelection = false
        fieldsSource.setGeoJson(
            gson.toJson(
                FeatureCollection(
                    features = fieldsFeature?.features ?: listOf()
                )
            )
        )
    }

}
