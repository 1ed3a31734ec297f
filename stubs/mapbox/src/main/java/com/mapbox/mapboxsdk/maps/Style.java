// Stand-in for the Mapbox Maps SDK for Android 9.x Style: the loaded style's sources, layers and images.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Kept in memory, with the SDK's rules: an id is taken once per kind (adding a second source or
 * layer under it throws), a layer may name a source that is not there yet, a source is not removed
 * while a layer still uses it, and layers are ordered bottom to top.
 */
public class Style {

    public static final String SATELLITE_STREETS = "mapbox://styles/mapbox/satellite-streets-v11";

    private final String uri;
    final Map<String, Source> sources = new LinkedHashMap<>();
    final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();

    Style(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addSource(Source source) {
        if (sources.containsKey(source.getId())) {
            // A second source under a taken id throws IllegalStateException here, where the SDK
            // throws its own CannotAddSourceException.
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    /** The source under this id cast to the caller's type, or null when there is none. */
    @SuppressWarnings("unchecked")
    public <T extends Source> T getSourceAs(String id) {
        return (T) sources.get(id);
    }

    public boolean removeSource(String id) {
        Source source = sources.get(id);
        return source != null && removeSource(source);
    }

    /** False when the source is not in this style or a layer still uses it. */
    public boolean removeSource(Source source) {
        if (sources.get(source.getId()) != source) return false;
        for (Layer layer : layers) {
            if (source.getId().equals(layer.getSourceId())) return false;
        }
        sources.remove(source.getId());
        return true;
    }

    /** On top of every other layer. */
    public void addLayer(Layer layer) {
        checkNewLayer(layer);
        layers.add(layer);
    }

    public void addLayerAbove(Layer layer, String above) {
        checkNewLayer(layer);
        layers.add(indexOf(above) + 1, layer);
    }

    public void addLayerBelow(Layer layer, String below) {
        checkNewLayer(layer);
        layers.add(indexOf(below), layer);
    }

    public Layer getLayer(String id) {
        for (Layer layer : layers) {
            if (layer.getId().equals(id)) return layer;
        }
        return null;
    }

    public boolean removeLayer(String id) {
        Layer layer = getLayer(id);
        return layer != null && layers.remove(layer);
    }

    /** False when this very layer object is not in the style. */
    public boolean removeLayer(Layer layer) {
        return layers.remove(layer);
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public Bitmap getImage(String name) {
        return images.get(name);
    }

    public void removeImage(String name) {
        images.remove(name);
    }

    private void checkNewLayer(Layer layer) {
        if (getLayer(layer.getId()) != null) {
            // A second layer under a taken id throws IllegalStateException here, where the SDK
            // throws its own CannotAddLayerException.
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
    }

    private int indexOf(String layerId) {
        Layer layer = getLayer(layerId);
        if (layer == null) {
            throw new IllegalStateException("Could not find layer " + layerId);
        }
        return layers.indexOf(layer);
    }

    public interface OnStyleLoaded {

        void onStyleLoaded(Style style);
    }
}
