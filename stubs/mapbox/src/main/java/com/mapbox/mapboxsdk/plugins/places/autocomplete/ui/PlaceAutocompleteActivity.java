// Stand-in for the Mapbox places plugin's PlaceAutocompleteActivity: a search box that returns the place typed.
package com.mapbox.mapboxsdk.plugins.places.autocomplete.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceAutocomplete;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceLookup;

/** One text field: its editor action looks the text up and returns RESULT_OK with the place. */
public class PlaceAutocompleteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EditText query = new EditText(this);
        query.setSingleLine(true);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setBackgroundColor(getIntent().getIntExtra(PlaceAutocomplete.EXTRA_BACKGROUND_COLOR, 0xFFFFFFFF));
        // Any editor action triggers one lookup that returns one place, while the plugin lists
        // suggestions as the user types.
        query.setOnEditorActionListener((view, actionId, event) -> {
            CarmenFeature place = PlaceLookup.find(view.getText().toString());
            if (place == null) {
                query.setError("No results");
            } else {
                setResult(RESULT_OK, PlaceLookup.resultIntent(place));
                finish();
            }
            return true;
        });
        setContentView(query);
    }
}
