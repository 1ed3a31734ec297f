/*
 * Contract for creating, listing and drawing offline map regions; fetchOfflineMaps delivers its
 * result through IOfflineMapCallback, while getOfflineRegionList returns a list held by the
 * implementation.
 */
package com.lanvatro.sky.maps;

import android.content.Context;
import android.widget.ProgressBar;

import com.lanvatro.sky.models.MyOfflineRegion;

import java.util.ArrayList;

public interface OfflineMap {

    void drawOfflineArea(int position, Context context);

    void addOfflineMap(String name, final Context context, final ProgressBar presentageProgressBar);

    ArrayList<MyOfflineRegion> getOfflineRegionList();

    void fetchOfflineMaps(IOfflineMapCallback mapRetrievedListener);

    interface IOfflineMapCallback {
        void onOfflineRegionReady(ArrayList<MyOfflineRegion> offlineRegions);
    }
}
