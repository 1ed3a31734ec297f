/*
 * Wraps a Mapbox MapView behind the app's map interfaces. initMap waits for the map and its style,
 * then creates the polygon fill source and layers, the symbol manager, the named icons and the
 * map-click handler; after that, the polygon, polyline, grid, drone, camera-marker and
 * offline-area methods can draw. An editable field polygon lives in innerPoints, closed by
 * repeating its first point, and is mirrored by vertex symbols, a centre drag symbol and
 * edge-midpoint plus symbols; the drag and click listeners keep these in step and report changes
 * to the registered listeners. Offline mode swaps in a second drag listener that reshapes a red
 * rectangular outline from two corner handles, and the listed offline regions and their callback
 * are kept in static fields shared by every instance.
 */
package com.lanvatro.sky.maps;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvatro.sky.R;
import com.lanvatro.sky.data.LocalCache;
import com.lanvatro.sky.data.model.layers.Layer;
import com.lanvatro.sky.models.LineSegment;
import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.models.MyOfflineRegion;
import com.lanvatro.sky.models.MyPolygon;
import com.lanvatro.sky.models.MySymbol;
import com.lanvatro.sky.utils.DownloadRegionUtils;
import com.lanvatro.sky.utils.MapUtils;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolClickListener;
import com.mapbox.mapboxsdk.plugins.annotation.OnSymbolDragListener;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;
import com.mapbox.mapboxsdk.style.layers.CircleLayer;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.Property;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleRadius;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleStrokeColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleStrokeWidth;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconOffset;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconRotate;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineJoin;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth;
import static com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAllowOverlap;

public class MyMapBox implements Map, OfflineMap, FieldLayerMap, RasterLayersMap {

    /**
     * Null until onStyleLoaded stores the loaded style; the layer-drawing methods loadPolyline,
     * loadGridPolyline, updateDroneLocation and resetMap check it and skip their style work while
     * it is null.
     */
    Style style = null;
    private static final String TAG = MyMapBox.class.getSimpleName();
    private static final String DRONE_SOURCE_ID = "source-drone-layer";
    private static final String DRONE_LAYER_ID = "symbol-drone-Layer";
    private static final String CAMERA_SOURCE_ID = "source-camera-layer";
    private static final String CAMERA_LAYER_ID = "symbol-camera-Layer";
    /**
     * Plus-symbol ids are this prefix followed by the edge index. This prefix does not contain
     * POLYGON_POINT, so the contains(POLYGON_POINT) checks that pick out vertex symbols never
     * match a plus symbol.
     */
    private static final String POLYGON_PLUS_POINT = "polygonPlusPoint_";
    private static final String POLYGON_FILL_LAYER_ID = "polygon-fill-layer-id";
    private static final String POLYGON_BORDER_LAYER_ID = "polygon-border-layer-id";
    private static final String POLYGON_SOURCE_ID = "polygon-source-id";
    /**
     * Vertex-symbol ids are this prefix followed by the vertex index (polygonPoint_0,
     * polygonPoint_1, ...); the listeners tell vertices apart from other symbols with contains on
     * this prefix.
     */
    private static final String POLYGON_POINT = "polygonPoint_";
    private static final String POLYGON_DRAG_SIGN = "polygonDragPoint";
    /**
     * Ids of the two offline corner handles; onSymbolDragListenerOffline matches them with equals
     * to decide which rectangle corners move.
     */
    private static final String OFFLINE_SW = "sw";
    private static final String OFFLINE_NE = "ne";
    /**
     * Offset in degrees, added to or subtracted from both latitude and longitude, that separates
     * an offline corner handle from the outline corner drawn beyond it.
     */
    private static final double DIFF = 0.0007;
    private MapView mapView;
    private SymbolManager symbolManager;
    private Map.MapUiController uiController;
    private SymbolLayer droneLayer;
    private SymbolLayer cameraLayer = null;
    private GeoJsonSource droneSource;
    private GeoJsonSource cameraSource;
    /**
     * Symbols currently drawn through the symbol manager. drawPolygonFromPoints clears it and adds
     * the vertex symbols first, in vertex order, so a vertex symbol's index here equals its index
     * in innerPoints; the drag sign and the takeoff symbol come after the vertices. The drag
     * listener depends on that ordering when it calls indexOf.
     */
    private ArrayList<MySymbol> mySymbols = new ArrayList<>();
    private MyLatLng dronePoint = null;
    /**
     * Every picture-point feature added since the last resetMap; each addPicturePointMarker pushes
     * the whole list to the camera source again.
     */
    private ArrayList<Feature> allCameraFeatureList = new ArrayList<>();
    /**
     * MyLatLng copy of innerPoints, closing point included, rebuilt by adjustPolygon;
     * onAnnotationDragFinished centres the drag sign on it.
     */
    List<MyLatLng> innerLatLangs = new ArrayList<>();
    /**
     * Polygon vertices as Mapbox points, with the first point repeated at the end when not empty;
     * null after resetPolygon until the next drawPolygonFromPoints.
     */
    List<Point> innerPoints;
    /**
     * Ring list handed to Polygon.fromLngLats. Its single element is the innerPoints list object
     * itself, so in-place edits to innerPoints show up here without rebuilding it, which
     * adjustPolygon relies on.
     */
    List<List<Point>> latLangs;
    private FeatureCollection newCameraFeatureCollection;
    private ArrayList<MySymbol> plusPointsSymbols = new ArrayList<>();
    private FeatureCollection newFeatureCollection;
    private GeoJsonSource fillSource;
    /**
     * Maps each polygon edge to the plus symbol drawn at its midpoint. The segment endpoints are
     * moved during polygon and vertex drags so that later matching by coordinates keeps working.
     */
    private HashMap<LineSegment, MySymbol> polygonLineSegmentToSymbolMap = new HashMap<>();
    private boolean fieldSelection = false;
    private FieldSelectedListener fieldSelectedListener = null;

    /**
     * Static, so setOfflineCallback and fetchOfflineMaps on any instance replace the callback for
     * all of them.
     */
    private static IOfflineMapCallback offlineMapCallback;
    private static ArrayList<MyOfflineRegion> myOfflineRegions;

    /**
     * Region that drawOfflineArea modes 1 and 2 read; set through setStaticOfflineRegion before
     * those modes are used.
     */
    private static MyOfflineRegion offlineRegion;
    private MySymbol symbolNE;
    private MySymbol symbolSW;

    /**
     * Only stores the view and context; the map, style and symbol manager come later from initMap.
     */
    public MyMapBox(Context context, MapView mMap) {
        this.context = context;
        this.mapView = mMap;
    }

    /**
     * Set by setTakeoffPoint and by dragging the takeoff symbol, and overwritten with the camera
     * target by drawOfflineArea; createDefaultSquare centres on it while it is valid.
     */
    private MyLatLng takeoffPoint;

    private final Context context;
    private MapboxMap mapboxMap;
    private OfflineManager offlineManager;

    private Map.DragListener dragListener;

    private Map.SelectPolygonPointListener selectPolygonPointListener;

    /**
     * The vertex whose icon is "point-drag"; onPolygonPointSymbolClick keeps at most one vertex
     * selected at a time.
     */
    private MySymbol selectedPolygonPoint;

    private Map.PolygonVerticesChangesListener polygonVerticesChangesListener;

    /**
     * Points of the last drawn polyline. In offline modes 2 and 3 this is a closed rectangle in
     * the order NE, NW, SW, SE, NE, and the offline drag listener edits indices 0 to 4 in place
     * before redrawing.
     */
    private List<Point> polylinePoints;

    @Override
    public void enableFieldSelectionState(FieldSelectionStateOptions fieldSelectionStateOptions, FieldSelectedListener fieldSelectedListener) {
        this.fieldSelectedListener = fieldSelectedListener;
        fieldSelection = true;
        fieldsLayer.enableFieldSelectionState(fieldSelectionStateOptions);
    }

    private MySymbol takeoffSymbol;

    private RasterLayers rasterLayers;
    private FieldsLayer fieldsLayer;
    private ForTestsLayer forTestsLayers;

    @Override
    public void disableFieldSelectionState() {
        fieldSelectedListener = null;
        fieldSelection = false;
        fieldsLayer.disableFieldSelectionState();
    }

    @Override
    public boolean isFieldSelectionState() {
        return fieldSelection;
    }

    @Override
    public void resetFieldSelection() {
        fieldsLayer.resetFieldSelection();
    }

    @Override
    public void resetRasterLayer() {
        rasterLayers.reset();
    }

    @Override
    public void setFieldsHaveLayersIds(List<String> ids) {
        fieldsLayer.setFieldsHaveLayers(ids);
    }

    @Override
    public void showLayer(Layer layer) {
        rasterLayers.showLayer(layer);
    }

    public void setOfflineCallback(IOfflineMapCallback callback) {
        MyMapBox.offlineMapCallback = callback;
    }

    public static MyOfflineRegion getStaticOfflineRegion() {
        return offlineRegion;
    }

    public static void setStaticOfflineRegion(MyOfflineRegion offlineRegion) {
        MyMapBox.offlineRegion = offlineRegion;
    }

