// Stand-in for the Mapbox places plugin's PlaceAutocomplete: the search screen's intent and its result.
package com.mapbox.mapboxsdk.plugins.places.autocomplete;

import android.app.Activity;
import android.content.Intent;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.ui.PlaceAutocompleteActivity;

/** The result Intent carries the chosen place as CarmenFeature JSON (see PlaceLookup). */
public final class PlaceAutocomplete {

    static final String EXTRA_PLACE = "com.mapbox.mapboxsdk.plugins.places.carmenfeature";
    private static final String EXTRA_ACCESS_TOKEN = "com.mapbox.mapboxsdk.plugins.places.accessToken";
    public static final String EXTRA_BACKGROUND_COLOR = "com.mapbox.mapboxsdk.plugins.places.backgroundColor";
    private static final String EXTRA_LIMIT = "com.mapbox.mapboxsdk.plugins.places.limit";

    private PlaceAutocomplete() {
    }

    /** The place in a result Intent, or null when there is none. */
    public static CarmenFeature getPlace(Intent data) {
        String json = data == null ? null : data.getStringExtra(EXTRA_PLACE);
        return json == null ? null : CarmenFeature.fromJson(json);
    }

    public static class IntentBuilder {

        private String accessToken;
        private PlaceOptions placeOptions = PlaceOptions.builder().build(PlaceOptions.MODE_FULLSCREEN);

        public IntentBuilder accessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public IntentBuilder placeOptions(PlaceOptions placeOptions) {
            this.placeOptions = placeOptions;
            return this;
        }

        /** Opens this stand-in's PlaceAutocompleteActivity. */
        public Intent build(Activity activity) {
            // The view mode is dropped, so MODE_CARDS opens the same plain text field as
            // MODE_FULLSCREEN, unlike the plugin, which lays its screen out as cards in that mode;
            // the limit is passed but never read.
            return new Intent(activity, PlaceAutocompleteActivity.class)
                    .putExtra(EXTRA_ACCESS_TOKEN, accessToken)
                    .putExtra(EXTRA_BACKGROUND_COLOR, placeOptions.backgroundColor())
                    .putExtra(EXTRA_LIMIT, placeOptions.limit());
        }
    }
}
