/*
 * Defines one provider-neutral map contract, so that screens can drive a map without knowing which
 * map library is behind it. Callers forward the host screen's lifecycle events to the matching
 * methods and then call initMap. initMap receives a callback for when setup completes and a UI
 * controller that is handed field polygons for the size display. Later calls place the drone,
 * takeoff and picture-point markers, load polygons and polylines, and move the camera. The nested
 * listener interfaces report vertex edits, vertex selection and drags back to the caller.
 */
package com.lanvatro.sky.maps;

import android.content.Context;
import android.os.Bundle;

import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.models.MyPolygon;

import java.util.List;

/**
 * The aim of this interface to unify the common and basic
 * functionality that both Google and Mapbox maps should have.
 */

public interface Map {

    /**
     * Shared zoom constant that every implementation and caller can use; interface fields are
     * implicitly public, static and final.
     */
    int DEFAULT_ZOOM = 17;

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onLowMemory();

    void onDestroy();

    void initMap(Context context, MapInitCompleteCallback mapInitCompleteCallback, MapUiController mapUiController);

    void resetMap();

    /**
     * The speed is a boxed Float, so callers can pass null where no speed reading exists.
     */
    void updateDroneLocation(MyLatLng myLatLng, Float droneSpeed);

    void setTakeoffPoint(MyLatLng myLatLng, boolean centerMap);

    MyLatLng getTakeoffLocation();

    void addPicturePointMarker(MyLatLng myLatLng);

    void loadPolygon(MyPolygon polygon, boolean clearHistory);

    void loadPolyline(MyPolygon polygon, int color);

    void moveCamera(MyLatLng myLatLng, float zoom);

    void resetPolygon();

    MyPolygon getPolygon();

    float getZoom();

    /**
     * Each callback receives the whole vertex list together with the single vertex that was added
     * or removed.
     */
    interface PolygonVerticesChangesListener {

        void onNewVertexAdded(List<MyLatLng> vertices, MyLatLng newVertex);

        void onVertexRemoved(List<MyLatLng> vertices, MyLatLng removedVertex);
    }

    interface SelectPolygonPointListener {

        void onDragPointSelected(MyLatLng vertex);

        void onDragPointUnselected(MyLatLng vertex);
    }

    /**
     * Drag callbacks for the polygon and takeoff point pass both the old and new position so the
     * receiver can diff them.
     */
    interface DragListener {

        void onPolygonDragged(List<MyLatLng> polygonPoints);

        void onPolygonPointDragged(MyLatLng oldPoint, MyLatLng newPoint);

        void onTakeoffDragged(MyLatLng oldPoint, MyLatLng newPoint);
    }

    interface MapInitCompleteCallback {
        void onMapInitComplete();
    }

    interface MapUiController {
        void updateFieldSizeTextView(MyPolygon fieldPolygon);
    }
}
