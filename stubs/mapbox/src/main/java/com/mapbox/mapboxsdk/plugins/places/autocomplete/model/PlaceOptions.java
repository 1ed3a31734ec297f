// Stand-in for the Mapbox places plugin's PlaceOptions: how the search screen looks and how many results it lists.
package com.mapbox.mapboxsdk.plugins.places.autocomplete.model;

/**
 * Unlike the plugin's, this stub keeps only background colour, result limit and view mode; search
 * options such as country, proximity or hint are absent.
 */
public class PlaceOptions {

    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_CARDS = 2;

    private final int backgroundColor;
    private final int limit;
    private final int viewMode;

    private PlaceOptions(int backgroundColor, int limit, int viewMode) {
        this.backgroundColor = backgroundColor;
        this.limit = limit;
        this.viewMode = viewMode;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int backgroundColor() {
        return backgroundColor;
    }

    public int limit() {
        return limit;
    }

    public int viewMode() {
        return viewMode;
    }

    public static class Builder {

        private int backgroundColor = 0xFFFFFFFF;
        private int limit = 10;

        public Builder backgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public PlaceOptions build(int viewMode) {
            return new PlaceOptions(backgroundColor, limit, viewMode);
        }
    }
}
