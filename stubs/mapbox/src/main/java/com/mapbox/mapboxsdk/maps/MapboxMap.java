// Stand-in for the Mapbox Maps SDK for Android 9.x MapboxMap: camera, style, projection and listeners, no rendering.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.android.gestures.RotateGestureDetector;
import com.mapbox.android.gestures.StandardScaleGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Camera changes (set, ease, animate, or a one-finger pan on the MapView) take effect at once and
 * call the camera listeners: move and MapView's did-change on each change, idle when it is over.
 * A tap reaches the click listeners in the order they were added until one returns true. Rotate,
 * scale and fling listeners are kept but never called: the MapView reads only one finger.
 */
public final class MapboxMap {

    private static final double MAX_ZOOM = 25.5;

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection;
    private final LocationComponent locationComponent = new LocationComponent();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private double minZoom = 0;
    private Style style;
    private int styleRequest;
    private MoveGestureDetector moveDetector;

    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final List<OnFlingListener> flingListeners = new ArrayList<>();
    private final List<OnCameraMoveListener> cameraMoveListeners = new ArrayList<>();
    private final List<OnCameraIdleListener> cameraIdleListeners = new ArrayList<>();
    private final List<OnMoveListener> moveListeners = new ArrayList<>();
    private final List<OnRotateListener> rotateListeners = new ArrayList<>();
    private final List<OnScaleListener> scaleListeners = new ArrayList<>();

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.projection = new Projection(this, mapView);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        jumpTo(cameraPosition, false);
        notifyCameraIdle();
    }

    /** Applied at once; the duration is not waited for. */
    public void animateCamera(CameraUpdate update, int durationMs) {
        // Any duration is taken here, zero or negative too; the SDK throws
        // IllegalArgumentException for a duration of zero or less.
        jumpTo(update.getCameraPosition(this), true);
        notifyCameraIdle();
    }

    /** Applied at once; the duration is not waited for. */
    public void easeCamera(CameraUpdate update, int durationMs) {
        // Here too any duration is taken; the SDK's easeCamera also throws for zero or less.
        jumpTo(update.getCameraPosition(this), true);
        notifyCameraIdle();
    }

    /**
     * The camera that shows the bounds inside the view less the padding (left, top, right,
     * bottom pixels), at the current bearing and no tilt; the current zoom when the padding leaves
     * no room.
     */
    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        double bearing = Math.toRadians(-camera.bearing);
        double[][] corners = {
                Projection.mercator(bounds.getNorthWest()), Projection.mercator(bounds.getNorthEast()),
                Projection.mercator(bounds.getSouthEast()), Projection.mercator(bounds.getSouthWest())};
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (double[] c : corners) {
            double x = c[0] * Math.cos(bearing) - c[1] * Math.sin(bearing);
            double y = c[0] * Math.sin(bearing) + c[1] * Math.cos(bearing);
            minX = Math.min(minX, x);
            maxX = Math.max(maxX, x);
            minY = Math.min(minY, y);
            maxY = Math.max(maxY, y);
        }
        double roomX = mapView.getWidth() - padding[0] - padding[2];
        double roomY = mapView.getHeight() - padding[1] - padding[3];
        double zoom = camera.zoom;
        if (roomX > 0 && roomY > 0) {
            double scale = Math.min(roomX / Math.max(maxX - minX, 1e-12), roomY / Math.max(maxY - minY, 1e-12));
            zoom = clampZoom(Math.log(scale / projection.worldSize(0)) / Math.log(2));
        }
        // The bounds' centre goes to the centre of the padded area, so the view's centre moves
        // the other way by the padding difference.
        double world = projection.worldSize(zoom);
        double offsetX = (padding[0] - padding[2]) / 2.0 / world;
        double offsetY = (padding[1] - padding[3]) / 2.0 / world;
        double centerX = (minX + maxX) / 2 - offsetX;
        double centerY = (minY + maxY) / 2 - offsetY;
        double x = centerX * Math.cos(-bearing) - centerY * Math.sin(-bearing);
        double y = centerX * Math.sin(-bearing) + centerY * Math.cos(-bearing);
        // Tilt is always 0 here; the SDK's two-argument overload passes the current tilt along
        // with the current bearing.
        return new CameraPosition(Projection.unmercator(x, y), zoom, 0, camera.bearing);
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = Math.max(0, Math.min(MAX_ZOOM, minZoom));
        if (camera.zoom < this.minZoom) {
            setCameraPosition(new CameraPosition.Builder().zoom(this.minZoom).build());
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    /**
     * Loads on a later turn of the main looper, replacing the current style. A mapbox:// URL
     * needs the token given to Mapbox.getInstance: without one the MapView's failure listeners
     * are told and the callback is not called.
     */
    public void setStyle(String uri, Style.OnStyleLoaded callback) {
        int request = ++styleRequest;
        style = null;
        mainHandler.post(() -> {
            if (request != styleRequest || mapView.isDestroyed()) return;
            String token = Mapbox.getAccessToken();
            if (uri.startsWith("mapbox://") && (token == null || token.isEmpty())) {
                mapView.notifyDidFailLoadingMap("An access token is required to load " + uri);
                return;
            }
            // Past the token check the URI is never fetched or parsed, so a wrong or unreachable
            // URL loads here, where the SDK would tell the failure listeners instead.
            style = new Style(uri);
            if (callback != null) callback.onStyleLoaded(style);
        });
    }

    /** Null until the style has loaded. */
    public Style getStyle() {
        return style;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void addOnFlingListener(OnFlingListener listener) {
        flingListeners.add(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        cameraMoveListeners.add(listener);
    }

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListeners.add(listener);
    }

    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    public void addOnRotateListener(OnRotateListener listener) {
        rotateListeners.add(listener);
    }

    public void addOnScaleListener(OnScaleListener listener) {
        scaleListeners.add(listener);
    }

    /**
     * Features of the style's GeoJSON sources, through the given layers (all when none are
     * given), whose geometry meets the box in screen pixels; top layer first.
     */
    public List<Feature> queryRenderedFeatures(RectF box, String... layerIds) {
        List<Feature> found = new ArrayList<>();
        if (style == null) return found;
        List<String> wanted = Arrays.asList(layerIds);
        // Layer visibility and filters are not consulted and only GeoJSON sources are searched;
        // the SDK returns only features it actually drew, from any source type.
        for (int i = style.layers.size() - 1; i >= 0; i--) {
            Layer layer = style.layers.get(i);
            if (!wanted.isEmpty() && !wanted.contains(layer.getId())) continue;
            Source source = style.getSource(layer.getSourceId());
            if (!(source instanceof GeoJsonSource)) continue;
            for (Feature feature : ((GeoJsonSource) source).querySourceFeatures(null)) {
                if (feature.geometry() != null && RenderedFeatures.meets(feature.geometry(), box, projection)) {
                    found.add(feature);
                }
            }
        }
        return found;
    }

    /** A tap at this screen point, from MapView. */
    void onTap(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            if (listener.onMapClick(latLng)) return;
        }
    }

    void onMoveBegin() {
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) listener.onMoveBegin(moveDetector());
    }

    /** Pans so that the map follows a finger that moved by (dx, dy) pixels. */
    void onMove(float dx, float dy) {
        PointF center = new PointF(mapView.getWidth() / 2f - dx, mapView.getHeight() / 2f - dy);
        jumpTo(new CameraPosition.Builder().target(projection.fromScreenLocation(center)).build(), false);
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) listener.onMove(moveDetector());
    }

    void onMoveEnd() {
        for (OnMoveListener listener : new ArrayList<>(moveListeners)) listener.onMoveEnd(moveDetector());
        notifyCameraIdle();
    }

    private void jumpTo(CameraPosition update, boolean animated) {
        LatLng target = update.target != null ? update.target : camera.target;
        double lat = Math.max(-Projection.MAX_LATITUDE, Math.min(Projection.MAX_LATITUDE, target.getLatitude()));
        double lon = target.getLongitude() - 360 * Math.floor((target.getLongitude() + 180) / 360);
        double zoom = clampZoom(update.zoom != -1 ? update.zoom : camera.zoom);
        double tilt = update.tilt != -1 ? Math.max(0, Math.min(60, update.tilt)) : camera.tilt;
        double bearing = update.bearing != -1 ? update.bearing - 360 * Math.floor(update.bearing / 360) : camera.bearing;
        camera = new CameraPosition(new LatLng(lat, lon), zoom, tilt, bearing);
        for (OnCameraMoveListener listener : new ArrayList<>(cameraMoveListeners)) listener.onCameraMove();
        mapView.notifyCameraDidChange(animated);
    }

    private void notifyCameraIdle() {
        for (OnCameraIdleListener listener : new ArrayList<>(cameraIdleListeners)) listener.onCameraIdle();
    }

    private double clampZoom(double zoom) {
        return Math.max(minZoom, Math.min(MAX_ZOOM, zoom));
    }

    /** A real detector, handed to the move listeners; it reads no events (and needs no manager). */
    private MoveGestureDetector moveDetector() {
        if (moveDetector == null) {
            moveDetector = new MoveGestureDetector(mapView.getContext(), null);
        }
        return moveDetector;
    }

    public interface OnMapClickListener {

        /** True when the click was handled, so later listeners don't get it. */
        boolean onMapClick(LatLng point);
    }

    public interface OnFlingListener {

        void onFling();
    }

    public interface OnCameraMoveListener {

        void onCameraMove();
    }

    public interface OnCameraIdleListener {

        void onCameraIdle();
    }

    public interface OnMoveListener {

        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public interface OnRotateListener {

        void onRotateBegin(RotateGestureDetector detector);

        void onRotate(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public interface OnScaleListener {

        void onScaleBegin(StandardScaleGestureDetector detector);

        void onScale(StandardScaleGestureDetector detector);

        void onScaleEnd(StandardScaleGestureDetector detector);
    }
}
