// Part of the Mapbox places plugin stand-in (no such class in the plugin): turns a typed query into a place, offline.
package com.mapbox.mapboxsdk.plugins.places.autocomplete;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The plugin asks Mapbox's geocoding service, which can't be reached here. A query "lat,lon"
 * (decimal degrees) is that point; any other query is looked up by name in the GeoJSON
 * FeatureCollection of Point features named by the system property mapbox.places.file (their
 * "name" property; an exact match first, else the first name containing the query, ignoring
 * case). There is no such file by default, so then only coordinates are found.
 */
public final class PlaceLookup {

    private static final Pattern COORDINATES = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    private PlaceLookup() {
    }

    /** The place for the query, or null when nothing matches. */
    public static CarmenFeature find(String query) {
        Matcher matcher = COORDINATES.matcher(query);
        if (matcher.matches()) {
            double lat = Double.parseDouble(matcher.group(1));
            double lon = Double.parseDouble(matcher.group(2));
            if (Math.abs(lat) <= 90 && Math.abs(lon) <= 180) {
                return place(query.trim(), Point.fromLngLat(lon, lat));
            }
        }
        Feature match = null;
        for (Feature feature : places()) {
            String name = feature.hasProperty("name") ? feature.getStringProperty("name") : null;
            if (name == null || !(feature.geometry() instanceof Point)) continue;
            if (name.equalsIgnoreCase(query.trim())) return place(name, (Point) feature.geometry());
            // Only one place is ever returned: the first name in file order that contains the
            // query, where the geocoding service gives several results ranked by relevance.
            if (match == null && name.toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT))) {
                match = feature;
            }
        }
        return match == null ? null : place(match.getStringProperty("name"), (Point) match.geometry());
    }

    /** The result Intent the search screen returns, which PlaceAutocomplete.getPlace reads. */
    public static Intent resultIntent(CarmenFeature place) {
        return new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE, place.toJson());
    }

    private static CarmenFeature place(String name, Point point) {
        return CarmenFeature.builder()
                .id("place." + point.longitude() + "," + point.latitude())
                .geometry(point)
                .properties(new JsonObject())
                .text(name)
                .placeName(name)
                .rawCenter(new double[]{point.longitude(), point.latitude()})
                .build();
    }

    private static List<Feature> places() {
        String path = System.getProperty("mapbox.places.file");
        if (path == null) return Collections.emptyList();
        try {
            String json = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            List<Feature> features = FeatureCollection.fromJson(json).features();
            return features == null ? Collections.emptyList() : features;
        } catch (IOException e) {
            throw new IllegalStateException("Can't read the places file " + path, e);
        }
    }
}
