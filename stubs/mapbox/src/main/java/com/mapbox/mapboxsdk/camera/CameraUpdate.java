// Stand-in for the Mapbox Maps SDK for Android 9.x CameraUpdate: a camera change worked out against a map.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * Works as the SDK's CameraUpdate does.
 */
public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
