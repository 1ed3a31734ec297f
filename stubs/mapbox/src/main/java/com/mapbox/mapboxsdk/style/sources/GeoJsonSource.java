// Stand-in for the Mapbox Maps SDK for Android 9.x GeoJsonSource: keeps the GeoJSON it was last given.
package com.mapbox.mapboxsdk.style.sources;

import com.google.gson.JsonParser;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.gson.GeometryGeoJson;
import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.ArrayList;
import java.util.List;

/** The data is kept as a FeatureCollection: a single Feature or geometry becomes one of one. */
public class GeoJsonSource extends Source {

    private FeatureCollection data = FeatureCollection.fromFeatures(new Feature[0]);

    public GeoJsonSource(String id) {
        super(id);
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        setGeoJson(features);
    }

    public GeoJsonSource(String id, Feature feature) {
        super(id);
        setGeoJson(feature);
    }

    public void setGeoJson(FeatureCollection features) {
        data = features != null ? features : FeatureCollection.fromFeatures(new Feature[0]);
    }

    public void setGeoJson(Feature feature) {
        data = FeatureCollection.fromFeature(feature);
    }

    /** A FeatureCollection, a Feature or a bare geometry, as JSON text. */
    public void setGeoJson(String json) {
        String type = JsonParser.parseString(json).getAsJsonObject().get("type").getAsString();
        if (type.equals("FeatureCollection")) {
            setGeoJson(FeatureCollection.fromJson(json));
        } else if (type.equals("Feature")) {
            setGeoJson(Feature.fromJson(json));
        } else {
            setGeoJson(Feature.fromGeometry(GeometryGeoJson.fromJson(json)));
        }
    }

    /** The source's features; a filter is not evaluated here, so only null is taken. */
    public List<Feature> querySourceFeatures(Expression filter) {
        if (filter != null) {
            throw new UnsupportedOperationException("filters are not evaluated by this stand-in");
        }
        // Every stored feature comes back once and whole; the SDK returns only features in tiles
        // it has loaded, and may split or repeat one across tile edges.
        List<Feature> features = data.features();
        return features == null ? new ArrayList<>() : new ArrayList<>(features);
    }
}
