// Stand-in for the Mapbox Maps SDK for Android 9.x Projection: Web Mercator between LatLng and screen pixels.
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Works on the map's current camera and the MapView's size. As in Mapbox GL, the world is
 * 512 * 2^zoom density-independent pixels wide, so 512 * 2^zoom * density screen pixels; the
 * camera target sits at the view's centre and the bearing turns the map clockwise. Tilt is kept
 * by the camera but the projection is always seen from straight above.
 */
public class Projection {

    static final double MAX_LATITUDE = 85.051128779806604;

    private final MapboxMap map;
    private final MapView view;

    Projection(MapboxMap map, MapView view) {
        this.map = map;
        this.view = view;
    }

    public PointF toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom);
        double[] target = mercator(camera.target);
        double[] point = mercator(latLng);
        double dx = (point[0] - target[0]) * world;
        double dy = (point[1] - target[1]) * world;
        double angle = Math.toRadians(-camera.bearing);
        double sx = dx * Math.cos(angle) - dy * Math.sin(angle);
        double sy = dx * Math.sin(angle) + dy * Math.cos(angle);
        return new PointF((float) (view.getWidth() / 2.0 + sx), (float) (view.getHeight() / 2.0 + sy));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double world = worldSize(camera.zoom);
        double[] target = mercator(camera.target);
        double sx = point.x - view.getWidth() / 2.0;
        double sy = point.y - view.getHeight() / 2.0;
        double angle = Math.toRadians(camera.bearing);
        double dx = sx * Math.cos(angle) - sy * Math.sin(angle);
        double dy = sx * Math.sin(angle) + sy * Math.cos(angle);
        return unmercator(target[0] + dx / world, target[1] + dy / world);
    }

    /** Screen pixels across the whole world at this zoom. */
    double worldSize(double zoom) {
        return 512 * Math.pow(2, zoom) * view.getResources().getDisplayMetrics().density;
    }

    /** x and y in [0, 1]: west to east and north to south. */
    static double[] mercator(LatLng latLng) {
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latLng.getLatitude()));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (latLng.getLongitude() + 180) / 360;
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return new double[]{x, y};
    }

    /** The inverse of mercator; the longitude is wrapped into [-180, 180]. */
    static LatLng unmercator(double x, double y) {
        double lon = x * 360 - 180;
        lon = lon - 360 * Math.floor((lon + 180) / 360);
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat)), lon);
    }
}
