// Stand-in for the Mapbox Maps SDK for Android 9.x MapView: a plain FrameLayout that owns a MapboxMap and reads taps and pans.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws nothing. One finger: DOWN then UP within the touch slop is a tap, handed to the map's
 * click listeners at that point (so a test can dispatchTouchEvent); a longer move pans the camera
 * and calls the map's move listeners, when scroll gestures are on. The SymbolManager's touch
 * listener sees events first to drag its symbols.
 */
public class MapView extends FrameLayout {

    private static final String STATE_CAMERA = "mapbox_cameraPosition";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MapboxMap mapboxMap = new MapboxMap(this);
    private final List<OnDidFailLoadingMapListener> didFailLoadingMapListeners = new ArrayList<>();
    private final List<OnCameraDidChangeListener> cameraDidChangeListeners = new ArrayList<>();
    private boolean destroyed;
    private boolean touching;
    private boolean panning;
    private float downX, downY, lastX, lastY;

    public MapView(Context context) {
        // None of the constructors needs Mapbox.getInstance first here; the SDK's MapView throws
        // MapboxConfigurationException when it has not been called.
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Called back on a later turn of the main looper, unless the view is destroyed by then. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Always posted, even once the map exists; the SDK calls back at once when its map is
        // already ready.
        mainHandler.post(() -> {
            if (!destroyed) callback.onMapReady(mapboxMap);
        });
    }

    /** Restores the camera that onSaveInstanceState kept. */
    public void onCreate(Bundle savedInstanceState) {
        double[] saved = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(STATE_CAMERA);
        if (saved != null) {
            mapboxMap.setCameraPosition(new CameraPosition(new LatLng(saved[0], saved[1]), saved[2], saved[3], saved[4]));
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        outState.putDoubleArray(STATE_CAMERA, new double[]{
                camera.target.getLatitude(), camera.target.getLongitude(), camera.zoom, camera.tilt, camera.bearing});
    }

    public void addOnDidFailLoadingMapListener(OnDidFailLoadingMapListener listener) {
        didFailLoadingMapListeners.add(listener);
    }

    public void addOnCameraDidChangeListener(OnCameraDidChangeListener listener) {
        cameraDidChangeListeners.add(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                panning = false;
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!touching) return false;
                if (!panning && Math.hypot(event.getX() - downX, event.getY() - downY) > slop
                        && mapboxMap.getUiSettings().isScrollGesturesEnabled()) {
                    panning = true;
                    mapboxMap.onMoveBegin();
                }
                if (panning) mapboxMap.onMove(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!touching) return false;
                touching = false;
                if (panning) {
                    panning = false;
                    mapboxMap.onMoveEnd();
                } else if (Math.hypot(event.getX() - downX, event.getY() - downY) <= slop) {
                    // A double tap is just two taps here; the SDK zooms in on a double tap while
                    // zoom gestures are on.
                    mapboxMap.onTap(new PointF(event.getX(), event.getY()));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (panning) {
                    panning = false;
                    mapboxMap.onMoveEnd();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    boolean isDestroyed() {
        return destroyed;
    }

    void notifyDidFailLoadingMap(String errorMessage) {
        for (OnDidFailLoadingMapListener listener : new ArrayList<>(didFailLoadingMapListeners)) {
            listener.onDidFailLoadingMap(errorMessage);
        }
    }

    void notifyCameraDidChange(boolean animated) {
        for (OnCameraDidChangeListener listener : new ArrayList<>(cameraDidChangeListeners)) {
            listener.onCameraDidChange(animated);
        }
    }

    public interface OnDidFailLoadingMapListener {

        void onDidFailLoadingMap(String errorMessage);
    }

    public interface OnCameraDidChangeListener {

        void onCameraDidChange(boolean animated);
    }
}