    /**
     * Both layers read POLYGON_SOURCE_ID, the source that drawPolygonFromPoints and adjustPolygon
     * refill, so the fill and its outline always show the same ring; onStyleLoaded creates that
     * source just before calling this.
     */
    private void initFillLayer(@NonNull Style loadedMapStyle) {
        // Create and style a FillLayer based on the polygon source.
        FillLayer fillLayer = new FillLayer(POLYGON_FILL_LAYER_ID, POLYGON_SOURCE_ID);
        fillLayer.setProperties(
                PropertyFactory.fillOpacity(0.3f),
                PropertyFactory.fillColor(context.getColor(R.color.polygon_fill))
        );
        loadedMapStyle.addLayer(fillLayer);

        LineLayer lineLayer = new LineLayer(POLYGON_BORDER_LAYER_ID, POLYGON_SOURCE_ID);
        lineLayer.setProperties(
                PropertyFactory.lineColor(context.getColor(R.color.polygon_border)),
                PropertyFactory.lineWidth(2f)
        );
        loadedMapStyle.addLayer(lineLayer);
    }

    /**
     * Creates the camera-marker source and layer at most once; it runs after the style loads and
     * again from addPicturePointMarker when either is still missing.
     */
    public void initCameraLayer() {
        if (cameraSource == null)
            cameraSource = initCameraSource();
        if (cameraLayer == null) {
            cameraLayer = new SymbolLayer(CAMERA_LAYER_ID, CAMERA_SOURCE_ID);
            cameraLayer.setProperties(
                    iconAllowOverlap(true),
                    textAllowOverlap(true),
                    iconImage("gps-camera"),
                    iconOffset(new Float[]{0.5f, 0.5f})
            );
            style.addLayer(cameraLayer);
        }
    }

    /**
     * Starts empty; the polygon only appears once drawPolygonFromPoints sets GeoJSON on the
     * returned source, which onStyleLoaded stores in fillSource.
     */
    private GeoJsonSource initFillSource(@NonNull Style loadedMapStyle) {
        newFeatureCollection = FeatureCollection.fromFeatures(new Feature[] {});
        GeoJsonSource source = new GeoJsonSource(POLYGON_SOURCE_ID, newFeatureCollection);
        loadedMapStyle.addSource(source);
        return source;
    }

    /**
     * When no style is loaded yet the source is returned without being added to a style.
     */
    private GeoJsonSource initCameraSource() {
        newCameraFeatureCollection = FeatureCollection.fromFeatures(new Feature[] {});
        GeoJsonSource source = new GeoJsonSource(CAMERA_SOURCE_ID, newCameraFeatureCollection);
        if (style == null) {
           return source;
        }
        style.addSource(source);
        return source;
    }

    @Override
    public void loadPolyline(MyPolygon myPolygon, int color) {
        if (myPolygon == null) {
            polylinePoints = new ArrayList<>(innerPoints);
        } else if (myPolygon.getPolyLineMapBox().size() == 0 && polylinePoints != null && symbolNE != null) {
            Log.d(TAG, "loadPolyline: is have area");
            // Copying into a new ArrayList keeps polylinePoints a list this class can change with
            // set, which the offline drag listener does on every drag event.
            polylinePoints = new ArrayList<>(polylinePoints);
        } else {
            polylinePoints = myPolygon.getPolyLineMapBox();
        }
        // Drawing works on a copy, so later in-place edits of polylinePoints do not change the
        // source built here.
        List<Point> polyPoints = new ArrayList<>(polylinePoints);
        for (Point x : polyPoints) {
            Log.d(TAG, "loadPolyline: " + x.toJson());
        }

        // The points are stored before this check, so a call made before the style loads still
        // leaves them for a later redraw.
        if (style == null)
            return;

        // Each layer is removed before its source because a source still referenced by a layer is
        // not removed; removing both first lets repeated calls replace the line instead of adding
        // duplicates.
        style.removeLayer("linelayer");
        style.removeSource("line-source");
        style.addSource(new GeoJsonSource("line-source",
                FeatureCollection.fromFeatures(new Feature[]{Feature.fromGeometry(LineString.fromLngLats(polyPoints))})));
        style.addLayer(new LineLayer("linelayer", "line-source").withProperties(
                iconAllowOverlap(false),
                lineWidth(1.5f),
                lineColor(color)));

        // With fewer than two points the start and end markers are neither created nor removed, so
        // any from an earlier call stay on the map.
        if (polyPoints.size() >= 2) { // added to check if line have points to find start and end points
            Point startCustomIconDrawablePoint = polyPoints.get(0);
            Point finalPoint = polyPoints.get(polyPoints.size() - 1);
            style.removeLayer("startPointLayer");
            style.removeSource("startPointSource");
            style.addSource(new GeoJsonSource("startPointSource",
                    Feature.fromGeometry(startCustomIconDrawablePoint)));
            // The first point is drawn green and the last red, each as a 6-pixel circle with a
            // white stroke.
            style.addLayer(new CircleLayer("startPointLayer", "startPointSource").withProperties(
                    iconAllowOverlap(false),
                    circleRadius(6f),
                    circleStrokeColor("#ffffff"),
                    circleStrokeWidth(1.5f),
                    circleColor("#4DC871"))
            );
            style.removeLayer("endPointLayer");
            style.removeSource("endPointSource");
            style.addSource(new GeoJsonSource("endPointSource",
                    Feature.fromGeometry(finalPoint)));
            style.addLayer(new CircleLayer("endPointLayer", "endPointSource").withProperties(
                    iconAllowOverlap(false),
                    circleRadius(6f),
                    circleStrokeColor("#ffffff"),
                    circleStrokeWidth(1.5f),
                    circleColor("#FF5959"))
            );
        }

    }

    /**
     * Each inner list becomes one LineString, and all of them share a single source and line
     * layer. The grid points go to a separate circle layer. Both layer and source pairs are
     * removed before being added again, so repeated calls replace the grid.
     */
    public void loadGridPolyline(List<List<MyLatLng>> polygonlinePoints, List<MyLatLng> gridPoints, int colour) {
        List<List<Point>> gridPolyline = MyMapUtils.convertToPointListOfList(polygonlinePoints);

        List<Feature> features = new ArrayList<>();

        for (List<Point> pointList : gridPolyline) {
            features.add(Feature.fromGeometry(LineString.fromLngLats(pointList)));
        }

        // The conversion above runs first, but nothing is stored, so a call made before the style
        // loads draws nothing and is not redone later.
        if (style == null) return;

        style.removeLayer("gridlinelayer");
        style.removeSource("grid-line-source");
        style.removeLayer("gridPointsLayer");
        style.removeSource("gridPointsSource");

        style.addSource(new GeoJsonSource("grid-line-source",
                FeatureCollection.fromFeatures(features)));
        style.addLayer(new LineLayer("gridlinelayer", "grid-line-source").withProperties(
                iconAllowOverlap(false),
                lineCap(Property.LINE_CAP_ROUND),
                lineJoin(Property.LINE_JOIN_ROUND),
                lineWidth(0.75f),
                lineColor(colour)));


        List<Point> gridPointsOnMap = MyMapUtils.convertToPointList(gridPoints);
        List<Feature> gridFeatures = new ArrayList<>();
        for (int i = 0; i < gridPointsOnMap.size(); i++) {
            Point point = gridPointsOnMap.get(i);
            // The first and last grid points get no circle; for five points only indices 1, 2 and
            // 3 are drawn, and for two points or fewer nothing is.
            if (i == 0 || i == gridPointsOnMap.size() - 1) { //first and last point are excluded

            } else {
                gridFeatures.add(Feature.fromGeometry(point));
            }

        }

        style.addSource(new GeoJsonSource("gridPointsSource", FeatureCollection.fromFeatures(gridFeatures)));
        style.addLayer(new CircleLayer("gridPointsLayer", "gridPointsSource").withProperties(
                iconAllowOverlap(true),
                circleRadius(2.5f),
                circleColor(Color.WHITE))
        );
    }

    //return latlngs with order ne, se, sw, nw.
    public List<MyLatLng> convertRectToPoints(Rect rect) {
        // Screen y grows downward, so rect.top projects to the northern edge only while the map
        // bearing is zero; drawOfflineArea turns rotation gestures off for that reason.
        PointF ne = new PointF(rect.right, rect.top);
        PointF se = new PointF(rect.right, rect.bottom);
        PointF sw = new PointF(rect.left, rect.bottom);
        PointF nw = new PointF(rect.left, rect.top);

        LatLng latLngNE = mapboxMap.getProjection().fromScreenLocation(ne);
        LatLng latLngSE = mapboxMap.getProjection().fromScreenLocation(se);
        LatLng latLngSW = mapboxMap.getProjection().fromScreenLocation(sw);
        LatLng latLngNW = mapboxMap.getProjection().fromScreenLocation(nw);

        List<MyLatLng> myLatLngList = new ArrayList<>();
        myLatLngList.add(new MyLatLng(latLngNE)); //ne
        myLatLngList.add(new MyLatLng(latLngSE)); // se
        myLatLngList.add(new MyLatLng(latLngSW)); // sw
        myLatLngList.add(new MyLatLng(latLngNW)); // nw

        return myLatLngList;
    }

