/*
 * Shows a drone and the user's device on a Mapbox satellite map. The camera starts on the cached
 * device location. Once the style loads, the map registers icons and adds a dashed-line layer, a
 * path-line layer and a drone symbol layer, then marks itself initialized. Each public update call
 * made before that point is stored as a runnable and later posted, in call order, to the
 * main-thread handler. The drone and device positions are shared state, and every update to either
 * redraws the dashed line between them. Pan, rotate and scale gestures record a timestamp that
 * pauses automatic following in zoomToPoint.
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
import androidx.core.content.ContextCompat
import com.lanvatro.sky.R
import com.lanvatro.sky.data.LocalCache
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.ui.findmydrone.CanvasUtil
import com.lanvatro.sky.utils.MapUtils
import com.mapbox.android.gestures.MoveGestureDetector
import com.mapbox.android.gestures.RotateGestureDetector
import com.mapbox.android.gestures.StandardScaleGestureDetector
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.geometry.LatLngQuad
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.offline.OfflineManager
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconRotate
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
import timber.log.Timber

class FindMyDroneMap(private val context: Context, private val mapView: MapView?) {

    // UI COMPONENTS
    private lateinit var mapboxMap: MapboxMap
    /**
     * Created only inside the style-loaded callback, so resetMap called before the style loads
     * would access an uninitialized lateinit.
     */
    private lateinit var symbolManager: SymbolManager

    private lateinit var offlineManager: OfflineManager

    // LINES & POLYGONS CONFIGURATIONS
    private var fillPolygonSource: GeoJsonSource? = null

    // SYMBOLS
    private var selectedLinearPoint: Symbol? = null

    // LINE-BUILDERS LISTS
    private var linearPointsSymbolsList: MutableList<Symbol> = mutableListOf()
    private var middlePlusSymbolsList: MutableList<PlusSymbol> = mutableListOf()

    /**
     * Wall-clock millis of the last pan, rotate or scale gesture. Zero means no gesture yet, so
     * the first zoomToPoint call always moves the camera.
     */
    private var userMoveMapTime: Long = 0L
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Holds calls made before initialization. After they are posted, the list is replaced rather
     * than cleared.
     */
    private var waitingTasks: MutableList<Runnable> = mutableListOf()

    private var droneLocation: MyLatLng? = null
    private var deviceLocation: MyLatLng? = null
    /**
     * Set only after the completion callback returns. Update calls made from inside that callback
     * are therefore still queued, and they run in the drain that follows.
     */
    private var isMapInitialized = false
    private lateinit var style: Style

    private lateinit var pathLineSource: GeoJsonSource
    private lateinit var dashedLineSource: GeoJsonSource
    private lateinit var droneSymbolSource: GeoJsonSource

    private lateinit var droneLayer: SymbolLayer
    private lateinit var rasterLayer: RasterLayer
    /**
     * Null until the first initRgbLayer call. Once it is non-null, rasterLayer and this source are
     * both in the style and must be removed together.
     */
    private var rasterLayerSource: Source? = null

    interface MapInitCompleteCallback {
        fun onMapInitComplete()
    }

    fun initMap(completionCallback: MapInitCompleteCallback) {
        offlineManager = OfflineManager.getInstance(context)
        // With no MapView, nothing below runs and isMapInitialized stays false, so every later
        // update call only adds to waitingTasks.
        if (mapView == null) return
        mapView.getMapAsync { mapboxMap ->

            Timber.d("onMapReady()")
            this@FindMyDroneMap.mapboxMap = mapboxMap

            // The camera is placed before the style loads, so the first frame is already centred
            // on the cached device position at zoom 17.
            val cameraPosition = CameraPosition.Builder()
                .target(LocalCache.getInstance().deviceLocation.locationMapbox)
                .zoom(17.0)
                .build()
            mapboxMap.cameraPosition = cameraPosition

            mapboxMap.setStyle(Style.SATELLITE_STREETS) { style ->
                mapboxMap.uiSettings.isCompassEnabled = false

                // Map is set up and the style has loaded. Now you can add data or make other map adjustments
                this@FindMyDroneMap.style = style
                // The location component needs the loaded style, so it is activated here rather
                // than earlier.
                enableLocationComponent(style)

                // Init icons
                initStyleIcons(style)

                // Init Symbol manager
                symbolManager = SymbolManager(this@FindMyDroneMap.mapView!!, mapboxMap, style)
                initSymbolManager(symbolManager)

                // Init layers
                initDashedLinesLayer()

                // SET EVENT LISTENERS
                var symbolClickedTime = System.currentTimeMillis()

                // Debounce example: a click 0.7 s after setup is handled and resets the timer. A
                // click 0.3 s later returns false, which leaves the event to other listeners
                // instead of consuming it.
                mapboxMap.addOnMapClickListener {
                    if (System.currentTimeMillis() - symbolClickedTime > 500) {
                        onMapClick(it)
                        symbolClickedTime = System.currentTimeMillis()
                        return@addOnMapClickListener true
                    }
                    false
                }
                mapboxMap.addOnFlingListener {
                }

                mapboxMap.addOnCameraMoveListener {
                }

                mapboxMap.addOnMoveListener(object : MapboxMap.OnMoveListener {
                    override fun onMoveBegin(detector: MoveGestureDetector) {}
                    override fun onMove(detector: MoveGestureDetector) {
                        // The same timestamp is written by the rotate and scale listeners below,
                        // so any of the three gestures pauses following.
                        userMoveMapTime = System.currentTimeMillis()
                    }

                    override fun onMoveEnd(detector: MoveGestureDetector) {
                    }
                })
                mapboxMap.addOnRotateListener(object : MapboxMap.OnRotateListener {
                    override fun onRotateBegin(detector: RotateGestureDetector) {
                    }

                    override fun onRotate(detector: RotateGestureDetector) {
                        userMoveMapTime = System.currentTimeMillis()
                    }

                    override fun onRotateEnd(detector: RotateGestureDetector) {
                    }
                })
                mapboxMap.addOnScaleListener(object : MapboxMap.OnScaleListener {
                    override fun onScaleBegin(detector: StandardScaleGestureDetector) {
                    }

                    override fun onScale(detector: StandardScaleGestureDetector) {
                        userMoveMapTime = System.currentTimeMillis()
                    }

                    override fun onScaleEnd(detector: StandardScaleGestureDetector) {
                    }
                })

                // Layers added later draw above earlier ones, so the drone icon sits above the
                // path line, and both sit above the dashed line.
                initPathLineLayer()
                pathLineSource = initPathLineSource()

                droneLayer = initDroneSymbolLayer()
                droneSymbolSource = initDroneSymbolSource()

                // The order matters: flag, then drain. A task posted here sees isMapInitialized
                // true and runs its real body instead of queueing itself again.
                completionCallback.onMapInitComplete()
                isMapInitialized = true
                waitingTasks.forEach { handler.post(it) }
                waitingTasks = mutableListOf()
            }
        }
        // Registered outside the async callback, so failures are logged even when the map never
        // becomes ready.
        this@FindMyDroneMap.mapView.addOnDidFailLoadingMapListener { errorMessage: String? ->
            Timber.e(
                "onDidFailLoadingMap(): %s",
                errorMessage
            )
        }
    }

    /**
     * The raster is placed just under the drone layer, so the drone icon stays visible over the
     * image. This relies on the drone layer already existing, which initialization guarantees.
     */
    private fun initRasterLayer() {
        rasterLayer = RasterLayer(RASTER_LAYER, RASTER_LAYER_SOURCE)
        style.addLayerBelow(rasterLayer, "DRONE_LAYER_ID")
    }

    /**
     * Each call replaces any previous image. The four corners of llq pin the bitmap to the map,
     * and the bitmap can be any size.
     */
    fun initRgbLayer(bitmap: Bitmap, llq: LatLngQuad) {
        if (!isMapInitialized) {
            waitingTasks.add {
                initRgbLayer(bitmap, llq)
            }
            return
        }
        if (rasterLayerSource != null) {
            // The old layer is removed before its source, because that layer still references the
            // source.
            style.removeLayer(rasterLayer)
            style.removeSource(rasterLayerSource!!)
        }
        // A new layer is made on every call, because the previous one was removed from the style.
        initRasterLayer()
        rasterLayerSource = ImageSource(RASTER_LAYER_SOURCE, llq, bitmap)
        style.addSource(rasterLayerSource!!)
    }

    private fun initDroneSymbolLayer(): SymbolLayer {
        return SymbolLayer("DRONE_LAYER_ID", "DRONE_SOURCE_ID").withProperties(
            iconAllowOverlap(true),
            textAllowOverlap(true),
            iconImage(MapIcon.DRONE_IMAGE.iconName)
        ).also {
            style.addLayer(it)
        }
    }

    private fun initDroneSymbolSource(): GeoJsonSource {
        return GeoJsonSource("DRONE_SOURCE_ID").also {
            style.addSource(it)
            // Starts with no features, so no drone icon is shown until updateDroneLocation passes
            // a valid location.
            it.setGeoJson(FeatureCollection.fromFeatures(emptyList()))
        }
    }

    fun updateDroneLocation(location: MyLatLng?, heading: Float? = null) {
        if (!isMapInitialized) {
            waitingTasks.add {
                updateDroneLocation(location, heading)
            }
            return
        }
        // A null or invalid location clears droneLocation and empties the source. This hides the
        // icon, and drawDashedLine then removes the connecting line.
        val collection = if (location != null && location.isValid) {
            droneLocation = location
            FeatureCollection.fromFeatures(
                listOf(
                    Feature.fromGeometry(location.locationMapbox.toPoint())
                )
            )
        } else {
            droneLocation = null
            FeatureCollection.fromFeatures(emptyList())
        }

        // Only non-null is checked here, not validity. The icon is rotated against the map bearing
        // so it keeps a true heading: heading 90 with bearing 30 gives a rotation of 60.
        if (location != null && heading != null) {
            val rotate = mapboxMap.cameraPosition.bearing
            droneLayer.setProperties(
                iconAllowOverlap(true),
                textAllowOverlap(true),
                iconImage(MapIcon.DRONE_IMAGE_HEADING.iconName),
                iconRotate(heading - rotate.toFloat())
            )
        } else {
            // Without a heading, the plain icon is restored and no iconRotate is set.
            droneLayer.setProperties(
                iconAllowOverlap(true),
                textAllowOverlap(true),
                iconImage(MapIcon.DRONE_IMAGE.iconName)
            )
        }

        droneSymbolSource.setGeoJson(collection)
        drawDashedLine()
    }

    fun updateDeviceLocation(location: MyLatLng?) {
        if (!isMapInitialized) {
            waitingTasks.add {
                updateDeviceLocation(location)
            }
            return
        }
        // Invalid locations are stored as null, so drawDashedLine never sees a bad point from this
        // path.
        deviceLocation = if (location == null || !location.isValid) {
            null
        } else {
            location
        }
        drawDashedLine()
    }

    private fun initDashedLinesLayer() {
        // Initialize the LineLayer first.
        val lineLayer = LineLayer("dashed_line_layer", "dashed_line_source").withProperties(
            iconAllowOverlap(false),
            lineCap(Property.LINE_CAP_ROUND),
            lineJoin(Property.LINE_JOIN_ROUND),
            lineWidth(3f),
            lineDasharray(arrayOf(0.5f, 2.5f)),  // Customize the pattern as needed
            lineColor("#4DC771")
        )
        style.addLayer(lineLayer)
        // Starts as a single feature with an empty LineString, which draws nothing until both
        // endpoints are known.
        dashedLineSource = GeoJsonSource(
            "dashed_line_source", FeatureCollection.fromFeatures(
                arrayOf(
                    Feature.fromGeometry(LineString.fromLngLats(emptyList()))
                )
            )
        )
        style.addSource(dashedLineSource)
    }

    private fun initSymbolManager(symbolManager: SymbolManager) {
        symbolManager.iconAllowOverlap = false
    }

    /**
     * Creates a draggable symbol at the point with the normal point icon, through the shared
     * symbolManager, so resetMap's deleteAll removes it.
     */
    private fun createNewLinearPointSymbol(point: LatLng): Symbol {
        return symbolManager.create(
            SymbolOptions()
                .withLatLng(point)
                .withIconImage(MapIcon.POINT_NORMAL.iconName)
                .withDraggable(true)
        )
    }

    private fun redrawLayers() {
        drawDashedLine()
    }

    /**
     * TRACKING camera mode keeps the camera following the device's reported location.
     */
    private fun enableLocationComponent(loadedMapStyle: Style) {
        // Get an instance of the component
        val locationComponent = mapboxMap.locationComponent
        // Activate with options
        locationComponent.activateLocationComponent(
            LocationComponentActivationOptions.builder(context, loadedMapStyle)
                .build()
        )
        // Enable to make component visible
        locationComponent.isLocationComponentEnabled = true
        // Set the component's camera mode
        locationComponent.cameraMode = CameraMode.TRACKING
        // Set the component's render mode
        locationComponent.renderMode = RenderMode.NORMAL
    }

    /**
     * GeoJSON points take longitude first, which is why the arguments are swapped relative to
     * LatLng.
     */
    private fun LatLng.toPoint(): Point {
        return Point.fromLngLat(longitude, latitude)
    }

    private fun MyLatLng.toPoint(): Point {
        return Point.fromLngLat(longitude, latitude)
    }

    private fun LatLng.toMyLatLng(): MyLatLng {
        return MyLatLng(latitude, longitude)
    }

    /**
     * Each MapIcon is registered under its iconName. A resource that is neither a bitmap nor a
     * vector drawable is skipped, so layers referencing that name would show no image.
     */
    private fun initStyleIcons(style: Style) {
        MapIcon.values().forEach { mapIcon ->
            when (val iconDrawable = ContextCompat.getDrawable(context, mapIcon.iconRes)) {
                is BitmapDrawable -> {
                    // The resource is decoded again rather than reusing the drawable's bitmap.
                    val bitmap = BitmapFactory.decodeResource(context.resources, mapIcon.iconRes)
                    style.addImage(mapIcon.iconName, bitmap)
                }

                is VectorDrawable -> {
                    val bitmap = createBitmapFromVectorDrawable(iconDrawable)
                    style.addImage(mapIcon.iconName, bitmap)
                }

                else -> {}
            }
        }
    }

    private fun createBitmapFromVectorDrawable(drawable: VectorDrawable): Bitmap {
        // The bitmap size comes from the drawable's intrinsic size, and the bounds are set to the
        // full canvas so the vector fills it.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun drawDashedLine() {
        val list: MutableList<MyLatLng> = mutableListOf()
        // Both points must be present and valid. Otherwise the list stays empty, and the line is
        // replaced by an empty LineString, which hides it.
        if (droneLocation != null && deviceLocation != null &&
            droneLocation!!.isValid && deviceLocation!!.isValid
        ) {
            // The line runs from device to drone.
            list.add(deviceLocation!!)
            list.add(droneLocation!!)
        }

        dashedLineSource.setGeoJson(
            FeatureCollection.fromFeature(
                Feature.fromGeometry(
                    LineString.fromLngLats(
                        list.map {
                            it.toPoint()
                        }
                    )
                )
            )
        )
    }

    /**
     * Clears all symbols and the lists that track them. The drone, dashed-line, path and raster
     * sources are left as they are.
     */
    fun resetMap() {
        symbolManager.deleteAll()
        middlePlusSymbolsList = mutableListOf()
        linearPointsSymbolsList = mutableListOf()
        selectedLinearPoint = null
    }

    private fun initPathLineLayer() {
        LineLayer("PATH_LINE_LAYER_ID", "PATH_LINE_SOURCE_ID").apply {
            this.setProperties(
                PropertyFactory.lineColor(context.getColor(R.color.white)),
                PropertyFactory.lineWidth(2f),
                PropertyFactory.lineJoin(Property.LINE_JOIN_ROUND)
            )
            style.addLayer(this)
        }
    }

    private fun initPathLineSource(): GeoJsonSource {
        // Starts empty until drawPath supplies points.
        val source = GeoJsonSource("PATH_LINE_SOURCE_ID", FeatureCollection.fromFeatures(emptyArray()))
        style.addSource(source)
        return source
    }

    fun zoomToFitPoints(pointsList: List<MyLatLng>) {
        if (!isMapInitialized) {
            waitingTasks.add {
                zoomToFitPoints(pointsList)
            }
            return
        }
        // Bounds need at least two points.
        if (pointsList.size < 2) return
        // Bounds cover every given point, with 200 px of padding on each side, and the camera
        // eases there over 1000 ms.
        val boundsBuilder = LatLngBounds.Builder()
        pointsList.forEach {
            boundsBuilder.include(MapUtils.convertToMapboxLatLng(it))
        }
        val bounds = boundsBuilder.build()
        val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 200)
        mapboxMap.easeCamera(cameraUpdate, 1000)
    }

    fun zoomToPoint(point: MyLatLng) {
        if (!isMapInitialized) {
            waitingTasks.add {
                zoomToPoint(point)
            }
            return
        }
        // Only follow the point if the user hasn't moved the map in the last 10 seconds
        if (System.currentTimeMillis() - userMoveMapTime > 10_000) {
            // Centres on the point at zoom 16 over 500 ms. For example, with a gesture at time t,
            // a call at t+8 s does nothing and a call at t+11 s moves the camera.
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(with(CanvasUtil) { point.toMapbox() }, 16.0)
            mapboxMap.easeCamera(cameraUpdate, 500)
        }
    }

    /**
     * Replaces the whole path with one LineString made from the points in the given order. An
     * empty list produces an empty line, which clears the drawn path.
     */
    fun drawPath(line: List<MyLatLng>) {
        if (!isMapInitialized) {
            waitingTasks.add {
                drawPath(line)
            }
            return
        }
        val collection = FeatureCollection.fromFeatures(
            arrayOf(
                Feature.fromGeometry(
                    LineString.fromLngLats(line.map { it.locationMapbox.toPoint() })
                )
            )
        )
        pathLineSource.setGeoJson(collection)
    }

    private fun onMapClick(point: LatLng) {
    }
}
