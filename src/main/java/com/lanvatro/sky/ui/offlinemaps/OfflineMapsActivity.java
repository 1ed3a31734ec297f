/*
 * Lists offline map regions in a RecyclerView and opens the region screen for adding a new one. A
 * MyMapBox instance is created here to reach the offline regions. If it has no region list yet,
 * fetchOfflineMaps is requested, and this activity, registered as the offline callback, receives
 * the list in onOfflineRegionReady. The "no maps found" message follows the adapter's item count.
 * It is refreshed on full data-set changes and after each delivery of regions. The callback is
 * unregistered in onDestroy.
 */
package com.lanvatro.sky.ui.offlinemaps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvatro.sky.R;
import com.lanvatro.sky.activities.DownloadedRegionActivity;
import com.lanvatro.sky.data.TranslationRepositoryKt;
import com.lanvatro.sky.maps.MyMapBox;
import com.lanvatro.sky.maps.OfflineMap;
import com.lanvatro.sky.models.MyOfflineRegion;
import com.lanvatro.sky.ui.base.BaseActivity;
import com.lanvatro.sky.utils.VersionUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import timber.log.Timber;

public class OfflineMapsActivity extends BaseActivity implements OfflineMap.IOfflineMapCallback {

    private RecyclerView recyclerView;
    FloatingActionButton fab;
    private MyMapBox map;
    private LinearLayoutManager linearLayoutManager;
    private OfflineMapsAdapter offlineMapsAdapter;
    private TextView versionTextView;
    private ImageView backButton;

    private OfflineMapsViewModel offlineMapsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_maps_activity);
        Timber.d("open OfflineMapsActivity");

        offlineMapsViewModel = new ViewModelProvider(this).get(OfflineMapsViewModel.class);
        map = new MyMapBox(getApplicationContext(), null);
        map.initMap(getApplicationContext(), null, null);
        map.setOfflineCallback(this);
        fab = findViewById(R.id.addOfflineMap);
        recyclerView = findViewById(R.id.offline_maps_recyclerview);
        versionTextView = findViewById(R.id.versionTextView);
        versionTextView.setText("version - " + VersionUtils.getCurrentVersionName(this));
        backButton = findViewById(R.id.back_nav_arrow);
        backButton.setOnClickListener(v -> {
            finish();
        });

        // Each tap first passes the current region list to the view model. At 15 or more rows a
        // warning dialog appears and the new-region screen is not opened, so 14 rows go ahead and
        // 15 stop.
        fab.setOnClickListener(view -> {
            offlineMapsViewModel.addMoreOfflineMap(map.getOfflineRegionList());

            if(recyclerView.getAdapter().getItemCount()>=15) {
                new AlertDialog.Builder(OfflineMapsActivity.this)
                        .setTitle(TranslationRepositoryKt.translate("warning"))
                        .setMessage(TranslationRepositoryKt.translate("cant_add_more_maps"))

                        .setPositiveButton(TranslationRepositoryKt.translate("app_ok"), null)
                        .show();
                return;
            }

            Intent intent = new Intent(OfflineMapsActivity.this, DownloadedRegionActivity.class);
            // Clears the static region so that create mode does not start with a region left there
            // by a show or edit tap in the adapter. The list then finishes, since the new screen
            // replaces it.
            MyMapBox.setStaticOfflineRegion(null);
            intent.putExtra(DownloadedRegionActivity.EXTRA_FLAG, DownloadedRegionActivity.CREATE_NEW_REGION);
            startActivity(intent);
            finish();
        });

        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        ArrayList<MyOfflineRegion> offlineRegionArrayList = map.getOfflineRegionList();

        // A null list means the regions are not loaded yet. The adapter starts empty and the fetch
        // delivers the regions later through onOfflineRegionReady.
        if (offlineRegionArrayList == null) {
            map.fetchOfflineMaps(this);
        }
        // Falling back to an empty list keeps getItemCount valid before the fetch returns.
        offlineMapsAdapter = new OfflineMapsAdapter(offlineRegionArrayList != null ? offlineRegionArrayList : new ArrayList<>(), OfflineMapsActivity.this);
        recyclerView.setAdapter(offlineMapsAdapter);
        // onChanged fires on notifyDataSetChanged. The adapter calls that both when regions are
        // set and after a delete, so the message stays correct after deletions.
        offlineMapsAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setMapsNotFoundMessageVisibility();
            }
        });
        setMapsNotFoundMessageVisibility();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that a fetch finishing late does not call back into this destroyed
        // activity.
        map.setOfflineCallback(null);
    }

    private void setMapsNotFoundMessageVisibility() {
        // The adapter is set in onCreate before the first call, so getAdapter is not null here.
        if (recyclerView.getAdapter().getItemCount() < 1) {
            findViewById(R.id.no_maps_found_message).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.no_maps_found_message).setVisibility(View.GONE);
        }
    }

    @Override
    public void onOfflineRegionReady(ArrayList<MyOfflineRegion> myOfflineRegions) {
        // setOfflineRegions already fires the observer's onChanged, and this call repeats the same
        // visibility update.
        offlineMapsAdapter.setOfflineRegions(myOfflineRegions);
        setMapsNotFoundMessageVisibility();
    }
}
