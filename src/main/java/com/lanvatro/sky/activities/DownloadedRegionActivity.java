/*
 * Screen for viewing, editing or creating an offline map region; the flag extra picks the mode,
 * with read-only as the fallback. A MyMapBox wrapper owns the map view and receives every
 * lifecycle call. Once initMap calls back, the screen draws the offline area and measures the
 * framing rectangle, then either hands those pixel bounds to the map or fits the camera to the
 * saved region. A place search returns through onActivityResult to move the camera. saveRegion
 * either names and downloads a new region or deletes the saved one and downloads it again, and a
 * background thread then waits on the progress bar before opening the offline maps list.
 */
package com.lanvatro.sky.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanvatro.sky.R;
import com.lanvatro.sky.data.TranslationRepositoryKt;
import com.lanvatro.sky.maps.MyMapBox;
import com.lanvatro.sky.ui.base.BaseActivity;
import com.lanvatro.sky.ui.offlinemaps.OfflineMapsActivity;
import com.lanvatro.sky.utils.ViewUtilsKt;
import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.PlaceAutocomplete;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

public class DownloadedRegionActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise the place search result.
     */
    private final static int REQUEST_CODE_AUTOCOMPLETE = 1;

    public static final String EXTRA_FLAG = "flag";

    /**
     * Values of EXTRA_FLAG. In read-only mode the search, save button and hint are hidden and map
     * gestures are off. The edit and create modes show the top panel and pass the rectangle bounds
     * to the map. Both SHOW_ modes fit the camera to the saved region.
     */
    public static final int SHOW_REGION_RO = 1;
    public static final int SHOW_REGION_WITH_EDIT = 2;
    public static final int CREATE_NEW_REGION = 3;

    private MyMapBox myMapBox;
    private View rectangle;

    private TextView searchView;
    private LinearLayout topPanel;
    private ImageView saveButton;
    private TextView fitYourMapAreaText;
    private ProgressBar progressBar;

    private int flag;

    /**
     * Name used for the download. onCreate fills it from the saved static region, or the dialog
     * fills it. An empty value means nothing is downloaded again after a delete.
     */
    String mapName = "";

    /**
     * Id of the GeoJSON source that receives the searched place. If the style has no source with
     * this id, only the camera moves.
     */
    private String geojsonSourceLayerId = "geojsonSourceLayerId";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra falls back to read-only mode.
        flag = getIntent().getIntExtra(EXTRA_FLAG, SHOW_REGION_RO);

        setContentView(R.layout.downloaded_region_activity);
        // All map work in this screen goes through this wrapper around the layout's MapView.
        myMapBox = new MyMapBox(this, (MapView) findViewById(R.id.offlineMapRegion));
        rectangle = findViewById(R.id.rectangle);
        searchView = findViewById(R.id.search_bar_text);
        saveButton = findViewById(R.id.save_button);
        fitYourMapAreaText = findViewById(R.id.fitYourMapAreaText);
        searchView.setHint(TranslationRepositoryKt.translate("search_location"));

        topPanel = findViewById(R.id.top_panel);

        // The top panel appears only in the editable modes, while fitView is shown in every mode.
        if (flag != SHOW_REGION_RO)
            topPanel.setVisibility(View.VISIBLE);
        findViewById(R.id.fitView).setVisibility(View.VISIBLE);

        if (flag == SHOW_REGION_RO) {
            searchView.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            fitYourMapAreaText.setVisibility(View.GONE);
        }

        myMapBox.initMap(this, () -> {
            myMapBox.drawOfflineArea(flag, DownloadedRegionActivity.this);

            //get the rectangle's on-screen bounds, shifted up by the status bar height
            Rect rectangleXY = new Rect();
            rectangle.getGlobalVisibleRect(rectangleXY);
            int statusBarHeight = ViewUtilsKt.getStatusBarHeight(DownloadedRegionActivity.this);
            // Converts to map coordinates by subtracting the status bar height from top and
            // bottom. For example, with a 60 px bar, a rectangle at top 300 and bottom 900 becomes
            // 240 and 840.
            Rect coord = new Rect(rectangleXY.left, rectangleXY.top - statusBarHeight, rectangleXY.right, rectangleXY.bottom - statusBarHeight);

            if (flag == CREATE_NEW_REGION) {
                myMapBox.setCoord(coord);
            } else if (flag == SHOW_REGION_RO) {
                // Gestures are turned off so the read-only view stays on the saved region.
                myMapBox.getMapboxMap().getUiSettings().setAllGesturesEnabled(false);
                // Precondition for this mode: MyMapBox must already hold a static offline region,
                // because its bounds are read without a null check.
                LatLngBounds bounds = MyMapBox.getStaticOfflineRegion().getOfflineRegion().getDefinition().getBounds();
                int heightPixels = getResources().getDisplayMetrics().heightPixels;
                int widthPixels = getResources().getDisplayMetrics().widthPixels;
                // Padding from each screen edge to the rectangle, so the region fits inside it
                // over 2000 ms. With a 1920 px screen, bottom 840 and a 60 px bar, the bottom
                // padding is 1920 - 840 - 60 = 1020, the gap below the rectangle's on-screen
                // bottom of 900. With width 1080 and right 980, the right padding is 100.
                myMapBox.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, coord.left, coord.top, widthPixels - coord.right, heightPixels - coord.bottom - statusBarHeight), 2000);
            } else if (flag == SHOW_REGION_WITH_EDIT) {
                // Same camera fit as read-only, but gestures stay on and the rectangle bounds are
                // given to the map as in create mode.
                myMapBox.setCoord(coord);
                LatLngBounds bounds = MyMapBox.getStaticOfflineRegion().getOfflineRegion().getDefinition().getBounds();
                int heightPixels = getResources().getDisplayMetrics().heightPixels;
                int widthPixels = getResources().getDisplayMetrics().widthPixels;
                myMapBox.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, coord.left, coord.top, widthPixels - coord.right, heightPixels - coord.bottom - statusBarHeight), 2000);
            }
        }, null);

        // Starts forwarding lifecycle events to the wrapper; each lifecycle method below forwards
        // its callback the same way.
        myMapBox.onCreate(savedInstanceState);

        // Pre-fills the name so that saving over an existing region downloads it again under the
        // same name.
        if (MyMapBox.getStaticOfflineRegion() != null) {
            mapName = MyMapBox.getStaticOfflineRegion().getName();
        }

        progressBar = findViewById(R.id.download_progress_bar);
    }

    @Override
    public void onResume() {
        super.onResume();
        myMapBox.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        myMapBox.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        myMapBox.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        myMapBox.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        myMapBox.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myMapBox.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        myMapBox.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Check which request we're responding to
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_AUTOCOMPLETE) {

            // Retrieve selected location's CarmenFeature
            CarmenFeature selectedCarmenFeature = PlaceAutocomplete.getPlace(data);

            // Shows the chosen place's name in the search bar. saveRegion later offers that text
            // as the default map name.
            searchView.setText(selectedCarmenFeature.text());

            // Create a new FeatureCollection and add a new Feature to it using selectedCarmenFeature above.
            // Then retrieve and update the source designated for showing a selected location's symbol layer icon

            Style style = myMapBox.getStyle();

            // Without a loaded style, neither the marker source nor the camera is updated.
            if (style != null) {
                GeoJsonSource source = style.getSourceAs(geojsonSourceLayerId);
                if (source != null) {
                    source.setGeoJson(FeatureCollection.fromFeatures(
                            new Feature[]{Feature.fromJson(selectedCarmenFeature.toJson())}));
                }

                // Move map camera to the selected location
                myMapBox.animateCamera(CameraUpdateFactory.newCameraPosition(
                        new CameraPosition.Builder()
                                .target(new LatLng(((Point) selectedCarmenFeature.geometry()).latitude(),
                                        ((Point) selectedCarmenFeature.geometry()).longitude()))
                                .zoom(14)
                                .build()), 4000);
            }
        }
    }

    /**
     * Opens place search with the map token, a light grey background and at most 10 results. The
     * choice comes back to onActivityResult under REQUEST_CODE_AUTOCOMPLETE.
     */
    public void openSearchActivity(View view) {
        Intent intent = new PlaceAutocomplete.IntentBuilder()
                .accessToken(getString(R.string.mapbox_access_token))
                .placeOptions(PlaceOptions.builder()
                        .backgroundColor(Color.parseColor("#EEEEEE"))
                        .limit(10)
                        .build(2))
                .build(DownloadedRegionActivity.this);
        startActivityForResult(intent, REQUEST_CODE_AUTOCOMPLETE);
    }

    /**
     * Click handler that closes the screen without saving anything.
     */
    public void backPressed(View view) {
        finish();
    }

    /**
     * Click handler with two paths. If MyMapBox holds no static region, it asks for a name and
     * downloads a new region. If it holds one, it deletes that region and downloads it again under
     * mapName.
     */
    public void saveRegion(View view) {
        if (MyMapBox.getStaticOfflineRegion() == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Map name");
            builder.setMessage("Enter map name");
            final EditText input = new EditText(this);
            // Any search text pre-fills the name and is selected so typing replaces it. The soft
            // keyboard is also requested.
            if (searchView.getText().toString().length() > 0) {
                input.setText(searchView.getText());
                input.selectAll();
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);

            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            input.setLayoutParams(lp);
            builder.setView(input);
            // Left empty on purpose: the real handler is attached in onShow. This keeps a failed
            // check from closing the dialog, which the default button handling would do.
            builder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    // getButton is called inside onShow, once the dialog exists, so the positive
                    // button can be replaced there.
                    Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setText(TranslationRepositoryKt.translate("download"));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            mapName = input.getText().toString();
                            // Checks run in order: first an empty name, then a name MyMapBox
                            // already has. Either case shows an error on the field and keeps the
                            // dialog open.
                            if (mapName.length() == 0) {
                                input.setError("Must fill in name.");
                            } else if (myMapBox.isOfflineMapNameExist(mapName)) {
                                input.setError("This name is already exist, please select another name.");
                            } else {
                                // Hides the top panel, then starts the download, which reports
                                // into progressBar.
                                topPanel.setVisibility(View.GONE);
                                myMapBox.addOfflineMap(mapName, DownloadedRegionActivity.this, progressBar);

                                // addOfflineMap is given this bar. The thread checks it every 500
                                // ms, and only when it reaches 100 does it open the offline map
                                // list and close this screen on the UI thread. An interrupt is
                                // printed and polling goes on until this screen is destroyed.
                                new Thread(() -> {

                                    while (progressBar.getProgress() < 100 && !isDestroyed()) {
                                        try {
                                            Thread.sleep(500);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // A screen closed before the end opens nothing.
                                    if (isDestroyed()) return;

                                    runOnUiThread(() -> {
                                        Intent intent = new Intent(DownloadedRegionActivity.this, OfflineMapsActivity.class);
                                        intent.putExtra("editFlag", "editFlag");
                                        startActivity(intent);
                                        finish();
                                    });

                                }).start();

                                // The dialog is dismissed only after a valid name starts a
                                // download. The polling thread keeps running after the dialog
                                // closes.
                                dialog.dismiss();
                            }
                        }
                    });
                }
            });
            dialog.show();

        } else {
            // For an existing region, the new download starts only from the deletion callback,
            // reusing the mapName set in onCreate.
            MyMapBox.getStaticOfflineRegion().getOfflineRegion().delete(new OfflineRegion.OfflineRegionDeleteCallback() {
                @Override
                public void onDelete() {
                    // An empty mapName stops here after the delete, with nothing downloaded.
                    if (mapName.length() == 0) {
                        return;
                    } else {
                        // Resets the bar to 0 so the polling thread does not see 100 left from an
                        // earlier download and leave at once.
                        progressBar.setProgress(0);

                        topPanel.setVisibility(View.GONE);
                        myMapBox.addOfflineMap(mapName, DownloadedRegionActivity.this, progressBar);

                        // Same polling as the new-region path: it checks every 500 ms until
                        // progress reaches 100 or the screen is destroyed.
                        new Thread(() -> {

                            while (progressBar.getProgress() < 100 && !isDestroyed()) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A screen closed before the end opens nothing.
                            if (isDestroyed()) return;

                            runOnUiThread(() -> {
                                Intent intent = new Intent(DownloadedRegionActivity.this, OfflineMapsActivity.class);
                                intent.putExtra("editFlag", "editFlag");
                                startActivity(intent);
                                finish();
                            });

                        }).start();
                    }
                }

                // A failed delete is ignored: no download starts and the top panel stays visible.
                @Override
                public void onError(final String error) {

                }
            });
        }
    }
}
