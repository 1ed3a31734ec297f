/*
 * Drives a Mapbox map where the user builds an ordered list of points of interest, each drawn as a
 * pin or a tinted circle image with a name label, and where a computed flight path, route squares,
 * field outlines and a drone marker are shown. initMap must finish first: it loads the style,
 * creates every source and layer, and only then sets isMapInitialized and runs the drawPath and
 * zoomToFitPoints calls queued before that. Taps, symbol clicks and drags all go through
 * linearPointsSymbolsList, which pairs each POI with its icon, label and optional circle layer.
 * Changes are reported to PointsMapListener and PointsMapDragListener with the whole updated list.
 */
package com.lanvatro.sky.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import com.lanvatro.sky.R
import com.lanvatro.sky.algorithms.distance
import com.lanvatro.sky.data.LocalCache
import com.lanvatro.sky.data.model.missions.POI
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.ui.findmydrone.CanvasUtil
import com.lanvatro.sky.utils.MapUtils
import com.lanvatro.sky.utils.MapUtils.DirectionsHeading
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.geometry.LatLngQuad
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolDragListener
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleStrokeColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleStrokeWidth
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillOpacity
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineDasharray
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAllowOverlap
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.mapbox.mapboxsdk.style.sources.ImageSource
import com.mapbox.mapboxsdk.style.sources.Source
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.math.sqrt
import timber.log.Timber

