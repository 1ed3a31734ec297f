/*
 * Edits a polyline of draggable points on a Mapbox satellite map, and draws fields, raster layers,
 * a drone marker, a flight path and filled polygons on the same style. initMap loads the style
 * asynchronously and, inside the style callback, creates every source, layer and the SymbolManager
 * that the other methods use, so those methods depend on that callback having run; only drawPath
 * queues itself until then. Map taps append a point, taps on a plus marker insert a point between
 * its two neighbours, and point drags move the plus markers. Each change redraws the dashed line
 * through the points and reports the ordered point list through LinearMapListener or
 * LinearMapDragListener. While field selection is on, taps go to FieldsLayer instead of the point
 * editor.
 */
package com.lanvatro.sky.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.VectorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.core.content.ContextCompat

import com.lanvatro.sky.R
import com.lanvatro.sky.data.LocalCache
import com.lanvatro.sky.data.model.layers.Layer
import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.utils.MapUtils
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolDragListener
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleRadius
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleStrokeColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleStrokeWidth
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.fillOpacity
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAllowOverlap
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

import timber.log.Timber

/**
 * With a null mapView, initMap returns after fetching the OfflineManager, so none of the lateinit
 * map fields are ever set.
 */
class LinearPatternMap(
    private val context: Context,
    private val mapView: MapView?,
) : FieldLayerMap, RasterLayersMap {

    /**
     * Tasks queued before the style loads are posted to this main-thread handler, so they run
     * after the style callback has returned rather than inside it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var isMapInitialized = false
    /**
     * Only drawPath adds to this list; after the tasks are posted it is replaced with a fresh
     * empty list.
     */
    private var waitingTasks = mutableListOf<Runnable>()

    private lateinit var mapboxMap: MapboxMap
    private lateinit var symbolManager: SymbolManager

    private lateinit var offlineManager: OfflineManager
    private lateinit var style: Style

    private lateinit var fieldsLayer: FieldsLayer
    private lateinit var rasterLayers: RasterLayers

    private lateinit var droneLayer: SymbolLayer
    private lateinit var droneSymbolSource: GeoJsonSource

    private lateinit var dashedLineSource: GeoJsonSource

    /**
     * Order here is path order: entries i and i+1 are neighbours on the dashed line. The plus list
     * holds one PlusSymbol per adjacent pair, kept in creation order rather than path order.
     */
    private var linearPointsSymbolsList = mutableListOf<Symbol>()
    private var middlePlusSymbolsList = mutableListOf<PlusSymbol>()

    var linearMapListener: LinearMapListener? = null
    var linearMapDragListener: LinearMapDragListener? = null

    // für Linear Maps
    private lateinit var pathLineSource: GeoJsonSource
    /**
     * Fill source for drawPolygons; its fill and outline layers both read from it.
     */
    private lateinit var fillPolygonSource: GeoJsonSource

    private lateinit var startPointSource: GeoJsonSource
    private lateinit var endPointSource: GeoJsonSource

    /**
     * When true, every map tap goes to FieldsLayer and no point is added;
     * enableFieldSelectionState and disableFieldSelectionState keep this flag and FieldsLayer in
     * step.
     */
    var fieldSelection = false

    private val onSymbolDragListener = SymbolDragListener()
    private val onSymbolClickListener = SymbolClickListener()

    /**
     * The point currently shown with the drag icon, or null when no point is selected.
     */
    private var selectedLinearPoint: Symbol? = null

    var fieldSelectedListener: FieldSelectedListener? = null

    /**
     * Set on each symbol click; the map click handler ignores taps that come within 500 ms of it.
     * The initial value is the construction time.
     */
    var symbolClickedTime = System.currentTimeMillis()

    fun interface MapInitCompleteCallback {
        fun onMapInitComplete()
    }

    fun initMap(completionCallback: MapInitCompleteCallback) {
        offlineManager = OfflineManager.getInstance(context);
        if (mapView == null) return
        mapView.visibility = View.VISIBLE
        mapView.getMapAsync { mapboxMap ->
            Timber.d("onMapReady()")
            this.mapboxMap = mapboxMap
            // The initial camera is centred on the cached device location at zoom 17 before the
            // style has loaded.
            mapboxMap.cameraPosition = CameraPosition.Builder()
                .target(LocalCache.getInstance().deviceLocation.locationMapbox)
                .zoom(17.0)
                .build()

            mapboxMap.setStyle("mapbox://styles/mapbox/satellite-streets-v11") { style ->
                mapboxMap.uiSettings.apply {
                    isCompassEnabled = false
                }
                this@LinearPatternMap.style = style

                // Activating the location component needs the loaded style, so this runs inside
                // the style callback.
                enableLocationComponent(style)

                fieldsLayer = FieldsLayer(context, style, mapboxMap)
                rasterLayers = RasterLayers(context, style, mapboxMap)

                // Icons are registered before SymbolManager or the drone layer refer to them by
                // icon name.
                initStyleIcons(style)

                symbolManager = SymbolManager(mapView, mapboxMap, style)
                initSymbolManager(symbolManager)

                initDashedLinesLayer()

                // Returning true consumes the tap; returning false lets other map click listeners
                // see it.
                mapboxMap.addOnMapClickListener {
                    Timber.d("fieldSelection=$fieldSelection")
                    return@addOnMapClickListener if (fieldSelection) {
                        val selectedField = fieldsLayer.handleClickOnField(it)
                        Timber.d("selectedField=$selectedField")
                        selectedField?.let { field ->
                            Timber.d("$field")
                            fieldSelectedListener?.onFieldSelected(field)
                        }
                        true
                    } else {
                        // Example: a symbol is tapped at t=1000 ms. A map click at 1200 ms gives
                        // 200, which is not above 500, so it returns false and no point is added.
                        // A click at 1600 ms gives 600, so a point is appended.
                        if (System.currentTimeMillis() - symbolClickedTime > 500) {
                            onMapClick(it)
                            true
                        } else {
                            false
                        }
                    }
                }

                // for linear
                initPolygonFillLayer()
                fillPolygonSource = initFillPolygonSource()

                initPathLineLayer()
                pathLineSource = initPathLineSource()

                droneLayer = initDroneSymbolLayer()
                droneSymbolSource = initDroneSymbolSource()

                initStartAndEndPointsLayers()

                // The callback runs before isMapInitialized is set, so a drawPath call made inside
                // it is still queued and then posted below.
                completionCallback.onMapInitComplete()
                isMapInitialized = true
                waitingTasks.forEach(handler::post)
                waitingTasks = mutableListOf()
            }
        }

        mapView.addOnDidFailLoadingMapListener { errorMessage: String ->
            Timber.e("onDidFailLoadingMap(): %s", errorMessage)
        }
    }

    /**
     * The start marker is green and the end marker red; both sources start empty until drawPath
     * supplies a line of at least two points.
     */
    private fun initStartAndEndPointsLayers() {
        startPointSource = GeoJsonSource("START_POINT_SOURCE")
        style.addSource(startPointSource!!)

        style.addLayer(CircleLayer("START_POINT_LAYER", "START_POINT_SOURCE").withProperties(
            iconAllowOverlap(false),
            circleRadius(6f),
            circleStrokeColor("#ffffff"),
            circleStrokeWidth(1.5f),
            circleColor("#4DC871"),
        ))

        endPointSource = GeoJsonSource("END_POINT_SOURCE")
        style.addSource(endPointSource!!)
        style.addLayer(CircleLayer("END_POINT_LAYER", "END_POINT_SOURCE").withProperties(
            iconAllowOverlap(false),
            circleRadius(6f),
            circleStrokeColor("#ffffff"),
            circleStrokeWidth(1.5f),
            circleColor("#FF5959"),
        ))
    }

    /**
     * Stores the listener that the map click handler calls with each field FieldsLayer returns for
     * a tap.
     */
    override fun enableFieldSelectionState(
        options: FieldSelectionStateOptions,
        fieldSelectedListener: FieldSelectedListener
    ) {
        Timber.d("enableFieldSelectionState(options=$options)")
        this.fieldSelectedListener = fieldSelectedListener
        this.fieldSelection = true
        fieldsLayer.enableFieldSelectionState(options)
    }

    /**
     * Clearing the flag sends later taps back to point editing.
     */
    override fun disableFieldSelectionState() {
        fieldSelectedListener = null
        this.fieldSelection = false
        fieldsLayer.disableFieldSelectionState()
    }

    override fun isFieldSelectionState(): Boolean {
        return fieldSelection
    }

    override fun resetFieldSelection() {
        fieldsLayer.resetFieldSelection()
    }

    override fun resetRasterLayer() {
        rasterLayers.reset()
    }

    override fun setFieldsHaveLayersIds(fieldsHaveLayersIds: List<String>) {
        fieldsLayer.setFieldsHaveLayers(fieldsHaveLayersIds)
    }

    override fun showLayer(layer: Layer) {
        rasterLayers.showLayer(layer)
    }

    /**
     * The layer names its source by id; initDroneSymbolSource adds that source right after this
     * call.
     */
    private fun initDroneSymbolLayer(): SymbolLayer {
        val droneLayer: SymbolLayer = SymbolLayer("DRONE_LAYER_ID", "DRONE_SOURCE_ID")
        droneLayer.setProperties(
            iconAllowOverlap(true),
            textAllowOverlap(true),

            iconImage(MapIcon.DRONE_IMAGE.iconName)
        )
        style.addLayer(droneLayer)
        return droneLayer
    }

    private fun initDroneSymbolSource(): GeoJsonSource {
        val droneSource = GeoJsonSource("DRONE_SOURCE_ID")
        style.addSource(droneSource)

        // Starts with no features, so no drone icon is shown until the first updateDroneLocation.
        droneSource.setGeoJson(FeatureCollection.fromFeatures(listOf()))
        return droneSource
    }

    /**
     * An invalid location is dropped and the last drone position stays on the map. Otherwise the
     * source is replaced with a single feature, so at most one drone marker is shown.
     */
    fun updateDroneLocation(location: MyLatLng, heading: Float? = null) {
        if (!location.isValid()) return

        val droneLocation = location.locationMapbox

        val point = toPoint(droneLocation)
        val droneFeature = Feature.fromGeometry(point)

        val droneLocationGeoJson = FeatureCollection.fromFeatures(listOf(droneFeature))
        droneSymbolSource.setGeoJson(droneLocationGeoJson)
    }

    private fun initDashedLinesLayer()
    {
        // Create a LineLayer instance. A LineLayer content geometry type must match with the geometry type of its source (a LineString FeatureCollection).
        val dashedLineLayer = LineLayer("dashed_line_layer", "dashed_line_source")

        // Apply the "dash-array" property via LineLayer paint attributes
        dashedLineLayer.setProperties(
            PropertyFactory.iconAllowOverlap(false),

            PropertyFactory.lineCap(Property.LINE_CAP_ROUND),
            PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
            PropertyFactory.lineWidth(3f),
            PropertyFactory.lineDasharray(arrayOf(0.5f, 2.5f)),
            PropertyFactory.lineColor("#ffffff")
        )

        style.addLayer(dashedLineLayer)

        // Create a Feature
        val singlePointLineString = LineString.fromLngLats(listOf())
        val singlePointFeature = Feature.fromGeometry(singlePointLineString)

        // Starts with one LineString that has no positions; drawDashedLine replaces this geometry
        // on each redraw.
        dashedLineSource = GeoJsonSource("dashed_line_source", FeatureCollection.fromFeatures(
            arrayOf(singlePointFeature)
        ))
        style.addSource(dashedLineSource)
    }

    private fun initSymbolManager(symbolManager: SymbolManager) {
        // With overlap off, symbol icons that collide are hidden rather than drawn on top of each
        // other.
        symbolManager.iconAllowOverlap = false

        symbolManager.addClickListener(onSymbolClickListener)
        symbolManager.addDragListener(onSymbolDragListener)
    }

    private fun onMapClick(point: LatLng) {
        addPointToLinearLine(point)
    }

    /**
     * The point is appended, so map taps always extend the line from its last point.
     */
    private fun addPointToLinearLine(point: LatLng) {
        val createdSymbol = createNewLinearPointSymbol(point)
        linearPointsSymbolsList.add(createdSymbol)

        onLinearPointAdded(createdSymbol)
    }

    /**
     * Used both for map taps and for plus-marker insertions; every new point starts draggable with
     * the normal icon.
     */
    private fun createNewLinearPointSymbol(point: LatLng): Symbol {
        return symbolManager.create(SymbolOptions()
            .withLatLng(point)
            .withIconImage(MapIcon.POINT_NORMAL.iconName)
            .withDraggable(true))
    }

    /**
     * Expects the symbol to already sit at its final index in linearPointsSymbolsList. It creates
     * plus markers for the new neighbour pairs, redraws, then reports the full ordered list.
     */
    private fun onLinearPointAdded(symbol: Symbol) {
        // 0 points: add 1st point
        if (linearPointsSymbolsList.size < 2) {
            linearMapListener?.onLinearPointAdded(symbol.latLng.toMyLatLng(), linearPointsSymbolsList.map { it.latLng.toMyLatLng() })
            return
        }

        // 1 point: add 2nd point and create in-between +
        val newPointIndex = linearPointsSymbolsList.indexOf(symbol)

        // next level of points (if more than 2 points in list)
        if (newPointIndex == linearPointsSymbolsList.size - 1) {
            // it's the last point, so add only 1 PLUS

            val newPlusSymbol = createPlusSymbolBetweenTwoPoints(
                linearPointsSymbolsList[newPointIndex - 1],
                linearPointsSymbolsList[newPointIndex],
                )
            middlePlusSymbolsList.add(newPlusSymbol)
        }
        else {
            // 2 PLUS required: between prev and new point, and between new and next point

            val prevPoint = linearPointsSymbolsList[newPointIndex - 1]
            val newPoint = linearPointsSymbolsList[newPointIndex]
            val nextPoint = linearPointsSymbolsList[newPointIndex + 1]

            val prevPlus = createPlusSymbolBetweenTwoPoints(prevPoint, newPoint)
            val nextPlus = createPlusSymbolBetweenTwoPoints(newPoint, nextPoint)

            middlePlusSymbolsList.add(prevPlus)
            middlePlusSymbolsList.add(nextPlus)
        }

        redrawLayers()

        linearMapListener?.onLinearPointAdded(symbol.latLng.toMyLatLng(), linearPointsSymbolsList.map { it.latLng.toMyLatLng() })
    }

    /**
     * Matches by exact LatLng equality with a stored symbol position. With no match nothing
     * happens; with duplicate positions only the first one is removed.
     */
    fun removePoint(point: MyLatLng) {
        val pointSymbol = linearPointsSymbolsList.firstOrNull {
            it.latLng == point.locationMapbox
        } ?: return

        symbolManager.delete(pointSymbol)
        linearPointsSymbolsList.remove(pointSymbol)

        onLinearPointRemoved(pointSymbol)
    }

    /**
     * Pluses touching the removed point are found in plus-list order, which can differ from path
     * order.
     */
    private fun onLinearPointRemoved(symbol: Symbol) {
        val relatedPlusSymbols = middlePlusSymbolsList.filter { plusSymbol ->
            plusSymbol.from == symbol || plusSymbol.to == symbol
        }
        // Example: the path A,B,C has P1(A,B) and P2(B,C); removing B finds [P1,P2]. Since P1.to
        // is B, a new plus bridges A and C. The else branch covers the same case when P2 is listed
        // before P1. An end point has one related plus, which is simply deleted.
        if (relatedPlusSymbols.size == 2) {
            if (relatedPlusSymbols[0].to == symbol) {
                val newPlus = createPlusSymbolBetweenTwoPoints(relatedPlusSymbols[0].from, relatedPlusSymbols[1].to)
                middlePlusSymbolsList.add(newPlus)
            }
            else if (relatedPlusSymbols[1].to == symbol) {
                val newPlus = createPlusSymbolBetweenTwoPoints(relatedPlusSymbols[1].from, relatedPlusSymbols[0].to)
                middlePlusSymbolsList.add(newPlus)
            }

        }

        // The bridging plus added above is not in relatedPlusSymbols, so it survives this removal.
        relatedPlusSymbols.forEach {
            symbolManager.delete(it.symbol)
        }
        middlePlusSymbolsList.removeAll(relatedPlusSymbols)
        redrawLayers()

        linearMapListener?.onLinearPointRemoved(symbol.latLng.toMyLatLng(), linearPointsSymbolsList.map { it.latLng.toMyLatLng() })
    }

    /**
     * Only pluses whose from or to has the dragged symbol's id move, each to the midpoint of its
     * updated pair. Example: dragging B in A,B,C moves the (A,B) and (B,C) pluses and leaves the
     * others alone.
     */
    fun onLinearPointDragged(symbol: Symbol) {
        middlePlusSymbolsList.forEach { plusSymbol ->
            val newPlusPoint = symbol.latLng

            if (plusSymbol.from.id == symbol.id) {
                // the PLUS "from" point was changed: draw a new PLUS
                val middlePoint = LineSegment(
                    newPlusPoint.toMyLatLng(),
                    plusSymbol.to.latLng.toMyLatLng(),
                ).getMiddlePoint()

                plusSymbol.symbol.latLng = middlePoint.locationMapbox
                symbolManager.update(plusSymbol.symbol)
            } else if (plusSymbol.to.id == symbol.id) {
                // the PLUS "to" point was changed: draw a new PLUS
                val middlePoint = LineSegment(
                    plusSymbol.from.latLng.toMyLatLng(),
                    newPlusPoint.toMyLatLng(),
                ).getMiddlePoint()

                plusSymbol.symbol.latLng = middlePoint.locationMapbox
                symbolManager.update(plusSymbol.symbol)
            }
        }
    }

    /**
     * Redraws only the dashed line; the path and polygon sources change only through drawPath and
     * drawPolygons.
     */
    private fun redrawLayers() {
        drawDashedLine()
    }

    private fun createPlusSymbolBetweenTwoPoints(
        prevPoint: Symbol,
        newPoint: Symbol,
    ): PlusSymbol {
        // The marker sits at the midpoint of the two points. It is not draggable, so it can only
        // be clicked, and it keeps both endpoints so later drags and removals can find it.
        val middlePoint = LineSegment(
            prevPoint.latLng.toMyLatLng(),
            newPoint.latLng.toMyLatLng(),
        ).getMiddlePoint()

        val plusSymbol = symbolManager.create(SymbolOptions()
            .withLatLng(middlePoint.locationMapbox)
            .withIconImage(MapIcon.POLYGON_PLUS.iconName)
            .withIconOffset(arrayOf(0.3f, 0.3f))
            .withDraggable(false))
        return PlusSymbol(plusSymbol, prevPoint, newPoint)
    }

    /**
     * Enable the location component and set its initial state.
     */
    private fun enableLocationComponent(loadedMapStyle: Style) {
        val locationComponent = mapboxMap.locationComponent

        locationComponent.activateLocationComponent(
            LocationComponentActivationOptions.builder(context, loadedMapStyle)
                .build())
        locationComponent.isLocationComponentEnabled = true
        locationComponent.cameraMode = CameraMode.TRACKING
        locationComponent.renderMode = RenderMode.NORMAL
    }

    /**
     * Compares ids, so any Symbol instance that carries the same id counts as a point.
     */
    private fun isLinearPointSymbol(symbol: Symbol): Boolean {
        return linearPointsSymbolsList.any { symbol.id == (it as Symbol).id}
    }

    private fun isPlusSymbol(symbol: Symbol): Boolean {
        return middlePlusSymbolsList.any { symbol.id == it.symbol.id }
    }

    /**
     * A click toggles the selection. Selecting resets every point to the normal icon first, so at
     * most one point shows the drag icon.
     */
    private fun onLinearPointSymbolClick(symbol: Symbol) {
        if (selectedLinearPoint?.id == symbol.id) {
            // unselect clicked point
            symbol.iconImage = MapIcon.POINT_NORMAL.iconName
            selectedLinearPoint = null
            linearMapListener?.onLinearPointUnselected(symbol.latLng.toMyLatLng())
        }
        else {
            // select clicked point
            linearPointsSymbolsList.forEach { point ->
                point.iconImage = MapIcon.POINT_NORMAL.iconName
                symbolManager.update(point)
            }

            symbol.iconImage = MapIcon.POINT_DRAG.iconName
            selectedLinearPoint = symbol
            linearMapListener?.onLinearPointSelected(symbol.latLng.toMyLatLng())
        }
        symbolManager.update(symbol)
    }

    /**
     * GeoJSON positions are longitude first, so the LatLng order is swapped here.
     */
    private fun toPoint(latLng: LatLng): Point {
        return Point.fromLngLat(latLng.longitude, latLng.latitude)
    }
    private fun LatLng.toMyLatLng() = MyLatLng(this.latitude, this.longitude)

    /**
     * Drawables that are neither bitmap nor vector get no style image under their icon name.
     */
    private fun initStyleIcons(style: Style) {
        for (entry: MapIcon in MapIcon.values()) {
            // bind drawable to style
            val drawable = ContextCompat.getDrawable(context, entry.iconRes)
            if (drawable is BitmapDrawable) {
                val bitmap = BitmapFactory.decodeResource(context.resources, entry.iconRes)
                style.addImage(entry.iconName, bitmap)
            } else if (drawable is VectorDrawable) {
                val bitmap: Bitmap = createBitmapFromVectorDrawable(drawable)
                style.addImage(entry.iconName, bitmap)
            }

        }
    }

    /**
     * The bitmap uses the drawable's intrinsic size, and ARGB_8888 keeps the icon's transparent
     * areas.
     */
    private fun createBitmapFromVectorDrawable(drawable: VectorDrawable): Bitmap {
        val bitmap: Bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * The line follows the list order, so a point inserted at an index is joined between its
     * neighbours. With zero or one point the LineString has fewer than two positions.
     */
    private fun drawDashedLine()
    {
        val linesCoordinates: List<Point?> = linearPointsSymbolsList.map {
            toPoint(it.latLng)
        }
        dashedLineSource.setGeoJson(FeatureCollection.fromFeature(Feature.fromGeometry(LineString.fromLngLats(linesCoordinates))))
    }

    /**
     * Deletes every symbol the manager holds, points and pluses alike, then drops both lists and
     * the selection. The dashed line source keeps its last geometry until the next redraw.
     */
    fun resetMap() {
        symbolManager.deleteAll()
        middlePlusSymbolsList = mutableListOf()
        linearPointsSymbolsList = mutableListOf()
        selectedLinearPoint = null
    }

    /**
     * Builds n point symbols and n-1 pluses, one for each consecutive pair. Example: three points
     * give pairs (p0,p1) and (p1,p2). The draggable flag applies only to points. resetMap deletes
     * the symbols held by the previous lists.
     */
    fun loadNewLinearPoints(linearPointsList: List<MyLatLng>, draggable: Boolean) {
        linearPointsSymbolsList = linearPointsList.map {
            symbolManager.create(SymbolOptions()
                .withLatLng(it.locationMapbox)
                .withIconImage(MapIcon.POINT_NORMAL.iconName)
                .withDraggable(draggable))
        }.toMutableList()

        // prev is captured by the fold lambda and trails one symbol behind, turning the list into
        // adjacent pairs.
        var prev: Symbol? = null
        middlePlusSymbolsList = linearPointsSymbolsList.fold(mutableListOf<Pair<Symbol, Symbol>>()) { acc, symbol ->
            if (prev != null) {
                acc.add(Pair(prev!!, symbol))
            }
            prev = symbol
            acc
        }.map { points ->
            createPlusSymbolBetweenTwoPoints(points.first, points.second)
        }.toMutableList()

        redrawLayers()
    }

    /**
     * onLinearPointAdded and onLinearPointRemoved receive the changed point and the whole ordered
     * list after the change; the select callbacks fire on each toggle from
     * onLinearPointSymbolClick.
     */
    interface LinearMapListener {
        fun onLinearPointAdded(point: MyLatLng, updatedLinearList: List<MyLatLng>)
        fun onLinearPointRemoved(point: MyLatLng, updatedLinearList: List<MyLatLng>)
        fun onLinearPointSelected(point: MyLatLng)
        fun onLinearPointUnselected(point: MyLatLng)
    }

    interface LinearMapDragListener {
        fun onLinearPointDragFinished(point: MyLatLng, updatedLinearList: List<MyLatLng>)
    }

    /**
     * Keeps only polygons with more than three vertices and closes each ring by repeating the
     * first vertex. Four vertices give five positions, p0 to p3 then p0. Each call replaces all
     * polygons shown before, and an empty list clears them.
     */
    fun drawPolygons(polygons: List<MyPolygon>) {
        // cleanup polygons
        val featureList = polygons.filter { it.points.size > 3 }.map {
            val linePoints = it.points.map {  toPoint(it.locationMapbox) }.toMutableList()
            linePoints.add(toPoint(it.points[0].locationMapbox))
            Polygon.fromLngLats(mutableListOf(linePoints))
        }.map { Feature.fromGeometry(it) }
        val featureCollection = FeatureCollection.fromFeatures(featureList)

        fillPolygonSource.setGeoJson(featureCollection)
    }

    private fun initPathLineLayer() {
        val layer = LineLayer("PATH_LINE_LAYER_ID", "PATH_LINE_SOURCE_ID")

        layer.setProperties(
            PropertyFactory.lineColor(context.getColor(R.color.white)),
            PropertyFactory.lineWidth(2f),
            PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),
        )

        style.addLayer(layer)
    }

    private fun initPathLineSource(): GeoJsonSource {
        val polygonFeatureCollection = FeatureCollection.fromFeatures(arrayOf<Feature>())
        val source = GeoJsonSource("PATH_LINE_SOURCE_ID", polygonFeatureCollection)
        style.addSource(source)
        return source
    }

    private fun initFillPolygonSource(): GeoJsonSource {
        val polygonFeatureCollection = FeatureCollection.fromFeatures(arrayOf<Feature>())
        val source = GeoJsonSource("POLYGON_SOURCE_ID", polygonFeatureCollection)
        style.addSource(source)
        return source
    }

    private fun initPolygonFillLayer() {
        val layer = FillLayer("POLYGON_FILL_LAYER_ID", "POLYGON_SOURCE_ID")

        layer.setProperties(
            fillOpacity(0.3f),
            fillColor(context.getColor(R.color.polygon_fill))
        )

        style.addLayer(layer)

        // The outline layer reads the same source as the fill, so both change together in
        // drawPolygons.
        val layerBorder = LineLayer("POLYGON_SOURCE_ID", "POLYGON_SOURCE_ID")
        layerBorder.setProperties(
            PropertyFactory.lineColor(context.getColor(R.color.polygon_border)),
            PropertyFactory.lineWidth(2f),
            PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND),

        )

        style.addLayer(layerBorder)
    }

    /**
     * Fits all points with 200 px padding, using a 1000 ms camera animation.
     */
    fun zoomToFitPoints(pointsList: List<MyLatLng>) {
        val boundsBuilder = LatLngBounds.Builder()
        for (latLng in pointsList) {
            boundsBuilder.include(MapUtils.convertToMapboxLatLng(latLng))
        }
        mapboxMap.easeCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 200), 1000)
    }

    /**
     * Before the style has loaded, a call is queued with its own copy of the line and replayed
     * after init. A later call replaces the previous path.
     */
    fun drawPath(line: List<MyLatLng>) {
        if (!isMapInitialized) {
            waitingTasks.add(Runnable { drawPath(line) })
            return
        }

        val linePoints = line.map {
            toPoint(it.locationMapbox)
        }.toMutableList()

        val polygonFeatureCollection = FeatureCollection.fromFeatures(arrayOf<Feature>(
            Feature.fromGeometry(LineString.fromLngLats(linePoints))))

        pathLineSource.setGeoJson(polygonFeatureCollection)

        // Get the start and the end points of the line
        if (line.size >= 2) {
            val startPoint = toPoint(line.first().locationMapbox)
            val endPoint = toPoint(line.last().locationMapbox)

            startPointSource.setGeoJson(Feature.fromGeometry(startPoint))
            endPointSource.setGeoJson(Feature.fromGeometry(endPoint))
        } else {
            // Clear start and end points if not enough points
            startPointSource.setGeoJson(FeatureCollection.fromFeatures(listOf()))
            endPointSource.setGeoJson(FeatureCollection.fromFeatures(listOf()))
        }
    }

    /**
     * The fully qualified type is the app's field collection, not the Mapbox FeatureCollection
     * imported above.
     */
    override fun drawFields(fields: com.lanvatro.sky.data.model.fields.FeatureCollection) {
        fieldsLayer.drawFields(fields)
    }

    inner class SymbolDragListener: OnSymbolDragListener {
        override fun onAnnotationDragStarted(annotation: Symbol) {
            val isLinearPtSymbol = isLinearPointSymbol(annotation)
        }

        override fun onAnnotationDrag(annotation: Symbol) {
            // The dashed line is redrawn on every drag event, so it follows the point while it
            // moves.
            redrawLayers()

            val isLinearPtSymbol = isLinearPointSymbol(annotation)
            if (isLinearPtSymbol) {
                onLinearPointDragged(annotation)
            }
        }

        /**
         * Syncs the plus markers to the final position, then reports the dropped point with the
         * full ordered list.
         */
        override fun onAnnotationDragFinished(annotation: Symbol) {
            val isLinearPtSymbol = isLinearPointSymbol(annotation)
            if (isLinearPtSymbol) {
                onLinearPointDragged(annotation)

                linearMapDragListener?.onLinearPointDragFinished(annotation.latLng.toMyLatLng(), linearPointsSymbolsList.map { it.latLng.toMyLatLng() })
            }
        }
    }

    inner class SymbolClickListener: OnSymbolClickListener {
        override fun onAnnotationClick(annotation: Symbol) {
            // The timestamp is taken first so the map click that follows this tap is ignored by
            // the 500 ms check.
            symbolClickedTime = System.currentTimeMillis()

            val isLinearPtSymbol = isLinearPointSymbol(annotation)
            if (isLinearPtSymbol) {
                onLinearPointSymbolClick(annotation)
            }

            // The point check and the plus check are independent, and a symbol matches at most one
            // list.
            val isPlus = isPlusSymbol(annotation)
            if (isPlus) {
                val plusSymbol = middlePlusSymbolsList
                    .first { annotation.id == it.symbol.id }
                // The index of the plus's to point is the slot between its two endpoints. Example:
                // in [A,B,C], clicking the (B,C) plus gives index 2, and inserting there yields
                // [A,B,N,C]. onLinearPointAdded then creates the (B,N) and (N,C) pluses.
                val plusSymbolToPointIndex = linearPointsSymbolsList.indexOf(plusSymbol.to)
                // The clicked plus symbol's map annotation is deleted and it is
                // removed from middlePlusSymbolsList.
                symbolManager.delete(plusSymbol.symbol)
                middlePlusSymbolsList.remove(plusSymbol)
                val newSymbol = createNewLinearPointSymbol(annotation.latLng)
                linearPointsSymbolsList.add(plusSymbolToPointIndex, newSymbol)
                onLinearPointAdded(newSymbol)
            }
        }
    }
}