    @Override
    public void loadPolygon(MyPolygon polygon, boolean editable) {
        if (mapboxMap == null) { //map is not ready
            return;
        }

        if (polygon == null && innerPoints != null && !innerPoints.isEmpty()) {
            return; //already have polygon, don't override it.
        }

        // Clears only the stored drone position; the drone layer and source stay as they are.
        dronePoint = null;
        drawPolygonFromPoints(polygon == null ? createDefaultSquare() : polygon.getPoints(), editable);
    }

    /**
     * Rebuilds the whole editable polygon from the given vertices: every symbol in the manager is
     * deleted, vertex symbols are recreated with the ids polygonPoint_0 onward, the drag sign and
     * plus symbols are added when editable, innerPoints is rebuilt and closed, and the fill source
     * and area text are refreshed.
     */
    private void drawPolygonFromPoints(List<MyLatLng> latLngs, boolean editable) {
        clearAllSymbols();
        MySymbol mySymbol;
        List<MySymbol> symbolOptions = new ArrayList<>();
        int count = 0;
        innerPoints = new ArrayList<>();
        for (MyLatLng polypoint : latLngs) {
            mySymbol = new MySymbol(symbolManager, POLYGON_POINT + count++, "point-normal", polypoint, editable);
            symbolOptions.add(mySymbol);
            mySymbols.add(mySymbol);
            // The point is read back from the symbol's position rather than from the input vertex,
            // so innerPoints matches what the vertex symbols show.
            Point point = Point.fromLngLat(mySymbol.getLatLng().getLongitude(), mySymbol.getLatLng().getLatitude());
            innerPoints.add(point);
        }

        // Non-editable polygons get neither the centre drag sign nor the plus symbols, so they
        // cannot be moved or gain vertices.
        if (editable) {
            drawDragSymbol(latLngs);

            drawPlusSymbols(latLngs);
        }

        latLangs = new ArrayList<>();
        // Four vertices give five points here, the last being the first repeated. With no vertices
        // latLangs stays empty and the feature is a polygon with no rings.
        if (!innerPoints.isEmpty()) { //complete the polygon first point to last point
            innerPoints.add(innerPoints.get(0)); // to close the polygon
            latLangs.add(innerPoints);
        }
        List<Feature> featureList = new ArrayList<>();
        featureList.add(Feature.fromGeometry(Polygon.fromLngLats(latLangs)));
        newFeatureCollection = FeatureCollection.fromFeatures(featureList);

        // Before the style loads fillSource is null, so only the lists are rebuilt and nothing is
        // drawn until a later update.
        if (fillSource != null) {
            fillSource.setGeoJson(newFeatureCollection);
        }

        if (uiController != null) {
            uiController.updateFieldSizeTextView(MyPolygon.fromMapBoxListPoints(innerPoints));
        }
    }


    /**
     * Builds one segment per edge, the closing edge included; four vertices give segments 0-1,
     * 1-2, 2-3 and 3-0. Each segment gets a non-draggable plus symbol at its midpoint, with id
     * polygonPlusPoint_ followed by the segment index, and is recorded in
     * polygonLineSegmentToSymbolMap for later click and drag matching.
     */
    private void drawPlusSymbols(List<MyLatLng> polypoints) {
        // =================== CLEAR ALL PLUS SYMBOLS==============
        clearAllPlusSymbols();
        //==========================================================

        // ================CREATE PLUS SYMBOLS=============
        plusPointsSymbols = new ArrayList<>();
        List<LineSegment> lineSegments = new ArrayList<>();
        for (int i = 0; i < polypoints.size(); i++) {
            MyLatLng pointA, pointB;
            if (i == polypoints.size() - 1) {
                pointA = polypoints.get(i);
                pointB = polypoints.get(0);
            } else {
                pointA = polypoints.get(i);
                pointB = polypoints.get(i + 1);
            }
            LineSegment lineSegment = new LineSegment(new MyLatLng(pointA), new MyLatLng(pointB));
            lineSegments.add(lineSegment);
        }
        for (int i = 0; i < lineSegments.size(); i++) {
            LineSegment lineSegment = lineSegments.get(i);
            MySymbol mySymbol = new MySymbol(symbolManager, POLYGON_PLUS_POINT + i, "polygon-plus", lineSegment.getMiddlePoint(), false);
            plusPointsSymbols.add(mySymbol);
            polygonLineSegmentToSymbolMap.put(lineSegment, mySymbol);
        }
    }

    /**
     * Deletes the plus symbols from the manager but leaves the list and the segment map untouched;
     * drawPlusSymbols replaces the list right after calling this.
     */
    private void clearAllPlusSymbols() {
        if (plusPointsSymbols != null && !plusPointsSymbols.isEmpty()) {
            for (MySymbol mySymbol : plusPointsSymbols) {
                symbolManager.delete(mySymbol.getSymbol());
            }
        }
    }

    /**
     * The drag sign is added only for more than two vertices, so it is always computed from a
     * non-empty list; it is draggable and is registered in mySymbols after the vertices.
     */
    private void drawDragSymbol(List<MyLatLng> polypoints) {
        if (polypoints.size() > 2) {
            MyLatLng centerPoint = getGeoCenter(polypoints);
            MySymbol mySymbol = new MySymbol(symbolManager, POLYGON_DRAG_SIGN, "polygon-drag", centerPoint, true);
            mySymbols.add(mySymbol);
        }
    }

    /**
     * Plain mean of latitudes and longitudes, not an area centroid; vertices (0,0), (0,2), (2,2),
     * (2,0) give (1,1). An empty list would divide zero by zero and give NaN.
     */
    private MyLatLng getGeoCenter(List<MyLatLng> polypoints) {
        double latc = 0;
        double longc = 0;
        for (MyLatLng polypoint : polypoints) {
            latc += polypoint.getLatitude();
            longc += polypoint.getLongitude();
        }
        return new MyLatLng(latc / polypoints.size(), longc / polypoints.size());
    }

    public List<MyLatLng> createDefaultSquare() {
        return MapUtils.createSquareAroundPoint(getTakeoffPointElseMapCenterPoint());
    }

    /**
     * Falls back to the current camera target when no valid takeoff point is set.
     */
    public MyLatLng getTakeoffPointElseMapCenterPoint() {
        return (takeoffPoint != null && takeoffPoint.isValid()) ? takeoffPoint : getMapCenterPoint();
    }

    public MyLatLng getMapCenterPoint() {
        return new MyLatLng(mapboxMap.getCameraPosition().target.getLatitude(), mapboxMap.getCameraPosition().target.getLongitude());
    }

    /**
     * Removing and then re-adding each listener leaves exactly one registration of it whether or
     * not it was already attached. deleteAll removes every symbol the manager holds, and the three
     * collections are cleared so the vertex-index ordering of mySymbols starts again from zero.
     */
    private void clearAllSymbols() {
        // Remove listeners
        symbolManager.removeDragListener(onSymbolDragListener);

        //Attach listeners
        symbolManager.addDragListener(onSymbolDragListener);

        // Delete all
        symbolManager.deleteAll();
        mySymbols.clear();
        plusPointsSymbols.clear();
        polygonLineSegmentToSymbolMap.clear();

        //Remove single point listeners
        symbolManager.removeClickListener(onSymbolClickListener);
        symbolManager.addClickListener(onSymbolClickListener);
    }