class PointsPatternMap(
    private val context: Context,
    private val mapView: MapView?
) : FieldLayerMap, RasterLayersMap {

    /**
     * Bound to the main looper so that queued work from waitingTasks runs on the UI thread after
     * initialization ends.
     */
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var mapboxMap: MapboxMap
    private lateinit var style: Style

    private lateinit var symbolManager: SymbolManager
    /**
     * Becomes true only at the end of the style callback in initMap; drawPath and zoomToFitPoints
     * check it and queue themselves while it is false.
     */
    private var isMapInitialized = false
    /**
     * Holds calls made before the map was ready; they are posted in order once, and the list is
     * then replaced with a fresh empty one.
     */
    private var waitingTasks = mutableListOf<Runnable>()

    private lateinit var fieldsLayer: FieldsLayer
    private lateinit var fillPolygonSource: GeoJsonSource
    private lateinit var pathLineSource: GeoJsonSource
    private lateinit var pathPointSource: GeoJsonSource

    private lateinit var startPointSource: GeoJsonSource
    private lateinit var endPointSource: GeoJsonSource

    /**
     * Its order is the order of the linear points that listeners receive; it is replaced wholesale
     * by loadNewLinearPoints and resetMap.
     */
    private var linearPointsSymbolsList: MutableList<SymbolPOI> = mutableListOf()
    /**
     * Points at the entry drawn as selected (blue pin or selected circle colour);
     * loadNewLinearPoints swaps it for the rebuilt entry with the same POI id.
     */
    private var selectedLinearPoint: SymbolPOI? = null

    private var rasterLayer: RasterLayer? = null
    private var rasterLayerSource: Source? = null

    /**
     * While true, map taps pick fields instead of adding points; it is set through
     * enableFieldSelectionState and disableFieldSelectionState.
     */
    var fieldSelection = false
    var fieldSelectedListener: FieldSelectedListener? = null

    private lateinit var rasterLayers: RasterLayers

    lateinit var pointNameCreator: PointsMapPointNameCreator
    var pointsMapListener: PointsMapListener? = null
    var pointsMapDragListener: PointsMapDragListener? = null

    private val onSymbolClickListener = SymbolClickListener()
    private val onSymbolDragListener = SymbolDragListener()

    /**
     * Time of the last user pan, rotate or pinch; zoomToFitPoints does nothing for 5000 ms after
     * it, so automatic fitting never fights a gesture.
     */
    private var userMoveMapTime = 0L

    private lateinit var droneSymbolSource: GeoJsonSource
    private lateinit var dashedLineSource: GeoJsonSource

    private lateinit var droneLayer: SymbolLayer

    /**
     * A blank image registered under this name replaces the pin for POIs with a radius above zero,
     * so the circle image shows while the symbol still takes clicks and drags.
     */
    val TRANSPARENT_ICON = "transparent-icon"


    /**
     * Does nothing when there is no MapView. Otherwise every source, layer and listener is built
     * inside the style callback, and the caller is told when it is done.
     */
    fun initMap(completionCallback: MapInitCompleteCallback) {
        if (mapView == null) {
            return
        }
        mapView.visibility = View.VISIBLE

        mapView.getMapAsync(OnMapReadyCallback { mapboxMap ->
            Timber.d("onMapReady()")
            this@PointsPatternMap.mapboxMap = mapboxMap
            // The camera starts at the cached device location at zoom 17; the location component
            // set up below then keeps it tracking the user.
            mapboxMap.cameraPosition = CameraPosition.Builder()
                .target(LocalCache.getInstance().deviceLocation.locationMapbox)
                .zoom(17.0)
                .build()

            mapboxMap.setStyle("mapbox://styles/mapbox/satellite-streets-v11") { loadedMapStyle ->

                val uiSettings = mapboxMap.uiSettings
                uiSettings.isCompassEnabled = true
                this@PointsPatternMap.style = loadedMapStyle

                // Must run after the style is loaded, since the location component is activated
                // with that style.
                enableLocationComponent(loadedMapStyle)

                fieldsLayer = FieldsLayer(context, loadedMapStyle, mapboxMap)
                rasterLayers = RasterLayers(context, loadedMapStyle, mapboxMap)

                // Icons must be in the style before any symbol or layer refers to them by name.
                initStyleIcons(loadedMapStyle)

                initTransparentIcon(loadedMapStyle)

                // Points, labels and pins are annotations owned by this manager, not by the
                // GeoJSON sources below.
                symbolManager = SymbolManager(mapView, mapboxMap, loadedMapStyle)
                initSymbolManager(symbolManager)

                // create layers
                initDashedLinesLayer()

                mapboxMap.addOnMapClickListener { point ->

                    Timber.d("fieldSelection=$fieldSelection")
                    // In field selection mode a tap only selects a field; taps that hit no field
                    // are still consumed because the listener returns true.
                    if (fieldSelection) {
                        val selectedField = fieldsLayer.handleClickOnField(point)
                        Timber.d("selectedField=$selectedField")
                        if (selectedField != null) {
                            Timber.d("$selectedField")
                            fieldSelectedListener?.onFieldSelected(selectedField)
                        }
                    } else {
                        // ignore map clicks that directly follow a symbol click
                        if (System.currentTimeMillis() - symbolClickedTime > 500) {
                            onMapClick(point)
                        } else {
                            return@addOnMapClickListener false
                        }
                    }
                    return@addOnMapClickListener true
                }

                mapboxMap.addOnMoveListener(object : MapboxMap.OnMoveListener {
                    override fun onMoveBegin(detector: MoveGestureDetector) {}
                    override fun onMove(detector: MoveGestureDetector) {
                        // The move, rotate and scale listeners all stamp the same time, so any of
                        // the three gestures pauses zoomToFitPoints.
                        userMoveMapTime = System.currentTimeMillis()
                    }

                    override fun onMoveEnd(detector: MoveGestureDetector) {}
                })
                mapboxMap.addOnRotateListener(object : MapboxMap.OnRotateListener {
                    override fun onRotateBegin(detector: RotateGestureDetector) {}
                    override fun onRotate(detector: RotateGestureDetector) {
                        userMoveMapTime = System.currentTimeMillis()
                    }

                    override fun onRotateEnd(detector: RotateGestureDetector) {}
                })
                mapboxMap.addOnScaleListener(object : MapboxMap.OnScaleListener {
                    override fun onScaleBegin(detector: StandardScaleGestureDetector) {}
                    override fun onScale(detector: StandardScaleGestureDetector) {
                        userMoveMapTime = System.currentTimeMillis()
                    }

                    override fun onScaleEnd(detector: StandardScaleGestureDetector) {}
                })

                // The polygon fill layer must exist before any POI circle is made, because
                // createPOIRasterLayer puts circle layers below POLYGON_FILL_LAYER_ID.
                initPolygonFillLayer()

                fillPolygonSource = initFillPolygonSource()

                // Layers added later draw above earlier ones, so the path line covers the
                // polygons, the path dots cover the line, and the drone is drawn on top.
                initPathLineLayer()

                pathLineSource = initPathLineSource()

                initPathPointsLayers()

                initStartAndEndPointsLayers()

                droneLayer = initDroneSymbolLayer()

                droneSymbolSource = initDroneSymbolSource()

                // The callback runs before isMapInitialized is set. drawPath or zoomToFitPoints
                // called from it are therefore queued and run right after, through the handler.
                completionCallback.onMapInitComplete()

                isMapInitialized = true

                // Each queued task is posted, not run at once, so it runs on a later main loop
                // pass, when the flag below is already true.
                waitingTasks.forEach {
                    handler.post(it)
                }
                waitingTasks = mutableListOf()
            }

        })

        mapView.addOnDidFailLoadingMapListener { Timber.e("onDidFailLoadingMap(): %s", it) }
    }

    /**
     * Start and end markers are 6-unit circles with white rims, green for the start and red for
     * the end; drawPath fills them only when the path has two or more points.
     */
    private fun initStartAndEndPointsLayers() {
        startPointSource = GeoJsonSource(START_POINT_SOURCE_ID)
        style.addSource(startPointSource)
        style.addLayer(
            CircleLayer(
                START_POINT_LAYER_ID,
                START_POINT_SOURCE_ID
            ).withProperties(
                iconAllowOverlap(false),
                PropertyFactory.circleRadius(6f),
                circleStrokeColor("#ffffff"),
                circleStrokeWidth(1.5f),
                circleColor("#4DC871")
            )
        )

        endPointSource = GeoJsonSource(END_POINT_SOURCE_ID)
        style.addSource(endPointSource)
        style.addLayer(
            CircleLayer(
                END_POINT_LAYER_ID,
                END_POINT_SOURCE_ID
            ).withProperties(
                iconAllowOverlap(false),
                PropertyFactory.circleRadius(6f),
                circleStrokeColor("#ffffff"),
                circleStrokeWidth(1.5f),
                circleColor("#FF5959")
            )
        )
    }

    /**
     * Every path vertex is drawn as a small white dot above the path line.
     */
    private fun initPathPointsLayers() {
        pathPointSource = GeoJsonSource(PATH_POINTS_SOURCE_ID)
        style.addSource(pathPointSource)
        style.addLayer(
            CircleLayer(
                PATH_POINTS_LAYER_ID,
                PATH_POINTS_SOURCE_ID
            ).withProperties(
                iconAllowOverlap(false),
                PropertyFactory.circleRadius(2f),
                circleStrokeColor("#ffffff"),
                circleStrokeWidth(0.5f),
                circleColor("#ffffff")
            )
        )
    }

    /**
     * The listener is stored before the state is switched on, so the first field tap after this
     * call already reaches it.
     */
    override fun enableFieldSelectionState(
        options: FieldSelectionStateOptions,
        fieldSelectedListener: FieldSelectedListener
    ) {
        Timber.d("enableFieldSelectionState(options=$options)")
        this.fieldSelectedListener = fieldSelectedListener
        fieldSelection = true
        fieldsLayer.enableFieldSelectionState(options)
    }

    /**
     * Clears the listener as well, so later taps go back to adding points.
     */
    override fun disableFieldSelectionState() {
        fieldSelectedListener = null
        fieldSelection = false
        fieldsLayer.disableFieldSelectionState()
    }

    /**
     * Reports the flag that the map click listener checks.
     */
    override fun isFieldSelectionState() = fieldSelection

    override fun resetFieldSelection() {
        fieldsLayer.resetFieldSelection()
    }

    override fun resetRasterLayer() {
        rasterLayers.reset()
    }

    override fun setFieldsHaveLayersIds(fieldsHaveLayersIds: List<String>) {
        fieldsLayer.setFieldsHaveLayers(fieldsHaveLayersIds)
    }

    /**
     * Passed straight to the shared RasterLayers helper made in initMap; calling it before that
     * helper exists fails.
     */
    override fun showLayer(layer: com.lanvatro.sky.data.model.layers.Layer) {
        rasterLayers.showLayer(layer)
    }



    /**
     * Lets callers wait until all sources and layers exist before they call methods that use them
     * directly.
     */
    interface MapInitCompleteCallback {
        fun onMapInitComplete()
    }


    /**
     * Draws the drone icon with overlap allowed, so it stays visible even when other symbols or
     * labels cover its spot.
     */
    private fun initDroneSymbolLayer(): SymbolLayer {
        val layer = SymbolLayer(DRONE_LAYER_ID, DRONE_SOURCE_ID)
        layer.setProperties(
            iconAllowOverlap(true), textAllowOverlap(true),
            iconImage(MapIcon.DRONE_IMAGE.iconName)
        )
        style.addLayer(layer)
        return layer
    }

    private fun initDroneSymbolSource(): GeoJsonSource {
        val source = GeoJsonSource(DRONE_SOURCE_ID)
        style.addSource(source)
        // Starts with an empty collection, so no drone shows until updateDroneLocation gets a
        // valid location.
        source.setGeoJson(FeatureCollection.fromFeatures(emptyList()))
        return source
    }

    /**
     * Invalid locations are dropped and the last shown position stays; a valid one replaces the
     * source content with a single point feature.
     */
    fun updateDroneLocation(location: MyLatLng, heading: Float? = null) {
        if (!location.isValid) return
        val latLng = location.locationMapbox
        droneSymbolSource.setGeoJson(
            FeatureCollection.fromFeatures(
                listOf(Feature.fromGeometry(latLng.toPoint()))
            )
        )
    }

    /**
     * Makes a white dotted line: Mapbox dash arrays are in line-width units, so dashes of 0.5 with
     * gaps of 2.5 and round caps render as dots.
     */
    private fun initDashedLinesLayer() {
        val dashedLineLayer =
            LineLayer("dashed_line_layer", "dashed_line_source")
                .withProperties(
                    iconAllowOverlap(false),
                    lineCap("round"),
                    lineJoin("round"),
                    lineWidth(3f),
                    lineDasharray(arrayOf(0.5f, 2.5f)),
                    lineColor("#ffffff")
                )
        style.addLayer(dashedLineLayer)
        // Starts as one feature with an empty line string, so the layer has nothing to draw.
        dashedLineSource =
            GeoJsonSource(
                "dashed_line_source",
                FeatureCollection.fromFeatures(
                    arrayOf(
                        Feature.fromGeometry(
                            LineString.fromLngLats(
                                listOf()
                            )
                        )
                    )
                )
            )
        style.addSource(dashedLineSource)
    }

    /**
     * Overlap is allowed so that pins and their name labels, which share a position, are both
     * drawn.
     */
    private fun initSymbolManager(symbolManager: SymbolManager) {
        symbolManager.iconAllowOverlap = true
        symbolManager.textAllowOverlap = true
        symbolManager.addClickListener(onSymbolClickListener)
        symbolManager.addDragListener(onSymbolDragListener)
    }

    /**
     * A tap is ignored when it falls strictly inside the circle of any POI with a radius above
     * zero. Example: a POI with radius 30 blocks a tap at distance 20 but not one at distance 30;
     * POIs with radius 0 never block.
     */
    private fun onMapClick(point: LatLng) {
        val showingPoiExists = linearPointsSymbolsList.map { symbolPOI ->
            symbolPOI.poi.point.distance(
                point.toMyLatLng()
            ) < symbolPOI.poi.radius && symbolPOI.poi.radius > 0
        }

        if (!showingPoiExists.any { it }) {
            addPointToLinearLine(point)
        }
    }

    /**
     * Makes the pin and the label first, then the POI. The id is the current time in milliseconds,
     * and the listener gets copies of the new POI and of the whole list in order.
     */
    private fun addPointToLinearLine(point: LatLng) {
        Timber.d("addPointToLinearLine(), linearPointsSymbolsList=${linearPointsSymbolsList.map { it.poi.name }}")
        val symbol = createNewLinearPointSymbol(point)
        val pointName = pointNameCreator.createNewPointName()
        val poiText = createNewPointText(point, pointName)
        val poi = POI(
            id = System.currentTimeMillis(),
            name = pointName,
            point = point.toMyLatLng()
        )
        val symbolPOI = SymbolPOI(poi = poi, symbol = symbol, textSymbol = poiText)

        linearPointsSymbolsList.add(symbolPOI)
        pointsMapListener?.onLinearPointAdded(
            symbolPOI.poi.copy(),
            linearPointsSymbolsList.map { it.poi.copy() }
        )
    }

    /**
     * The label is a second, non-draggable symbol at the same spot as the pin; drags move it by
     * hand in onLinearPointDragged.
     */
    private fun createNewPointText(point: LatLng, text: String): Symbol {
        val symbolOptions = SymbolOptions()
            .withLatLng(point)
            .withTextField(text)
            .withTextColor("#fff")
            .withTextHaloColor("#000")
            .withTextHaloWidth(10f)
            .withTextOffset(arrayOf(-2.0f, -2.0f))
            .withIconSize(2f)
            .withDraggable(false)

        return symbolManager.create(symbolOptions)
    }


    /**
     * The pin icon is blue when selected and green otherwise; pins are draggable unless the caller
     * says so.
     */
    private fun createNewLinearPointSymbol(
        point: LatLng,
        isDraggable: Boolean = true,
        isSelected: Boolean = false
    ): Symbol {
        val symbolOptions = SymbolOptions()
            .withLatLng(point)
            .withIconImage((if (isSelected) MapIcon.POI_BLUE else MapIcon.POI_GREEN).iconName)
            .withDraggable(isDraggable)

        return symbolManager.create(symbolOptions)
    }

    /**
     * Finds the entry by exact equality of the pin position with the given location, so a point
     * that moved even slightly does not match and nothing happens.
     */
    fun removePoint(point: MyLatLng) {
        val poi = linearPointsSymbolsList.find { it.symbol.latLng == point.locationMapbox }
            ?: return
        symbolManager.delete(poi.symbol)
        symbolManager.delete(poi.textSymbol)
        // The circle layer and its source are taken out of the style along with the annotations,
        // so no orphan image stays on the map.
        poi.poiRasterLayer?.let { rasterLayer ->
            style.removeLayer(rasterLayer.rasterLayer)
            style.removeSource(rasterLayer.rasterLayerSource)
            poi.poiRasterLayer = null
        }
        linearPointsSymbolsList.remove(poi)
        onLinearPointRemoved(poi)
    }

    /**
     * Listeners get copies, so changes they make do not touch the POIs held here.
     */
    private fun onLinearPointRemoved(symbolPOI: SymbolPOI) {
        pointsMapListener?.onLinearPointRemoved(
            symbolPOI.poi.copy(),
            linearPointsSymbolsList.map { it.poi.copy() }
        )
    }

    /**
     * Label and stored POI position follow the pin, then the circle image's corners are moved to
     * the new centre.
     */
    fun onLinearPointDragged(symbol: SymbolPOI) {
        symbol.textSymbol.latLng = symbol.symbol.latLng
        symbol.poi.point = symbol.symbol.latLng.toMyLatLng()
        updateSymbolPOILocation(symbol, true)
    }

    @SuppressWarnings("MissingPermission")
    private fun enableLocationComponent(loadedMapStyle: Style) {
        val locationComponent = mapboxMap.locationComponent

        val locationComponentActivationOptions =
            LocationComponentActivationOptions.builder(context, loadedMapStyle)
                .build()

        locationComponent.activateLocationComponent(locationComponentActivationOptions)

        locationComponent.isLocationComponentEnabled = true
        locationComponent.cameraMode = CameraMode.TRACKING
        locationComponent.renderMode = RenderMode.NORMAL
    }


    /**
     * Matches by annotation id; labels are not in the list as keys, so clicks or drags on a label
     * return null.
     */
    private fun findLinearPointSymbol(symbol: Symbol): SymbolPOI? {
        return linearPointsSymbolsList.find { symbol.id == it.symbol.id }
    }

    /**
     * Clicking the selected point again keeps it selected. Clicking another one first redraws the
     * old circle in the unselected colour, sets every pin back to green (or transparent when it
     * has a radius), then marks the clicked one. In both cases the listener gets a copy of the
     * POI.
     */
    private fun onLinearPointSymbolClick(symbolPOI: SymbolPOI) {
        if (selectedLinearPoint != null && selectedLinearPoint!!.symbol.id == symbolPOI.symbol.id) {
            if (symbolPOI.poi.radius > 0) {
                symbolPOI.symbol.iconImage = TRANSPARENT_ICON
            } else {
                symbolPOI.symbol.iconImage = MapIcon.POI_BLUE.iconName
            }
            selectedLinearPoint = symbolPOI
            pointsMapListener?.onLinearPointSelected(symbolPOI.poi.copy())
        } else {
            selectedLinearPoint?.let {
                updateSymbolPOILayer(it, false)
            }
            linearPointsSymbolsList.forEach {
                if (it.poi.radius > 0) {
                    it.symbol.iconImage = TRANSPARENT_ICON
                } else {
                    it.symbol.iconImage = MapIcon.POI_GREEN.iconName
                }
            }
            if (symbolPOI.poi.radius > 0) {
                symbolPOI.symbol.iconImage = TRANSPARENT_ICON
            } else {
                symbolPOI.symbol.iconImage = MapIcon.POI_BLUE.iconName
            }
            selectedLinearPoint = symbolPOI
            pointsMapListener?.onLinearPointSelected(symbolPOI.poi.copy())
        }
        // Only the clicked symbol is pushed to the manager here.
        symbolManager.update(symbolPOI.symbol)
    }


    /**
     * GeoJSON points take longitude first, the reverse of LatLng's order.
     */
    private fun LatLng.toPoint(): Point {
        return Point.fromLngLat(longitude, latitude)
    }

    private fun LatLng.toMyLatLng() = MyLatLng(this.latitude, this.longitude)


    /**
     * Each MapIcon is added under its iconName. Bitmap resources are decoded as is, and vectors
     * are drawn at their intrinsic size; other drawable types, and a missing drawable, get no
     * image.
     */
    private fun initStyleIcons(loadedMapStyle: Style) = MapIcon.values().forEach { mapIcon ->
        val drawable = ContextCompat.getDrawable(context, mapIcon.iconRes)
        when (drawable) {
            is BitmapDrawable -> {
                val bitmap = BitmapFactory.decodeResource(context.resources, mapIcon.iconRes)
                loadedMapStyle.addImage(mapIcon.iconName, bitmap)
            }

            is VectorDrawable -> {
                val bitmap = createBitmapFromVectorDrawable(drawable)
                loadedMapStyle.addImage(mapIcon.iconName, bitmap)
            }
        }
    }

    /**
     * The bitmap has the drawable's intrinsic pixel size, and the drawable is scaled to fill it
     * exactly.
     */
    private fun createBitmapFromVectorDrawable(drawable: VectorDrawable): Bitmap {

        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Draws a 400 px image: a white circle of radius 200 at alpha 100, and a 20 px ring drawn at
     * radius 190, so the ring covers 180 to 200 and touches the image edge. The image is stretched
     * over the square from createPOILatLngQuad, so the ring marks the POI radius.
     */
    private fun createBitmapCircle(strokeColor: Int): Bitmap {

        val bitmap = Bitmap.createBitmap(
            400,
            400, Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        val mPaintStrokeColorCircle = Paint()
        mPaintStrokeColorCircle.setColor(strokeColor)
        mPaintStrokeColorCircle.setStrokeWidth(20f)
        mPaintStrokeColorCircle.style = Paint.Style.STROKE

        val mPaintColorCircle = Paint()
        mPaintColorCircle.setColor(Color.WHITE)
        mPaintColorCircle.alpha = 100
        mPaintColorCircle.style = Paint.Style.FILL_AND_STROKE

        val radius = (400 / 2.0).toFloat()

        canvas.drawCircle(radius, radius, radius, mPaintColorCircle)
        // The term 20 / 2 is integer division, so the ring radius is 200 - 10 = 190.
        canvas.drawCircle(radius, radius, radius - 20 / 2, mPaintStrokeColorCircle)

        return bitmap
    }

    private fun initTransparentIcon(loadedMapStyle: Style) {
        // A new ARGB_8888 bitmap starts fully transparent, so nothing is drawn for this icon.
        val bitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)
        loadedMapStyle.addImage(TRANSPARENT_ICON, bitmap)
    }

    /**
     * Removes every POI pin, label and circle layer, clears the list, and empties the path and
     * polygon sources. deleteAll also removes any other annotation the manager holds.
     */
    fun resetMap() {
        linearPointsSymbolsList.forEach {
            symbolManager.delete(it.symbol)
            symbolManager.delete(it.textSymbol)

            it.poiRasterLayer?.let { rasterLayer ->
                style.removeLayer(rasterLayer.rasterLayer)
                style.removeSource(rasterLayer.rasterLayerSource)
                it.poiRasterLayer = null
            }
        }
        symbolManager.deleteAll()
        linearPointsSymbolsList = mutableListOf()
        drawPath(listOf())

        drawPolygons(mutableListOf())
    }

    private fun getStackTraceString(t: Throwable): String {
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        t.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    /**
     * Records the click time before anything else, so the map click that the same tap produces is
     * ignored by the 500 ms check in initMap.
     */
    inner class SymbolClickListener : OnSymbolClickListener {
        override fun onAnnotationClick(symbol: Symbol) {
            symbolClickedTime = System.currentTimeMillis()

            if (findLinearPointSymbol(symbol) != null) {
                onLinearPointSymbolClick(findLinearPointSymbol(symbol)!!)
            }
        }
    }


    /**
     * Starts at construction time and is overwritten on each symbol click.
     */
    var symbolClickedTime = System.currentTimeMillis()

    /**
     * Labels are not draggable and pins are keyed by id, so only pin drags reach
     * onLinearPointDragged.
     */
    inner class SymbolDragListener : OnSymbolDragListener {
        override fun onAnnotationDragStarted(annotation: Symbol) {
            findLinearPointSymbol(annotation)
        }

        // Runs on every drag step, so the label and circle follow the pin during the gesture, not
        // just at the end.
        override fun onAnnotationDrag(annotation: Symbol) {
            if (findLinearPointSymbol(annotation) != null) {
                onLinearPointDragged(findLinearPointSymbol(annotation)!!)
            }
        }

        // The last position is applied once more, then the drag listener gets the live POI objects
        // from the list, not copies as the other callbacks do.
        override fun onAnnotationDragFinished(annotation: Symbol) {
            val symbolPoi = findLinearPointSymbol(annotation)
            if (symbolPoi != null) {
                onLinearPointDragged(symbolPoi)
                pointsMapDragListener?.onLinearPointDragFinished(
                    symbolPoi.poi,
                    linearPointsSymbolsList.map { it.poi }
                )
            }
        }
    }


    /**
     * Builds a pin, a label and, for POIs with a radius, a circle layer for every given POI, all
     * under createPOILock, then draws the route squares of those POIs. The entry that was selected
     * is deleted from the map and recreated with the selected look, and selectedLinearPoint then
     * points at the new entry.
     */
    fun loadNewLinearPoints(linearPointsList: List<POI>, draggable: Boolean) {
        val calculatedPolygonsForSquares = mutableListOf<MyPolygon>()
        Timber.d("loadNewLinearPoints(${linearPointsList.map { it.name }})")
        synchronized(createPOILock) {
            val newLinearPointsSymbolsList = linearPointsList.map { poi ->
                val isSelectedPointSymbolPOI = ((selectedLinearPoint != null) &&
                        (selectedLinearPoint!!.poi.id == poi.id))

                // Matching is by POI id, so the selection survives even when the POI's position or
                // name changed in the new list.
                if (isSelectedPointSymbolPOI) {
                    selectedLinearPoint?.let {
                        symbolManager.delete(it.symbol)
                        symbolManager.delete(it.textSymbol)
                        it.poiRasterLayer?.let { rasterLayer ->
                            style.removeLayer(rasterLayer.rasterLayer)
                            style.removeSource(rasterLayer.rasterLayerSource)
                            it.poiRasterLayer = null
                        }
                    }
                    selectedLinearPoint = null
                }

                val symbol = createNewLinearPointSymbol(
                    point = poi.point.locationMapbox,
                    isDraggable = draggable,
                    isSelected = isSelectedPointSymbolPOI
                )

                val poiText = createNewPointText(
                    point = poi.point.locationMapbox,
                    text = poi.name
                )

                var poiRasterLayer: POIRasterLayer? = null
                // A radius above zero swaps the pin for the transparent icon and pushes the label
                // out in proportion, in ems. Example: radius 40 gives (-2, -2) and radius 100
                // gives (-5, -5).
                if (poi.radius > 0) {
                    symbol.iconImage = TRANSPARENT_ICON
                    poiText.textOffset = PointF(
                        poi.radius * -0.05f,
                        poi.radius * -0.05f
                    )
                    val colorRes = if (isSelectedPointSymbolPOI) {
                        R.color.color_poi_selected
                    } else {
                        R.color.color_poi_unselected
                    }
                    val poiIcon =
                        createBitmapCircle(
                            ContextCompat.getColor(
                                context,
                                colorRes
                            )
                        )
                    val llq = createPOILatLngQuad(poi.point, radius = poi.radius)
                    poiRasterLayer = createPOIRasterLayer(poiIcon, llq)

                    // Only POIs with a radius contribute route squares to the polygon layer; a
                    // null calculatedPath adds none.
                    poi.calculatedPath?.forEach { square ->
                        calculatedPolygonsForSquares.add(square.square)
                    }
                }

                // Stores a copy of the POI, so later edits by the caller do not change the map's
                // copy without notice.
                val symbolPOI =
                    SymbolPOI(poi = poi.copy(), symbol = symbol, textSymbol = poiText, poiRasterLayer)

                if (isSelectedPointSymbolPOI) {
                    selectedLinearPoint = symbolPOI
                }
                symbolPOI
            }

            // The whole list is replaced at once, inside the lock.
            linearPointsSymbolsList = newLinearPointsSymbolsList.toMutableList()
        }

        drawPolygons(calculatedPolygonsForSquares)
    }

    /**
     * Guards the rebuild of linearPointsSymbolsList in loadNewLinearPoints.
     */
    val createPOILock = Object()


    /**
     * Polygons with three points or fewer are skipped. Each kept ring is closed by adding its
     * first point again, as GeoJSON needs; a 4-point square becomes 5 positions. An empty list
     * clears the layer.
     */
    fun drawPolygons(polygons: List<MyPolygon>) {

        val features = polygons
            .filter { it.points.size > 3 }
            .map { polygon ->
                val list = polygon.points.map { it.locationMapbox.toPoint() }.toMutableList()
                list.add(polygon.points[0].locationMapbox.toPoint())
                Feature.fromGeometry(Polygon.fromLngLats(listOf(list)))
            }

        val fc = FeatureCollection.fromFeatures(features)
        fillPolygonSource.setGeoJson(fc)
    }

    /**
     * A 1.5-wide white line with round joins draws the computed path.
     */
    private fun initPathLineLayer() {
        val pathLineLayer = LineLayer(PATH_LINE_LAYER_ID, PATH_LINE_SOURCE_ID)
        pathLineLayer.setProperties(
            lineColor(context.getColor(R.color.white)),
            PropertyFactory.lineWidth(1.5f),
            PropertyFactory.lineJoin("round")
        )
        style.addLayer(pathLineLayer)
    }

    /**
     * Starts empty, so nothing is drawn until drawPath is called.
     */
    private fun initPathLineSource(): GeoJsonSource {
        val lineString = FeatureCollection.fromFeatures(
            arrayOf()
        )

        val source =
            GeoJsonSource(PATH_LINE_SOURCE_ID, lineString)
        style.addSource(source)

        return source
    }

    /**
     * Starts empty, so nothing is drawn until drawPolygons is called.
     */
    private fun initFillPolygonSource(): GeoJsonSource {
        val lineString = FeatureCollection.fromFeatures(
            arrayOf()
        )

        val source =
            GeoJsonSource(
                POLYGON_SOURCE_ID,
                lineString
            )
        style.addSource(source)

        return source
    }

    /**
     * The same source feeds a 30% opacity fill and a 2-wide outline. The outline layer's id is the
     * source id, so it does not clash with POLYGON_FILL_LAYER_ID.
     */
    private fun initPolygonFillLayer() {
        val fillLayer = FillLayer(POLYGON_FILL_LAYER_ID, POLYGON_SOURCE_ID)

        fillLayer.setProperties(
            fillOpacity(0.3f),
            fillColor(context.getColor(R.color.polygon_fill))
        )
        style.addLayer(fillLayer)

        val lineLayer = LineLayer(POLYGON_SOURCE_ID, POLYGON_SOURCE_ID)
        lineLayer.setProperties(
            lineColor(context.getColor(R.color.polygon_border)),
            PropertyFactory.lineWidth(2f),
            PropertyFactory.lineJoin("round")
        )
        style.addLayer(lineLayer)
    }

    /**
     * Queued when the map is not ready. Skipped for 5 s after a user gesture, and with fewer than
     * two points, since one point gives no area to fit. Otherwise the camera eases over 1 s to
     * bounds around all points with 250 px of padding.
     */
    fun zoomToFitPoints(pointsList: List<MyLatLng>) {
        if (!isMapInitialized) {
            waitingTasks.add(Runnable {
                zoomToFitPoints(pointsList)
            })
            return
        }

        if ((System.currentTimeMillis() - userMoveMapTime) < 5000) {
            return
        }

        if (pointsList.size < 2) return

        val latLngBoundsBuilder = LatLngBounds.Builder()
        for (point in pointsList) {
            latLngBoundsBuilder.include(MapUtils.convertToMapboxLatLng(point))
        }

        val latLngBounds = latLngBoundsBuilder.build()
        val cameraUpdate = com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngBounds(
            latLngBounds,
            250
        )
        mapboxMap.easeCamera(cameraUpdate, 1000)
    }

    /**
     * Queued when the map is not ready. The line and the vertex dots always show all given points;
     * an empty list clears both.
     */
    fun drawPath(line: List<MyLatLng>) {
        if (!isMapInitialized) {
            waitingTasks.add(Runnable {
                drawPath(line)
            })
            return
        }

        val list = line.map { it.locationMapbox.toPoint() }
        val going = FeatureCollection.fromFeatures(
            arrayOf(Feature.fromGeometry(LineString.fromLngLats(list)))
        )
        pathLineSource.setGeoJson(going)

        pathPointSource.setGeoJson(FeatureCollection.fromFeatures(list.map { Feature.fromGeometry(it) }))

        // Start and end markers need at least two points. With 0 or 1 point both are emptied, so a
        // one-point path shows a single dot and no markers.
        if (line.size >= 2) {
            val pointStart = line.firstOrNull()?.locationMapbox?.toPoint()!!
            val pointEnd = line.lastOrNull()?.locationMapbox?.toPoint()!!

            startPointSource.setGeoJson(Feature.fromGeometry(pointStart))
            endPointSource.setGeoJson(Feature.fromGeometry(pointEnd))
        } else {

            startPointSource.setGeoJson(
                FeatureCollection.fromFeatures(emptyList<Feature>()))

            endPointSource.setGeoJson(
                FeatureCollection.fromFeatures(emptyList<Feature>()))
        }
    }

    /**
     * Field drawing goes to the FieldsLayer made in initMap.
     */
    override fun drawFields(fields: com.lanvatro.sky.data.model.fields.FeatureCollection) {
        fieldsLayer.drawFields(fields)
    }

    /**
     * Redraws the old selection as unselected only if it is still in the list, then redraws and
     * stores the new one. An id not found in the list leaves selectedLinearPoint unchanged.
     */
    fun selectPOI(newPOI: POI) {
        if (selectedLinearPoint != null
            && linearPointsSymbolsList.any { it.poi.id == selectedLinearPoint!!.poi.id }
        ) {
            updateSymbolPOILayer(selectedLinearPoint!!, false)
        }

        linearPointsSymbolsList.find { it.poi.id == newPOI.id }?.let {
            updateSymbolPOILayer(it, true)
            selectedLinearPoint = it
        }
    }


    /**
     * Like removePoint, but matched by POI id. The listener receives a copy of the POI that was
     * passed in, not the stored one.
     */
    fun removePOI(poi: POI) {
        linearPointsSymbolsList.find { it.poi.id == poi.id }?.let {
            linearPointsSymbolsList.remove(it)
            symbolManager.delete(it.symbol)
            symbolManager.delete(it.textSymbol)
            it.poiRasterLayer?.let { rasterLayer ->
                style.removeLayer(rasterLayer.rasterLayer)
                style.removeSource(rasterLayer.rasterLayerSource)
                it.poiRasterLayer = null
            }
            pointsMapListener?.onLinearPointRemoved(
                poi.copy(),
                linearPointsSymbolsList.map { it.poi.copy() })
        }
    }

    /**
     * Changes both the stored name and the label text; the label is pushed to the manager so it
     * redraws.
     */
    fun updatePOIName(poi: POI) {
        linearPointsSymbolsList.find { it.poi.id == poi.id }?.let {
            it.poi.name = poi.name
            it.textSymbol.setTextField(poi.name)
            symbolManager.update(it.textSymbol)
        }
    }

    /**
     * Stores the new radius and rebuilds the look as selected, so a point gets its circle when the
     * radius rises above zero and its pin when it drops to zero.
     */
    fun updatePOIRadius(poi: POI) {
        linearPointsSymbolsList.find { it.poi.id == poi.id }?.let {
            it.poi.radius = poi.radius
            updateSymbolPOILayer(it, true)
        }
    }

    /**
     * Only the circle's corners move; its layer and source are kept, which is cheaper than
     * rebuilding them during a drag. The label offset is reset to the pin default.
     */
    fun updateSymbolPOILocation(found: SymbolPOI, isSelected: Boolean) {
        found.poi.let { poi ->
            found.poiRasterLayer?.let { rasterLayer ->
                rasterLayer.rasterLayerSource?.setCoordinates(
                    createPOILatLngQuad(poi.point, radius = poi.radius)
                )
            }
        }
        found.textSymbol.textOffset = PointF(-2f, -2f)
        found.symbol.latLng = found.poi.point.locationMapbox
        found.textSymbol.latLng = found.poi.point.locationMapbox
    }

    /**
     * The old circle layer is always removed first, so redrawing never stacks two circles. The new
     * circle is centred on the pin's current position, not on the stored POI point.
     */
    fun updateSymbolPOILayer(found: SymbolPOI, isSelected: Boolean) {
        found.poi.let { poi ->
            Timber.d("updateSymbolPOILayer, $poi, ${found.poiRasterLayer}")
            found.poiRasterLayer?.let { rasterLayer ->
                style.removeLayer(rasterLayer.rasterLayer)
                style.removeSource(rasterLayer.rasterLayerSource)
                found.poiRasterLayer = null
            }
            if (poi.radius > 0) {
                found.symbol.iconImage = TRANSPARENT_ICON
                found.textSymbol.textOffset = PointF(
                    poi.radius * -0.05f,
                    poi.radius * -0.05f
                )
                val colorRes = if (isSelected) {
                    R.color.color_poi_selected
                } else {
                    R.color.color_poi_unselected
                }
                val poiIcon =
                    createBitmapCircle(ContextCompat.getColor(context, colorRes))
                val llq = createPOILatLngQuad(found.symbol.latLng.toMyLatLng(), radius = poi.radius)
                found.poiRasterLayer = createPOIRasterLayer(poiIcon, llq)

                symbolManager.update(listOf(found.symbol, found.textSymbol))
            } else {
                found.symbol.iconImage =
                    (if (isSelected) MapIcon.POI_BLUE else MapIcon.POI_GREEN).iconName
                found.textSymbol.textOffset = PointF(-2f, -2f)
                symbolManager.update(listOf(found.symbol, found.textSymbol))
            }
        }
    }

    /**
     * Each corner is radius times the square root of 2 from the centre along a diagonal, so it
     * lies radius north or south and radius east or west. Example: radius 10 gives corners about
     * 14.14 away, bounding a square with sides of 20 around the circle.
     */
    fun createPOILatLngQuad(center: MyLatLng, radius: Int): LatLngQuad {
        val topLeft = MapUtils.computeOffset(
            center, radius * sqrt(2.0),
            DirectionsHeading.NORTH_WEST.heading
        )
        val topRight = MapUtils.computeOffset(
            center, radius * sqrt(2.0),
            DirectionsHeading.NORTH_EAST.heading
        )
        val bottomRight = MapUtils.computeOffset(
            center, radius * sqrt(2.0),
            DirectionsHeading.SOUTH_EAST.heading
        )
        val bottomLeft = MapUtils.computeOffset(
            center, radius * sqrt(2.0),
            DirectionsHeading.SOUTH_WEST.heading
        )


        val topLeftLatLng = with(CanvasUtil) { topLeft.toMapbox() }
        val topRightLatLng = with(CanvasUtil) { topRight.toMapbox() }
        val bottomRightLatLng = with(CanvasUtil) { bottomRight.toMapbox() }
        val bottomLeftLatLng = with(CanvasUtil) { bottomLeft.toMapbox() }

        return LatLngQuad(topLeftLatLng, topRightLatLng, bottomRightLatLng, bottomLeftLatLng)
    }

    private var poiRasterLayersCount = 0

    /**
     * Layer and source ids are built from the current time in milliseconds and a running count, so
     * circles made in the same millisecond (a CSV of several points) get ids of their own. The
     * layer goes below the polygon fill, so route polygons draw over POI circles.
     */
    private fun createPOIRasterLayer(bitmap: Bitmap, llq: LatLngQuad): POIRasterLayer {
        // The running count makes ids unique even in the same millisecond, for example
        // raster-layer-<millis>-0 and raster-layer-<millis>-1.
        val currentTimeMillis = "${System.currentTimeMillis()}-${poiRasterLayersCount++}"
        val rasterLayerId = "raster-layer-${currentTimeMillis}"
        val rasterLayerSourceId = "raster-source-${currentTimeMillis}"
        val layer = RasterLayer(rasterLayerId, rasterLayerSourceId)
        style.addLayerBelow(layer, POLYGON_FILL_LAYER_ID)
        val source = ImageSource(
            rasterLayerSourceId,
            llq,
            bitmap
        )
        style.addSource(source)
        return POIRasterLayer(rasterLayerId, rasterLayerSourceId, layer, source)
    }

    /**
     * Clears the route squares and the path but keeps every POI and its circle.
     */
    fun removeRouteOnMap() {
        drawPolygons(mutableListOf())
        drawPath(listOf())
    }

    companion object {
        const val PATH_LINE_SOURCE_ID = "PATH_LINE_SOURCE_ID"
        const val PATH_LINE_LAYER_ID = "PATH_LINE_LAYER_ID"

        const val PATH_POINTS_SOURCE_ID = "PATH_POINTS_SOURCE"
        const val PATH_POINTS_LAYER_ID = "PATH_POINTS_LAYER"

        const val START_POINT_SOURCE_ID = "START_POINT_SOURCE"
        const val START_POINT_LAYER_ID = "START_POINT_LAYER"

        const val END_POINT_SOURCE_ID = "END_POINT_SOURCE"
        const val END_POINT_LAYER_ID = "END_POINT_LAYER"

        const val DRONE_LAYER_ID = "DRONE_LAYER_ID"
        const val DRONE_SOURCE_ID = "DRONE_SOURCE_ID"

        /**
         * Used as both the polygon source id and the outline layer id.
         */
        const val POLYGON_SOURCE_ID = "POLYGON_SOURCE_ID"
        /**
         * Also the anchor that every POI circle layer is placed below.
         */
        const val POLYGON_FILL_LAYER_ID = "POLYGON_FILL_LAYER_ID"
    }

    /**
     * Gives the name for each point added by a map tap.
     */
    interface PointsMapPointNameCreator {
        fun createNewPointName(): String
    }

    /**
     * Every callback in this interface gets copies of the POIs; the added and removed callbacks
     * also get the whole updated list.
     */
    interface PointsMapListener {
        fun onLinearPointSelected(poi: POI)
        fun onLinearPointAdded(poi: POI, updatedLinearList: List<POI>)
        fun onLinearPointRemoved(poi: POI, updatedLinearList: List<POI>)
    }

    /**
     * Called once per finished drag, with live objects from the list.
     */
    interface PointsMapDragListener {
        fun onLinearPointDragFinished(poi: POI, updatedLinearList: List<POI>)
    }
}
