// Stand-in for the Mapbox Maps SDK for Android 9.x RasterSource: raster tiles from a TileSet, kept, not fetched.
package com.mapbox.mapboxsdk.style.sources;

public class RasterSource extends Source {

    private final TileSet tileSet;

    public RasterSource(String id, TileSet tileSet) {
        super(id);
        this.tileSet = tileSet;
    }
}
