// Stand-in for the Mapbox Maps SDK for Android 9.x ImageSource: an image (URI or bitmap) laid on four corners.
package com.mapbox.mapboxsdk.style.sources;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.geometry.LatLngQuad;

import java.net.URI;

public class ImageSource extends Source {

    private LatLngQuad coordinates;
    private URI uri;
    private Bitmap bitmap;

    public ImageSource(String id, LatLngQuad coordinates, URI uri) {
        super(id);
        this.coordinates = coordinates;
        // Only kept here; the SDK loads the image from the URI and draws it.
        this.uri = uri;
    }

    public ImageSource(String id, LatLngQuad coordinates, Bitmap bitmap) {
        super(id);
        this.coordinates = coordinates;
        this.bitmap = bitmap;
    }

    public void setCoordinates(LatLngQuad coordinates) {
        this.coordinates = coordinates;
    }
}
