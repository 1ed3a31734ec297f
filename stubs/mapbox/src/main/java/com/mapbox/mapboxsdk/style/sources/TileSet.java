// Stand-in for the Mapbox Maps SDK for Android 9.x TileSet: a TileJSON name and its tile URL templates.
package com.mapbox.mapboxsdk.style.sources;

public class TileSet {

    private final String tilejson;
    private final String[] tiles;

    public TileSet(String tilejson, String... tiles) {
        this.tilejson = tilejson;
        this.tiles = tiles;
    }
}