    @Override
    public void initMap(final Context context, MapInitCompleteCallback callBack, MapUiController uiController) {
        offlineManager = OfflineManager.getInstance(context);
        this.uiController = uiController;

        if (mapView == null) {
            return;
        }
        mapView.setVisibility(View.VISIBLE);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final MapboxMap mapboxMap) {
                Timber.d("onMapReady()");
                MyMapBox.this.mapboxMap = mapboxMap;
                // The camera starts on the cached device location at zoom 17 before the style
                // finishes loading.
                mapboxMap.setCameraPosition(new CameraPosition.Builder().target(LocalCache.getInstance().getDeviceLocation().getLocationMapbox()).zoom(17.0).build());
                // Set the style after mMapboxMap gets initialized
                mapboxMap.setStyle("mapbox://styles/mapbox/satellite-streets-v11", new Style.OnStyleLoaded() {
                    @Override
                    public void onStyleLoaded(Style style) {

                        // The style is stored before the helpers below run because setSymbolDrag,
                        // initCameraLayer and initCameraSource read the field rather than the
                        // parameter.
                        MyMapBox.this.style = style;
                        mapboxMap.getUiSettings().setCompassEnabled(false);

                        Timber.tag(TAG).d("onStyleLoaded: inner");
                        fieldsLayer = new FieldsLayer(context, style, mapboxMap);
                        rasterLayers = new RasterLayers(context, style, mapboxMap);
                        forTestsLayers = new ForTestsLayer(context, style, mapboxMap);

                        // The polygon source is created before the layers that read from it.
                        fillSource = initFillSource(style);
                        initFillLayer(style);
                        SymbolLayer polygonPointsLayer = new SymbolLayer("symbolLayer", "source-layer");
                        // Needs mapboxMap and style already set, since the symbol manager is built
                        // from both.
                        setSymbolDrag();
                        enableLocationComponent(style);
                        // Registers every icon name used by the symbols and symbol layers here; a
                        // symbol whose icon name has no registered image shows no icon.
                        style.addImage("point-selected", BitmapFactory.decodeResource(context.getResources(), R.drawable.selected_vertex));
                        style.addImage("point-normal", BitmapFactory.decodeResource(context.getResources(), R.drawable.unselected_vertex_2));
                        style.addImage("point-drag", BitmapFactory.decodeResource(context.getResources(), R.drawable.selected_vertex_2));
                        style.addImage("polygon-drag", BitmapFactory.decodeResource(context.getResources(), R.drawable.drag_icon));
                        style.addImage("drone-image", BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.drone_marker));
                        style.addImage("drone-image-heading", BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.ic_drone));
                        style.addImage("gps-camera", BitmapFactory.decodeResource(
                                context.getResources(), R.drawable.camera_marker));
                        style.addImage("north-east", BitmapFactory.decodeResource(
                                context.getResources(), R.mipmap.north_east));
                        style.addImage("south-west", BitmapFactory.decodeResource(
                                context.getResources(), R.mipmap.south_west));
                        style.addImage("take-off", BitmapFactory.decodeResource(context.getResources(), R.drawable.landing_pad));
                        style.addImage("polygon-plus", BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_polygon_plus));
                        // In field-selection state every map click is consumed by returning true,
                        // whether or not it hit a field; otherwise returning false lets the map
                        // handle the click as usual.
                        mapboxMap.addOnMapClickListener(point -> {
                            if (isFieldSelectionState()) {
                                com.lanvatro.sky.data.model.fields.Feature selectedField = fieldsLayer.handleClickOnField(point);
                                if (selectedField != null && MyMapBox.this.fieldSelectedListener != null) {
                                    Timber.d(selectedField.toString());
                                    MyMapBox.this.fieldSelectedListener.onFieldSelected(selectedField);
                                }
                                return true;
                            }
                            return false;
                        });

                        Timber.d("styleURL: %s", mapboxMap.getStyle().getUri());
                        // The camera layer is set up before the completion callback so
                        // addPicturePointMarker works as soon as callers hear the map is ready.
                        initCameraLayer();
                        if (callBack != null)
                            callBack.onMapInitComplete();
                    }
                });

            }
        });

        // A load failure is only logged; callBack is not invoked in that case.
        mapView.addOnDidFailLoadingMapListener(new MapView.OnDidFailLoadingMapListener() {
            @Override
            public void onDidFailLoadingMap(String errorMessage) {
                Timber.e("onDidFailLoadingMap(): %s", errorMessage);
            }
        });
    }

    public MapboxMap getMapboxMap() {
        return mapboxMap;
    }

    /**
     * Shows the device location and puts the camera in tracking mode, so the camera follows
     * location updates.
     */
    @SuppressWarnings({"MissingPermission"})
    private void enableLocationComponent(Style loadedMapStyle) {

        // Get an instance of the component
        LocationComponent locationComponent = mapboxMap.getLocationComponent();

        // Activate the LocationComponent with options
        locationComponent.activateLocationComponent(
                LocationComponentActivationOptions.builder(context, loadedMapStyle).build());
// Enable to make the LocationComponent visible
        locationComponent.setLocationComponentEnabled(true);
        locationComponent.setCameraMode(CameraMode.TRACKING);
        locationComponent.setRenderMode(RenderMode.NORMAL);
    }

    @Override
    public void drawFields(com.lanvatro.sky.data.model.fields.FeatureCollection feilds) {
        fieldsLayer.drawFields(feilds);
    }

    public void drawForTestPolygon(MyPolygon polygon) {
        forTestsLayers.drawTestPolygon(polygon);
    }

    /**
     * Refreshes innerLatLangs from innerPoints and pushes the current ring to the fill source.
     * Callers must have edited innerPoints in place, because latLangs wraps that same list object;
     * no symbols are touched here.
     */
    private void adjustPolygon() {
        innerLatLangs.clear();
        for (Point polypoint : innerPoints) {
            innerLatLangs.add(new MyLatLng(polypoint.latitude(), polypoint.longitude()));
        }

        List<Feature> featureList = new ArrayList<>();
        featureList.add(Feature.fromGeometry(Polygon.fromLngLats(latLangs)));
        newFeatureCollection = FeatureCollection.fromFeatures(featureList);

        if (fillSource != null) {
            fillSource.setGeoJson(newFeatureCollection);
        }
    }

    /**
     * Used only in offline modes 2 and 3, where mySymbols holds just the two corner handles. Each
     * drag event moves the matching corner of the rectangle in polylinePoints (NE, NW, SW, SE, NE)
     * and redraws it.
     */
    OnSymbolDragListener onSymbolDragListenerOffline = new OnSymbolDragListener() {
        @Override
        public void onAnnotationDragStarted(Symbol annotation) {
        }

        @Override
        public void onAnnotationDrag(Symbol annotation) {
            Log.d(TAG, "onAnnotationDrag: " + annotation.getId());
            MySymbol selectSymbol = null;

            for (MySymbol mySymbol : mySymbols) {
                if (mySymbol.getAnnotationId() == annotation.getId()) {
                    selectSymbol = mySymbol;
                    break;
                }
            }

            if (selectSymbol.getId().equals(OFFLINE_NE)) {
                Log.d(TAG, "onAnnotationDrag: selectSymbol is from OffLine " + "3 " + OFFLINE_NE);
                // The outline corner sits DIFF beyond the handle. Dragging NE to latitude 10.0,
                // longitude 20.0 puts point 0 and its closing copy 4 at 10.0007, 20.0007; NW (1)
                // takes the new latitude and keeps its longitude, and SE (3) takes the new
                // longitude and keeps its latitude.
                Point newPoint = Point.fromLngLat(annotation.getLatLng().getLongitude() + DIFF, annotation.getLatLng().getLatitude() + DIFF);
                polylinePoints.set(0, newPoint);//NE
                polylinePoints.set(1, Point.fromLngLat(polylinePoints.get(1).longitude(), newPoint.latitude()));
                polylinePoints.set(3, Point.fromLngLat(newPoint.longitude(), polylinePoints.get(3).latitude()));
                polylinePoints.set(4, newPoint);

                // An empty polygon sends loadPolyline down its branch that redraws the points
                // edited above instead of replacing them.
                loadPolyline(new MyPolygon(new ArrayList<>()), Color.RED);
            } else if (selectSymbol.getId().equals(OFFLINE_SW)) {
                Log.d(TAG, "onAnnotationDrag: selectSymbol is from OffLine SE");
                // Mirror of the NE case: SW (2) moves to the handle minus DIFF, SE (3) takes the
                // new latitude and NW (1) the new longitude, while NE and its closing copy stay
                // where they are.
                Point newPoint = Point.fromLngLat(annotation.getLatLng().getLongitude() - DIFF, annotation.getLatLng().getLatitude() - DIFF);
                polylinePoints.set(2, newPoint);//SW
                polylinePoints.set(3, Point.fromLngLat(polylinePoints.get(3).longitude(), newPoint.latitude()));
                polylinePoints.set(1, Point.fromLngLat(newPoint.longitude(), polylinePoints.get(1).latitude()));
                loadPolyline(new MyPolygon(new ArrayList<>()), Color.RED);
            }
        }

        @Override
        public void onAnnotationDragFinished(Symbol annotation) {

        }
    };

    /**
     * Main drag handler for the editable polygon and the takeoff symbol. Drag start records which
     * kind of symbol is dragged; each drag event moves the polygon, a vertex or the takeoff point;
     * drag end reports the change to dragListener and resets the per-drag fields below.
     */
    OnSymbolDragListener onSymbolDragListener = new OnSymbolDragListener() {

        protected boolean isTakeoffPoint = false;
        protected boolean isPolygonPoint = false;
        protected boolean isPolygonDrag = false;
        protected MySymbol draggedSymbol = null;
        protected Point dragLastPoint = null;
        private LatLng polygonDraggedPointInitial = null;
        private LatLng polygonDraggedPointLast = null;
        private List<MyLatLng> newPolygonPoints = null;

        @Override
        public void onAnnotationDragStarted(Symbol annotation) {
            // Sets the three is* flags from the dragged symbol's id; a symbol not found in
            // mySymbols leaves them false, since drag end always resets them.
            draggedSymbol = detectSymbolAndType(annotation);
            dragLastPoint = annotation.getGeometry();

            // Starting to drag a vertex toggles its selection exactly as a click does, so
            // listeners hear about it before the drag moves anything.
            for (MySymbol mySymbol : mySymbols) {
                if (mySymbol.getAnnotationId() == annotation.getId() && mySymbol.getId().contains(POLYGON_POINT)) {
                    onPolygonPointSymbolClick(mySymbol);
                    break;
                }
            }

            // The vertex's starting position is what the plus symbols and segments are matched
            // against for the whole drag.
            if (isPolygonPoint) {
                polygonDraggedPointInitial = annotation.getLatLng();
            }
        }

        @Override
        public void onAnnotationDrag(Symbol annotation) {
            if (isPolygonDrag) {
                dragPolygon(annotation);
            }
            if (isPolygonPoint) {
                Point newPoint = Point.fromLngLat(annotation.getLatLng().getLongitude(), annotation.getLatLng().getLatitude());
                // indexOf gives the vertex index because vertex symbols come first in mySymbols.
                // The closing point is rewritten too, so dragging vertex 0 of four updates
                // positions 0 and 4.
                innerPoints.set(mySymbols.indexOf(draggedSymbol), newPoint);
                innerPoints.set(innerPoints.size() - 1, innerPoints.get(0)); // to close the polygon
                adjustPolygon();
                polygonDraggedPointLast = annotation.getLatLng();
                // Each plus symbol whose edge ends at the starting position moves to the midpoint
                // between the new position and the edge's other end. The segments themselves keep
                // their old endpoints until drag end, so matching against the starting position
                // works on every event.
                if (polygonDraggedPointInitial != null) {
                    MyLatLng fromPoint = new MyLatLng(polygonDraggedPointInitial.getLatitude(), polygonDraggedPointInitial.getLongitude());
                    MyLatLng toPoint = new MyLatLng(annotation.getLatLng().getLatitude(), annotation.getLatLng().getLongitude());

                    for (java.util.Map.Entry<LineSegment, MySymbol> lineSegmentSymbolEntry : polygonLineSegmentToSymbolMap.entrySet()) {
                        LineSegment lineSegment = lineSegmentSymbolEntry.getKey();
                        MySymbol mySymbol = lineSegmentSymbolEntry.getValue();
                        if (lineSegment.getA().equals(fromPoint)) {
                            mySymbol.setLatLang(new LineSegment(toPoint, lineSegment.getB()).getMiddlePoint().getLocationMapbox());
                        } else if (lineSegment.getB().equals(fromPoint)) {
                            mySymbol.setLatLang(new LineSegment(lineSegment.getA(), toPoint).getMiddlePoint().getLocationMapbox());
                        }
                    }
                }
            } else if (isTakeoffPoint) {
                takeoffPoint = new MyLatLng(annotation.getLatLng().getLatitude(), annotation.getLatLng().getLongitude());
            }
            if (uiController != null) {
                uiController.updateFieldSizeTextView(MyPolygon.fromMapBoxListPoints(innerPoints));
            }
        }

        // Moves everything by the change since the previous drag event. Removing from the front
        // and appending the shifted point size times leaves innerPoints in its original order, and
        // since it is the same list object latLangs sees the change. Vertex symbols, plus symbols
        // and segment endpoints get the same shift, so later matches by coordinates still work.
        private void dragPolygon(Symbol annotation) {
            double changeLng = annotation.getLatLng().getLongitude() - dragLastPoint.longitude();
            double changeLat = annotation.getLatLng().getLatitude() - dragLastPoint.latitude();

            // Storing the current position makes the next event's change incremental; without this
            // each event would add the total drag distance again.
            dragLastPoint = annotation.getGeometry();
            int innerPointsSize = innerPoints.size();

            for (int i = 0; i < innerPointsSize; i++) {
                Point polygonPoint = innerPoints.remove(0);
                Point newPoint = Point.fromLngLat(polygonPoint.longitude() + changeLng, polygonPoint.latitude() + changeLat);
                innerPoints.add(newPoint);
            }
            List<MyLatLng> newPolygonList = new ArrayList<>();

            for (MySymbol mySymbol : mySymbols) {
                if (mySymbol.getId().contains(POLYGON_POINT)) {
                    double newLatitude = mySymbol.getLatLng().getLatitude() + changeLat;
                    double newLongitude = mySymbol.getLatLng().getLongitude() + changeLng;
                    newPolygonList.add(new MyLatLng(newLatitude, newLongitude));
                    mySymbol.setLatLang(new LatLng(newLatitude, newLongitude));
                }
            }
            for (MySymbol mySymbol : plusPointsSymbols) {
                double newLatitude = mySymbol.getLatLng().getLatitude() + changeLat;
                double newLongitude = mySymbol.getLatLng().getLongitude() + changeLng;
                mySymbol.setLatLang(new LatLng(newLatitude, newLongitude));
            }

            for (LineSegment lineSegment : polygonLineSegmentToSymbolMap.keySet()) {
                lineSegment.setA(new MyLatLng(lineSegment.getA().getLatitude() + changeLat, lineSegment.getA().getLongitude() + changeLng));
                lineSegment.setB(new MyLatLng(lineSegment.getB().getLatitude() + changeLat, lineSegment.getB().getLongitude() + changeLng));
            }
            adjustPolygon();

            newPolygonPoints = newPolygonList;
        }

        // Matches the annotation to its MySymbol by annotation id and sets the three flags from
        // that symbol's id: vertex by prefix, takeoff and drag sign by exact id.
        private MySymbol detectSymbolAndType(Symbol annotation) {
            for (MySymbol mySymbol : mySymbols) {
                if (mySymbol.getAnnotationId() == annotation.getId()) {
                    isPolygonPoint = mySymbol.getId().contains(POLYGON_POINT);
                    isTakeoffPoint = mySymbol.getId().equals(MySymbol.TAKEOFF_SYMBOL);
                    isPolygonDrag = mySymbol.getId().equals(POLYGON_DRAG_SIGN);
                    return mySymbol;
                }
            }
            return null;
        }

        @Override
        public void onAnnotationDragFinished(Symbol annotation) {

            // A dragged vertex goes back to the normal icon when released.
            for (MySymbol mySymbol : mySymbols) {
                if (mySymbol.getAnnotationId() == annotation.getId() && mySymbol.getId().contains(POLYGON_POINT)) {
                    annotation.setIconImage("point-normal");
                }
            }
            // The whole-polygon drag is reported once on release with the vertex positions
            // collected on the last drag event.
            if (isPolygonDrag && newPolygonPoints != null && dragListener != null) {
                dragListener.onPolygonDragged(newPolygonPoints);
            }

            // Both positions must exist, which means at least one drag event happened; the drag
            // sign is then moved to the mean of the updated vertex list.
            if (isPolygonPoint && polygonDraggedPointInitial != null && polygonDraggedPointLast != null) {
                MyLatLng beforeDragLatlng = new MyLatLng(polygonDraggedPointInitial.getLatitude(), polygonDraggedPointInitial.getLongitude());
                MyLatLng afterDragLatLng = new MyLatLng(polygonDraggedPointLast.getLatitude(), polygonDraggedPointLast.getLongitude());

                if (dragListener != null) {
                    dragListener.onPolygonPointDragged(beforeDragLatlng, afterDragLatLng);
                }
                //update drag point to center
                MySymbol polygonDragPoint = null;
                for (MySymbol mySymbol : mySymbols) {
                    if (mySymbol.getId().equals(POLYGON_DRAG_SIGN)) {
                        polygonDragPoint = mySymbol;
                    }
                }
                polygonDragPoint.setLatLang(getGeoCenter(innerLatLangs).getLocationMapbox());
            }

            // Segment endpoints move to the release position so the next vertex drag and
            // plus-symbol click match the new coordinates; the plus symbols themselves were
            // already moved during the drag.
            if (isPolygonPoint && polygonDraggedPointInitial != null) {
                MyLatLng beforeDragLatlng = new MyLatLng(polygonDraggedPointInitial.getLatitude(), polygonDraggedPointInitial.getLongitude());
                MyLatLng afterDragLatLng = new MyLatLng(annotation.getLatLng().getLatitude(), annotation.getLatLng().getLongitude());

                for (LineSegment lineSegment : polygonLineSegmentToSymbolMap.keySet()) {
                    if (lineSegment.getA().equals(beforeDragLatlng)) {
                        lineSegment.setA(afterDragLatLng);
                    } else if (lineSegment.getB().equals(beforeDragLatlng)) {
                        lineSegment.setB(afterDragLatLng);
                    }
                }
            }
            if (isTakeoffPoint && draggedSymbol != null) {
                draggedSymbol.getSuperLatLng();
            }

            // Every per-drag field is reset so the next drag starts with no leftover type flags or
            // positions.
            newPolygonPoints = null;
            polygonDraggedPointInitial = null;
            polygonDraggedPointLast = null;
            isTakeoffPoint = false;
            isPolygonPoint = false;
            isPolygonDrag = false;
            draggedSymbol = null;
            dragLastPoint = null;

            if (uiController != null) {
                uiController.updateFieldSizeTextView(MyPolygon.fromMapBoxListPoints(innerPoints));
            }
        }
    };

    /**
     * A click on a vertex toggles its selection, and a click on a plus symbol inserts a new vertex
     * at that edge's midpoint.
     */
    OnSymbolClickListener onSymbolClickListener = new OnSymbolClickListener() {


        @Override
        public void onAnnotationClick(Symbol symbol) {

            for (MySymbol mySymbol : mySymbols) {
                if (mySymbol.getAnnotationId() == symbol.getId() && mySymbol.getId().contains(POLYGON_POINT)) {
                    onPolygonPointSymbolClick(mySymbol);
                    break;
                }
            }

            for (MySymbol mySymbol : plusPointsSymbols) {
                if (mySymbol.getAnnotationId() == symbol.getId()) {
                    onPolygonPlusPointClick(mySymbol);
                    break;
                }
            }
        }

    };

    /**
     * Finds the edge whose midpoint equals the clicked plus symbol's position, locates both ends
     * among the vertices, and inserts the midpoint between them. For vertices P0..P3 and the P1-P2
     * edge the ends are at 1 and 2, so the point is inserted at 2, giving P0, P1, M, P2, P3. For
     * the closing edge P3-P0 the indices are 3 and 0, so the point is appended instead. The
     * polygon is then redrawn, selection cleared and listeners told.
     */
    private void onPolygonPlusPointClick(MySymbol mySymbol) {
        MyLatLng addedLatLng = mySymbol.getSuperLatLng();
        //first get all original points

        List<MyLatLng> originalPoints = new ArrayList<>();
        // innerPoints repeats the first vertex at the end, so the last point is skipped to get the
        // distinct vertices.
        for (int i = 0; i < innerPoints.size() - 1; i++) { //don't to take last point because it the same as the first point in polygon
            originalPoints.add(MapUtils.mapboxPointToMyLatLng(innerPoints.get(i)));
        }
        //get points A B of line because original points doesn't have this points
        for (LineSegment lineSegment : polygonLineSegmentToSymbolMap.keySet()) { //find the clicked point in lines maps later find the point A and B of line in points
            if (lineSegment.getMiddlePoint().equals(addedLatLng)) {
                MyLatLng A = lineSegment.getA();
                MyLatLng B = lineSegment.getB();

                int indexOfA = -1;
                int indexOfB = -1;
                for (int i = 0; i < originalPoints.size(); i++) {
                    if (originalPoints.get(i).equals(A)) {
                        indexOfA = i;
                    }
                    if (originalPoints.get(i).equals(B)) {
                        indexOfB = i;
                    }
                }
                // If either end no longer equals a current vertex, the click is ignored and the
                // polygon is left unchanged.
                if (indexOfA == -1 || indexOfB == -1) {
                    return;
                }
                int index = Math.max(indexOfA, indexOfB);
                int minIndex = Math.min(indexOfA, indexOfB);
                if (index == originalPoints.size() - 1 && minIndex == 0) { //A is last point and B is first point so index is last point
                    originalPoints.add(addedLatLng);
                } else {
                    originalPoints.add(index, addedLatLng);
                }
                drawPolygonFromPoints(originalPoints, true);

                if (selectedPolygonPoint != null) {
                    if (selectPolygonPointListener != null) {
                        selectPolygonPointListener.onDragPointUnselected(selectedPolygonPoint.getSuperLatLng());
                    }
                    selectedPolygonPoint = null;
                }
                if (polygonVerticesChangesListener != null) {
                    polygonVerticesChangesListener.onNewVertexAdded(originalPoints, addedLatLng);
                }
                break;
            }
        }
    }

    /**
     * Toggles a vertex between "point-normal" and "point-drag". A different previously selected
     * vertex gets the normal icon and is dropped first, so at most one stays selected. The
     * listener hears about a selection with the selected position, or about an unselection with
     * the clicked vertex's position; an icon other than the two names changes nothing but still
     * notifies.
     */
    private void onPolygonPointSymbolClick(MySymbol mySymbol) {
        Symbol symbol = mySymbol.getSymbol();
        if (selectedPolygonPoint != null && !mySymbol.getId().equals(selectedPolygonPoint.getId())) {
            selectedPolygonPoint.getSymbol().setIconImage("point-normal");
            selectedPolygonPoint = null;
        }

        if (symbol.getIconImage().equals("point-drag")) {
            symbol.setIconImage("point-normal");
            if (selectedPolygonPoint != null && mySymbol.getId().equals(selectedPolygonPoint.getId())) {
                selectedPolygonPoint = null;
            }
        } else if (symbol.getIconImage().equals("point-normal")) {
            symbol.setIconImage("point-drag");
            selectedPolygonPoint = mySymbol;
        }

        if (selectPolygonPointListener != null) {
            if (selectedPolygonPoint == null) {
                selectPolygonPointListener.onDragPointUnselected(mySymbol.getSuperLatLng());
            } else {
                selectPolygonPointListener.onDragPointSelected(selectedPolygonPoint.getSuperLatLng());
            }
        }
        symbolManager.update(symbol);
    }

    /**
     * The manager is created once and reused. Removing each listener before adding it again leaves
     * exactly one registration, however often this runs.
     */
    private void setSymbolDrag() {
        // Create a SymbolManager instance
        if (symbolManager == null)
            symbolManager = new SymbolManager(mapView, mapboxMap, style);
        symbolManager.setIconAllowOverlap(false);
        symbolManager.removeClickListener(onSymbolClickListener);
        symbolManager.removeDragListener(onSymbolDragListener);
        symbolManager.addClickListener(onSymbolClickListener);
        symbolManager.addDragListener(onSymbolDragListener);
    }

    @Override
    public void setTakeoffPoint(MyLatLng myLatLng, boolean canMove) {
        Timber.tag("TAKEOFF_LOC").d("map.setTakeoffPoint() draggable=%s", canMove);

        if (myLatLng != null) {
            Timber.tag("TAKEOFF_LOC").d("takeoffPoint = location");
            takeoffPoint = myLatLng;
            mapboxMap.setCameraPosition(new CameraPosition.Builder(mapboxMap.getCameraPosition()).target(takeoffPoint.getLocationMapbox()).build());
        } else {
            Timber.tag("TAKEOFF_LOC").d("takeoffPoint = camera");
            takeoffPoint = new MyLatLng(mapboxMap.getCameraPosition().target.getLatitude(), mapboxMap.getCameraPosition().target.getLongitude());
        }
        if (takeoffSymbol != null) {
            symbolManager.delete(takeoffSymbol.getSymbol());
            mySymbols.remove(takeoffSymbol);
        }
        takeoffSymbol = new MySymbol(symbolManager, MySymbol.TAKEOFF_SYMBOL, "take-off", takeoffPoint, canMove);
        mySymbols.add(takeoffSymbol);
        symbolManager.update(takeoffSymbol.getSymbol());
    }

    /**
     * True only after setTakeoffPoint has run.
     */
    public boolean isTakeoffPointOnTheMap() {
        return takeoffPoint != null && takeoffSymbol != null;
    }

    @Override
    public void addOfflineMap(String fieldName, final Context context, final ProgressBar spinner) {
        MyLatLng ne = new MyLatLng(symbolNE.getLatLng());
        MyLatLng sw = new MyLatLng(symbolSW.getLatLng());

        Log.d(TAG, "addOfflineMap: ne" + ne.toString());
        Log.d(TAG, "addOfflineMap: sw" + sw.toString());
        if (fieldName == null) fieldName = "DEMO";
        DownloadRegionUtils.downloadRegion(mapboxMap, fieldName, context, sw.getLocationMapbox(), ne.getLocationMapbox(), spinner, this);
    }

    @Override
    public void fetchOfflineMaps(IOfflineMapCallback callback) {
        if (callback != null) offlineMapCallback = callback;
        if (myOfflineRegions == null) myOfflineRegions = new ArrayList<>();
        myOfflineRegions.clear();

        offlineManager.listOfflineRegions(new OfflineManager.ListOfflineRegionsCallback() {
            @Override
            public void onList(OfflineRegion[] offlineRegions) {
                Timber.tag("OfflineMapsActivity").d("onList: " + offlineRegions.length);

                for (int i = 0; i < offlineRegions.length; i++) {
                    try {
                        // The region metadata bytes are read as JSON; a region whose metadata is
                        // not JSON or has no fieldName throws JSONException and is skipped while
                        // the rest are still added.
                        JSONObject snapshot = new JSONObject(new String(offlineRegions[i].getMetadata()));
                        String fieldName = snapshot.getString("fieldName");
                        Timber.tag("OfflineMapsActivity").d("onList: " + fieldName + i);
                        MyOfflineRegion offlineRegion = new MyOfflineRegion(offlineRegions[i], fieldName);
                        myOfflineRegions.add(offlineRegion);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (offlineMapCallback != null)
                    offlineMapCallback.onOfflineRegionReady(myOfflineRegions);
            }

            @Override
            public void onError(String error) {

            }
        });


    }

    /**
     * Sets up the offline-area view. regionMode 1 outlines the stored region's bounds without
     * handles. Value 2 places corner handles on the stored region with the outline DIFF outside
     * them. Value 3 places handles 0.005 degrees around the camera target. Values 1 and 2 read the
     * static offlineRegion, which must be set first.
     */
    @Override
    public void drawOfflineArea(int regionMode, Context context) {
        // Zoom is limited to 10 or more, and the takeoff point is replaced with the current camera
        // target.
        mapboxMap.setMinZoomPreference(10);
        takeoffPoint = new MyLatLng(mapboxMap.getCameraPosition().target.getLatitude(), mapboxMap.getCameraPosition().target.getLongitude());
        LatLng camPosition = takeoffPoint.getLocationMapbox();

        // With a stored region the camera centres on that region's bounds instead of the previous
        // target, at zoom 14.
        if (MyMapBox.offlineRegion != null) {
            camPosition = MyMapBox.offlineRegion.getOfflineRegion().getDefinition().getBounds().getCenter();
        }
        mapboxMap.setCameraPosition(new CameraPosition.Builder().target(camPosition).zoom(14).build());

        if (symbolManager == null)
            symbolManager = new SymbolManager(mapView, mapboxMap, style);
        // Every symbol is removed and the vertex click handling is detached, so the polygon
        // editing listeners do not act on the offline handles.
        symbolManager.deleteAll();
        mySymbols.clear();
        symbolManager.removeClickListener(onSymbolClickListener);
        // With rotation off, the top-right and bottom-left corners of the screen stay north-east
        // and south-west, which setCoord and convertRectToPoints rely on.
        mapboxMap.getUiSettings().setRotateGesturesEnabled(false);
        // For modes 2 and 3, camera, scale and move events re-project the last rectangle passed to
        // setCoord. Until setCoord has been called once, rectClip is null and these listeners do
        // nothing.
        if (regionMode != 1) {
            mapView.addOnCameraDidChangeListener((MapView.OnCameraDidChangeListener) animated -> {
                if (rectClip != null) setCoord(rectClip);
            });
            mapboxMap.addOnCameraIdleListener(new MapboxMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    if (rectClip != null) setCoord(rectClip);
                }
            });
            mapboxMap.addOnScaleListener(new MapboxMap.OnScaleListener() {
                @Override
                public void onScaleBegin(@NonNull StandardScaleGestureDetector detector) {
                    if (rectClip != null) setCoord(rectClip);
                }

                @Override
                public void onScale(@NonNull StandardScaleGestureDetector detector) {
                    if (rectClip != null) setCoord(rectClip);
                }

                @Override
                public void onScaleEnd(@NonNull StandardScaleGestureDetector detector) {
                    if (rectClip != null) setCoord(rectClip);
                }
            });
            mapboxMap.addOnMoveListener(new MapboxMap.OnMoveListener() {
                @Override
                public void onMoveBegin(@NonNull MoveGestureDetector detector) {
                    if (rectClip != null) setCoord(rectClip);
                }

                @Override
                public void onMove(@NonNull MoveGestureDetector detector) {
                    if (rectClip != null) setCoord(rectClip);
                }

                @Override
                public void onMoveEnd(@NonNull MoveGestureDetector detector) {
                    if (rectClip != null) setCoord(rectClip);
                }
            });
        }

        ArrayList<MyLatLng> newPolygonpoints = new ArrayList<>();
        // Mode 1 outlines the stored bounds exactly, in the order NE, SE, SW, NW and back to NE,
        // with no handles.
        if (regionMode == 1) {
            LatLngBounds bounds = MyMapBox.offlineRegion.getBounds();
            newPolygonpoints.add(new MyLatLng(bounds.getNorthEast()));
            newPolygonpoints.add(new MyLatLng(bounds.getSouthEast()));
            newPolygonpoints.add(new MyLatLng(bounds.getSouthWest()));
            newPolygonpoints.add(new MyLatLng(bounds.getNorthWest()));
            newPolygonpoints.add(new MyLatLng(bounds.getNorthEast()));
        } else if (regionMode == 2) {
            LatLngBounds bounds = MyMapBox.offlineRegion.getBounds();
            symbolManager.deleteAll();
            // Handles sit on the stored corners, and the outline is pushed DIFF outward. A
            // north-east corner at 10.0, 20.0 draws its outline corner at 10.0007, 20.0007. The
            // order NE, NW, SW, SE, NE matches the indices the offline drag listener edits.
            symbolNE = new MySymbol(symbolManager, OFFLINE_NE, "north-east", new MyLatLng(bounds.getNorthEast().getLatitude(), bounds.getNorthEast().getLongitude()));
            symbolSW = new MySymbol(symbolManager, OFFLINE_SW, "south-west", new MyLatLng(bounds.getSouthWest().getLatitude(), bounds.getSouthWest().getLongitude()));
            mySymbols.add(symbolNE);
            mySymbols.add(symbolSW);
            // The polygon drag handler is replaced by the offline one so that handle drags reshape
            // the rectangle.
            symbolManager.removeDragListener(onSymbolDragListener);
            symbolManager.addDragListener(onSymbolDragListenerOffline);
            newPolygonpoints.add(new MyLatLng(bounds.getNorthEast().getLatitude() + DIFF, bounds.getNorthEast().getLongitude() + DIFF));
            newPolygonpoints.add(new MyLatLng(bounds.getNorthWest().getLatitude() + DIFF, bounds.getNorthWest().getLongitude() - DIFF));
            newPolygonpoints.add(new MyLatLng(bounds.getSouthWest().getLatitude() - DIFF, bounds.getSouthWest().getLongitude() - DIFF));
            newPolygonpoints.add(new MyLatLng(bounds.getSouthEast().getLatitude() - DIFF, bounds.getSouthEast().getLongitude() + DIFF));
            newPolygonpoints.add(new MyLatLng(bounds.getNorthEast().getLatitude() + DIFF, bounds.getNorthEast().getLongitude() + DIFF));

        } else if (regionMode == 3) {
            symbolManager.deleteAll();
            // Handles are placed 0.005 degrees from the camera target. For a target at 10.0, 20.0
            // the NE handle is at 10.005, 20.005, the SW handle at 9.995, 19.995, and the outline
            // corners lie DIFF further out, such as 10.0057, 20.0057.
            symbolNE = new MySymbol(symbolManager, OFFLINE_NE, "north-east", new MyLatLng(mapboxMap.getCameraPosition().target.getLatitude() + 0.005, mapboxMap.getCameraPosition().target.getLongitude() + 0.005));
            symbolSW = new MySymbol(symbolManager, OFFLINE_SW, "south-west", new MyLatLng(mapboxMap.getCameraPosition().target.getLatitude() - 0.005, mapboxMap.getCameraPosition().target.getLongitude() - 0.005));
            mySymbols.add(symbolNE);
            mySymbols.add(symbolSW);
            symbolManager.removeDragListener(onSymbolDragListener);
            symbolManager.addDragListener(onSymbolDragListenerOffline);
            newPolygonpoints.add(new MyLatLng(mapboxMap.getCameraPosition().target.getLatitude() + 0.005 + DIFF, mapboxMap.getCameraPosition().target.getLongitude() + 0.005 + DIFF));
            newPolygonpoints.add(new MyLatLng(mapboxMap.getCameraPosition().target.getLatitude() + 0.005 + DIFF, mapboxMap.getCameraPosition().target.getLongitude() - 0.005 - DIFF));
            newPolygonpoints.add(new MyLatLng(mapboxMap.getCameraPosition().target.getLatitude() - 0.005 - DIFF, mapboxMap.getCameraPosition().target.getLongitude() - 0.005 - DIFF));
            newPolygonpoints.add(new MyLatLng(mapboxMap.getCameraPosition().target.getLatitude() - 0.005 - DIFF, mapboxMap.getCameraPosition().target.getLongitude() + 0.005 + DIFF));
            newPolygonpoints.add(new MyLatLng(mapboxMap.getCameraPosition().target.getLatitude() + 0.005 + DIFF, mapboxMap.getCameraPosition().target.getLongitude() + 0.005 + DIFF));

        }
        // Any other mode leaves the list empty, which redraws the stored polyline when handles
        // already exist.
        loadPolyline(MyPolygon.fromMapBoxListLatLng(newPolygonpoints), Color.RED);

    }

    @Override
    public ArrayList<MyOfflineRegion> getOfflineRegionList() {
        return myOfflineRegions;
    }

    @Override
    public void updateDroneLocation(@Nullable MyLatLng myLatLng, @Nullable Float heading) {
        if (style == null) return;
        if (myLatLng == null) {
            if (droneLayer != null)
                style.removeLayer(droneLayer);
            style.removeSource(DRONE_SOURCE_ID);
            droneSource = null;
            return;
        }
        if (droneSource == null) {
            droneSource = new GeoJsonSource(DRONE_SOURCE_ID);
            droneLayer = new SymbolLayer(DRONE_LAYER_ID, DRONE_SOURCE_ID);
            style.addSource(droneSource);
            style.addLayer(droneLayer);
        }

        if (droneSource != null) {
            dronePoint = myLatLng;

            FeatureCollection droneFeatureCollection = FeatureCollection.fromFeatures(Collections.singletonList(Feature.fromGeometry(
                    Point.fromLngLat(myLatLng.getLongitude(), dronePoint.getLatitude()))));
            droneSource.setGeoJson(droneFeatureCollection);

            // NaN fails both comparisons, so it also falls back to the unrotated icon.
            if (heading == null || !(heading >= -180 && heading < 180)) {
                droneLayer.setProperties(
                        iconAllowOverlap(true),
                        textAllowOverlap(true),
                        iconImage("drone-image")
                );
            } else {
                double camBearing = mapboxMap.getCameraPosition().bearing;
                float headingWithCameraBearing = getHeadingComputedWithCameraBearing(heading,
                        (float) camBearing);
                droneLayer.setProperties(
                        iconAllowOverlap(true),
                        textAllowOverlap(true),
                        iconImage("drone-image-heading"),
                        iconRotate(headingWithCameraBearing)
                );
            }

        }
    }

    @Override
    public void addPicturePointMarker(MyLatLng myLatLng) {
        if (cameraSource == null || cameraLayer == null) {
            initCameraLayer();
        }
        allCameraFeatureList.add(Feature.fromGeometry(Point.fromLngLat(myLatLng.getLongitude(), myLatLng.getLatitude())));

        FeatureCollection droneFeatureCollection = FeatureCollection.fromFeatures(allCameraFeatureList);
        newCameraFeatureCollection = droneFeatureCollection;

        if (cameraSource == null) return;
        cameraSource.setGeoJson(newCameraFeatureCollection);
    }

    @Override
    public void moveCamera(MyLatLng myLatLng, float zoom) {
        if (myLatLng == null || !myLatLng.isValid()) return;

        if (zoom < 1) {
            zoom = getZoom();
        }
        mapboxMap.setCameraPosition(new CameraPosition.Builder()
                .tilt(0)
                .zoom(zoom)
                .target(myLatLng.getLocationMapbox())
                .build());
    }


    @Override
    public void resetMap() {
        if (symbolManager != null) {
            symbolManager.deleteAll();
        }

        dronePoint = null;
        if (style != null) {
            if (droneLayer != null)
                style.removeLayer(droneLayer);
            style.removeSource(DRONE_SOURCE_ID);
        }
        droneSource = null;

        allCameraFeatureList = new ArrayList<>();
        newCameraFeatureCollection = FeatureCollection.fromFeatures(allCameraFeatureList);
        if (cameraSource != null)
            cameraSource.setGeoJson(newCameraFeatureCollection);

        newFeatureCollection = FeatureCollection.fromFeatures(new ArrayList<>());
        if (fillSource != null)
            fillSource.setGeoJson(newFeatureCollection);

        if (style != null) {
            style.removeLayer("linelayer");
            style.removeLayer("linePointslayer");
            style.removeSource("line-source");
            style.removeLayer("startPointLayer");
            style.removeSource("startPointSource");
            style.removeLayer("endPointLayer");
            style.removeSource("endPointSource");
        }
    }

    /**
     * The vertices of innerPoints, without the closing copy of the first one.
     */
    @Override
    public MyPolygon getPolygon() {
        List<Point> myListOfPoints = new ArrayList<>();
        // innerPoints must be non-null here, so getPolygon is only usable between
        // drawPolygonFromPoints and resetPolygon.
        for (int i = 0; i < innerPoints.size() - 1; i++) {
            myListOfPoints.add(innerPoints.get(i));
        }
        return MyPolygon.fromMapBoxListPoints(myListOfPoints);
    }

    @Override
    public MyLatLng getTakeoffLocation() {
        return takeoffPoint;
    }

    @Override
    public void resetPolygon() {
        innerLatLangs.clear();
        if (innerPoints != null)
            innerPoints.clear();

        if (latLangs != null)
            latLangs.clear();

        innerPoints = null;
        latLangs = null;
    }

    public Style getStyle() {
        return style;
    }

    @Override
    public float getZoom() {
        // Needs the map from initMap; before that mapboxMap is null.
        return (float) mapboxMap.getCameraPosition().zoom;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        mapView.onStart();
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onStop() {
        mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Subtracts the camera bearing without wrapping; heading 90 with bearing 30 gives 60, and
     * heading -170 with bearing 30 gives -200, the same direction as 160.
     */
    private float getHeadingComputedWithCameraBearing(float heading, float camBearing) {
        return heading - camBearing;
    }

    /**
     * The match ignores leading and trailing spaces but is case-sensitive; with no list fetched
     * yet it reports false.
     */
    public boolean isOfflineMapNameExist(String offlineMapName) {
        if (myOfflineRegions == null) {
            return false;
        }
        for (MyOfflineRegion offlineRegion : myOfflineRegions) {
            if (offlineRegion.getName().trim().equals(offlineMapName.trim())) {
                return true;
            }
        }
        return false;
    }

    public void animateCamera(CameraUpdate moveCamera, int zoomDurationInMilliseconds) {
        mapboxMap.animateCamera(moveCamera, zoomDurationInMilliseconds);
    }

    /**
     * Last screen rectangle given to setCoord; the camera and gesture listeners from
     * drawOfflineArea re-project it as the map moves.
     */
    private Rect rectClip;

    /**
     * Stores the rectangle and projects its corners to map coordinates. The NE handle moves to the
     * top-right corner and the SW handle to the bottom-left, each pushed to the symbol manager, so
     * the handles stay pinned to the rectangle while the map pans or zooms.
     */
    public void setCoord(Rect rect) {
        rectClip = rect;

        PointF cornerTR = new PointF(rect.right, rect.top);
        PointF cornerBR = new PointF(rect.right, rect.bottom);
        PointF cornerBL = new PointF(rect.left, rect.bottom);
        PointF cornerTL = new PointF(rect.left, rect.top);

        LatLng latLngTR = mapboxMap.getProjection().fromScreenLocation(cornerTR);
        LatLng latLngBR = mapboxMap.getProjection().fromScreenLocation(cornerBR);
        LatLng latLngBL = mapboxMap.getProjection().fromScreenLocation(cornerBL);
        LatLng latLngTL = mapboxMap.getProjection().fromScreenLocation(cornerTL);


        Log.d(TAG, "setCoord: TR:" + latLngTR.toString());
        Log.d(TAG, "setCoord: BL:" + latLngBL.toString());

        if (symbolManager != null) {

            if (symbolNE != null) {
                symbolNE.setLatLang(latLngTR);
                symbolManager.update(symbolNE.getSymbol());
            }
            if (symbolSW != null) {
                symbolSW.setLatLang(latLngBL);
                symbolManager.update(symbolSW.getSymbol());
            }
        }

        ArrayList<MyLatLng> newPolygonpoints = new ArrayList<>();
        newPolygonpoints.add(new MyLatLng(latLngTR.getLatitude(), latLngTR.getLongitude()));
        newPolygonpoints.add(new MyLatLng(latLngBR.getLatitude(), latLngBR.getLongitude()));
        newPolygonpoints.add(new MyLatLng(latLngBL.getLatitude(), latLngBL.getLongitude()));
        newPolygonpoints.add(new MyLatLng(latLngTL.getLatitude(), latLngTL.getLongitude()));
        newPolygonpoints.add(new MyLatLng(latLngTR.getLatitude(), latLngTR.getLongitude()));
        for (MyLatLng l: newPolygonpoints) {
        }
    }

    public Map.DragListener getPolygonDragListener() {
        return dragListener;
    }

    public void setPolygonDragListener(Map.DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public Map.SelectPolygonPointListener getDragPointListener() {
        return selectPolygonPointListener;
    }

    public void setDragPointListener(Map.SelectPolygonPointListener dragPointListener) {
        this.selectPolygonPointListener = dragPointListener;
    }

    /**
     * Removes the vertex equal to latLng and redraws the editable polygon. At least four vertices
     * are required, so the result keeps three or more. For example, deleting P2 from P0..P4
     * redraws P0, P1, P3, P4. Listeners are told through the same onNewVertexAdded callback used
     * for insertion, receiving the deleted point.
     */
    public void deleteSelectedPolygonPoint(MyLatLng latLng) {
        List<MyLatLng> originalPoints = new ArrayList<>();
        for (int i = 0; i < innerPoints.size() - 1; i++) { //don't to take last point because it the same as the first point in polygon
            originalPoints.add(MapUtils.mapboxPointToMyLatLng(innerPoints.get(i)));
        }
        if (originalPoints.size() < 4) {
            return;
        }
        MyLatLng deletedLatLng = null;

        for (int i = 0; i < originalPoints.size(); i++) {
            if (originalPoints.get(i).equals(latLng)) {
                deletedLatLng = originalPoints.get(i);
                break;
            }
        }
        // When no vertex equals latLng, nothing is removed and the polygon is left as it was.
        if (originalPoints.remove(deletedLatLng) && deletedLatLng != null) { //if index or array contains point remove it from array
            drawPolygonFromPoints(originalPoints, true);
            if (selectedPolygonPoint != null) {
                if (selectPolygonPointListener != null) {
                    selectPolygonPointListener.onDragPointUnselected(selectedPolygonPoint.getSuperLatLng());
                }
                selectedPolygonPoint = null;
            }
            if (polygonVerticesChangesListener != null) {
                polygonVerticesChangesListener.onNewVertexAdded(originalPoints, deletedLatLng);
            }
        }

    }

    public Map.PolygonVerticesChangesListener getPolygonVerticesChangesListener() {
        return polygonVerticesChangesListener;
    }

    public void setPolygonVerticesChangesListener(Map.PolygonVerticesChangesListener polygonVerticesChangesListener) {
        this.polygonVerticesChangesListener = polygonVerticesChangesListener;
    }

    /**
     * Moves the camera without animation to a fixed zoom of 16.
     */
    public void zoomToPoint(@NonNull MyLatLng latLng) {
        mapboxMap.setCameraPosition(new CameraPosition.Builder().target(latLng.getLocationMapbox()).zoom(16).build());
    }

    /**
     * No points does nothing, one point zooms to it at 16, and two or more ease the camera over
     * 1000 ms to the bounds of every point with 200 pixels of padding.
     */
    public void zoomToFitPolygon(@NonNull MyPolygon polygon) {
        if (polygon.getPoints().size() < 2) {
            if (polygon.getPoints().size() == 1) {
                zoomToPoint(polygon.getPoints().get(0));
            }
            return;
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (MyLatLng point : polygon.getPoints()) {
            builder.include(MapUtils.convertToMapboxLatLng(point));
        }


        LatLngBounds latLngBounds = builder.build();

        if (mapboxMap != null) {
            mapboxMap.easeCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 200), 1000);
        }

    }
}
