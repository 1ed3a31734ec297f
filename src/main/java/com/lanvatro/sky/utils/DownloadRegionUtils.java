/*
 * Downloads a rectangular map area for offline use and reports progress on a progress bar. It
 * builds the area from two corner points, tags it with JSON metadata holding the field name and
 * time, and creates the region through the map library's offline manager. A status observer
 * updates the bar while the required count is known. On completion it rewrites the metadata with
 * the tile size and the rectangle's area in acres, asks the offline map list to refresh, and hides
 * the bar with a toast. The static progress helpers share one flag so the completion toast appears
 * once per started download.
 */
package com.lanvatro.sky.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanvatro.sky.data.TranslationRepositoryKt;
import com.lanvatro.sky.maps.OfflineMap;
import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.models.MyPolygon;
import com.google.maps.android.SphericalUtil;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.offline.OfflineManager;
import com.mapbox.mapboxsdk.offline.OfflineRegion;
import com.mapbox.mapboxsdk.offline.OfflineRegionError;
import com.mapbox.mapboxsdk.offline.OfflineRegionStatus;
import com.mapbox.mapboxsdk.offline.OfflineTilePyramidRegionDefinition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class DownloadRegionUtils {

    /**
     * Shared by every download in the process. startProgress clears it and endProgress sets it, so
     * only one end notice follows each start.
     */
    private static boolean isEndNotified;

    public static void downloadRegion(final MapboxMap mapboxMap, String fileName, final Context context, LatLng firstPoint, LatLng secondPoint, final ProgressBar progressBar, OfflineMap selectedOfflineMap) {
        // Set up the OfflineManager
        OfflineManager offlineManager = OfflineManager.getInstance(context);

        // If a region needs more tiles than this, the library calls mapboxTileCountLimitExceeded
        // below, which only logs the limit.
        offlineManager.setOfflineMapboxTileCountLimit(12000L);

        // Create a bounding box for the offline region
        LatLngBounds latLngBounds = new LatLngBounds.Builder()
                .include(firstPoint)
                .include(secondPoint)
                .build();

        // Define the offline region
        OfflineTilePyramidRegionDefinition definition = new OfflineTilePyramidRegionDefinition(
                mapboxMap.getStyle().getUri(),
                latLngBounds,
                0.0,
                15.0,
                context.getResources().getDisplayMetrics().density);

        // Customize the download. The metadata only accept byte array. A json object is used to read and present the data in a readable format
        // to identify different regions
        byte[] metadata = null;
        // Builds the first metadata. If JSON building fails, metadata stays null and no region is
        // created at all.
        try {
            Date date = Calendar.getInstance().getTime();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("fieldName", fileName);
            jsonObject.put("date", date.getTime());
            metadata = jsonObject.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Create the offline region and launch the download
        if (metadata != null) {
            offlineManager.createOfflineRegion(definition, metadata, new OfflineManager.CreateOfflineRegionCallback() {
                // Belongs to this one creation callback, so each region tracks its own completion
                // separately.
                private boolean isFinished = false;

                @Override
                public void onCreate(final OfflineRegion offlineRegion) {

                    // Setting the state to active starts the tile download, and the observer below
                    // then reports on it.
                    offlineRegion.setDownloadState(OfflineRegion.STATE_ACTIVE);


                    // Display the download progress bar
                    startProgress(progressBar);

                    // Monitor the download progress using setObserver
                    offlineRegion.setObserver(new OfflineRegion.OfflineRegionObserver() {
                        @Override
                        public void onStatusChanged(OfflineRegionStatus status) {


                            // Calculate the download percentage and update the progress bar
                            double percentage = status.getRequiredResourceCount() >= 0
                                    ? (100.0 * status.getCompletedResourceCount() / status.getRequiredResourceCount()) :
                                    0.0;

                            if (status.isComplete()) {
                                // The four corners of the downloaded bounds are listed in ring
                                // order, and the first corner is repeated to close the ring before
                                // its area is measured.
                                LatLng endStringNorthEast = offlineRegion.getDefinition().getBounds().getNorthEast();
                                LatLng endStringSouthEast = offlineRegion.getDefinition().getBounds().getSouthEast();
                                LatLng endStringSouthWest = offlineRegion.getDefinition().getBounds().getSouthWest();
                                LatLng endStringNorthWest = offlineRegion.getDefinition().getBounds().getNorthWest();
                                ArrayList<MyLatLng> myLatLngList = new ArrayList<>();
                                myLatLngList.add(new MyLatLng(endStringNorthEast));
                                myLatLngList.add(new MyLatLng(endStringSouthEast));
                                myLatLngList.add(new MyLatLng(endStringSouthWest));
                                myLatLngList.add(new MyLatLng(endStringNorthWest));
                                myLatLngList.add(new MyLatLng(endStringNorthEast));//last
                                // area in square meters converted to acres
                                double __fieldAreaInAcres = SphericalUtil.computeArea(MyPolygon.fromMapBoxListLatLng(myLatLngList).getPointsGoogle()) * MathUtils.ONE_SQUARE_METER_TO_ACRE;

                                byte[] metadata = null;
                                // The stored metadata is replaced with one that also records the
                                // downloaded tile size and the area. An empty byte array is used
                                // if JSON building fails.
                                try {
                                    Date date = Calendar.getInstance().getTime();
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("fieldName", fileName);
                                    jsonObject.put("date", date.getTime());
                                    jsonObject.put("size", status.getCompletedTileSize());
                                    jsonObject.put("area",__fieldAreaInAcres);
                                    metadata = jsonObject.toString().getBytes();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    metadata = new byte[0];
                                }

                                // A complete status can arrive more than once, and only the first
                                // one updates the metadata and ends the progress.
                                if (isFinished) {
                                    return;
                                } else {
                                    isFinished = true;
                                }

                                offlineRegion.updateMetadata(metadata, new OfflineRegion.OfflineRegionUpdateMetadataCallback() {
                                    @Override
                                    public void onUpdate(byte[] metadata) {
                                        // The offline map list reloads only after the new metadata
                                        // is saved, so it shows the size and area.
                                        if (selectedOfflineMap != null) {
                                            selectedOfflineMap.fetchOfflineMaps(null);
                                        }
                                    }

                                    @Override
                                    public void onError(String error) {

                                    }
                                });
                                // Hide the download progress bar
                                endProgress(TranslationRepositoryKt.translate("download_completed"), progressBar, context);


                            } else if (status.isRequiredResourceCountPrecise()) {
                                // Until the required count is precise, the bar stays
                                // indeterminate.
                                setPercentage((int) Math.round(percentage), progressBar);
                            }

                        }

                        @Override
                        public void onError(OfflineRegionError error) {
                            // Download errors are only logged, and the progress bar is not hidden
                            // here.
                            Timber.e("onError() error download map: %s, %s", error.getMessage(), error.getReason());
                        }

                        @Override
                        public void mapboxTileCountLimitExceeded(long limit) {
                            Timber.d("mapboxTileCountLimitExceeded(%s)", limit);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    Timber.e("2 onError() error download map: %s", error);
                }
            });
        }

    }

    private static void startProgress(ProgressBar progressBar) {
        // Resets the shared flag so this download's completion can show its toast.
        isEndNotified = false;
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.VISIBLE);
        Log.d("debug2", "startProgress: ");
    }

    /**
     * Switching to determinate mode replaces the spinning indicator with a 0 to 100 fill.
     */
    private static void setPercentage(final int percentage, ProgressBar progressBar) {
        progressBar.setIndeterminate(false);
        progressBar.setProgress(percentage);
    }

    private static void endProgress(final String message, final ProgressBar progressBar, Context context) {
        // A second call before the next startProgress returns here, so the bar is hidden and the
        // toast shown only once.
        if (isEndNotified) {
            //already end progress, no notification again
            return;
        }
        isEndNotified = true;

        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.GONE);

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
