/*
 * Binds MyOfflineRegion entries to rows that show the name, download date, size in megabytes and
 * area in acres, with a collapsible menu of show, edit and delete actions. Show and edit both put
 * the tapped region in MyMapBox's static slot before starting DownloadedRegionActivity, with a
 * flag for read-only or editable mode. That screen gets its region from the static slot, not from
 * the intent. Delete asks the Mapbox OfflineRegion to delete itself and removes the row only in
 * the success callback. Every change to the list ends in notifyDataSetChanged, and the activity's
 * observer depends on that.
 */
package com.lanvatro.sky.ui.offlinemaps;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvatro.sky.R;
import com.lanvatro.sky.activities.DownloadedRegionActivity;
import com.lanvatro.sky.data.TranslationRepositoryKt;
import com.lanvatro.sky.maps.MyMapBox;
import com.lanvatro.sky.models.MyOfflineRegion;
import com.lanvatro.sky.utils.TimeUtils;
import com.mapbox.mapboxsdk.offline.OfflineRegion;

import java.util.ArrayList;

public class OfflineMapsAdapter extends RecyclerView.Adapter<OfflineMapsAdapter.MapListViewHolder> {

    private Activity activity;
    /**
     * The constructor replaces this initial value, so the caller must pass a non-null list, or
     * getItemCount throws.
     */
    private ArrayList<MyOfflineRegion> myOfflineRegions = new ArrayList<>();

    public OfflineMapsAdapter(ArrayList<MyOfflineRegion> myOfflineRegions, Activity activity) {
        this.myOfflineRegions = myOfflineRegions;
        this.activity = activity;
    }

    public ArrayList<MyOfflineRegion> getOfflineRegions() {
        return myOfflineRegions;
    }

    public void setOfflineRegions(ArrayList<MyOfflineRegion> myOfflineRegions) {
        this.myOfflineRegions = myOfflineRegions;
        notifyDataSetChanged();
    }

    @Override
    public MapListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downloaded_regoin_item_view, parent, false);
        return new MapListViewHolder(view);
    }

    /**
     * Handlers are reassigned on each bind, and their lambdas capture the position from this bind.
     */
    @Override
    public void onBindViewHolder(MapListViewHolder holder, int position) {

        holder.bind(myOfflineRegions.get(position));
        holder.showMapButton.setOnClickListener(v -> {
            MyMapBox.setStaticOfflineRegion(myOfflineRegions.get(position));
            Intent intent = new Intent(activity, DownloadedRegionActivity.class);
            // SHOW_REGION_RO opens the region read-only, and the edit button below passes
            // SHOW_REGION_WITH_EDIT instead.
            intent.putExtra(DownloadedRegionActivity.EXTRA_FLAG, DownloadedRegionActivity.SHOW_REGION_RO);
            activity.startActivity(intent);
        });
        holder.editMapButton.setOnClickListener(v -> {
            MyMapBox.setStaticOfflineRegion(myOfflineRegions.get(position));
            Intent intent = new Intent(activity, DownloadedRegionActivity.class);
            MyMapBox.setStaticOfflineRegion(myOfflineRegions.get(position));

            intent.putExtra(DownloadedRegionActivity.EXTRA_FLAG, DownloadedRegionActivity.SHOW_REGION_WITH_EDIT);
            activity.startActivity(intent);
        });

        holder.trashMapButton.setOnClickListener(v -> {
            // Deletion is asynchronous. The row is removed only in onDelete, and onError leaves
            // the list unchanged.
            myOfflineRegions.get(position).getOfflineRegion().delete(new OfflineRegion.OfflineRegionDeleteCallback() {
                @Override
                public void onDelete() {
                    // remove(int) removes by index. The full notify rebinds every row, so later
                    // rows capture their new positions, and the activity's observer runs.
                    myOfflineRegions.remove(position);
                    notifyDataSetChanged();
                }

                @Override
                public void onError(String error) {

                }
            });
        });
    }

    @Override
    public int getItemCount() {
        return myOfflineRegions.size();
    }

    public static class MapListViewHolder extends RecyclerView.ViewHolder {
        private TextView mapName;
        private TextView downloadDate;
        private TextView sizeMb;
        private TextView groundSizeNumber;
        private TextView groundSizeUnit;
        private LinearLayout mapMenu;
        ImageView showMapButton, editMapButton, trashMapButton;
        ImageView horizontalMoreButton, verticalMoreButton;

        public MapListViewHolder(View itemView) {
            super(itemView);

            mapName = itemView.findViewById(R.id.map_name);
            downloadDate = itemView.findViewById(R.id.captureDate);
            sizeMb = itemView.findViewById(R.id.sizeMB);
            groundSizeNumber = itemView.findViewById(R.id.landSizeNumber);
            groundSizeUnit = itemView.findViewById(R.id.landSizeUnit);
            mapMenu = itemView.findViewById(R.id.map_menu_expanded);
            showMapButton = itemView.findViewById(R.id.show_map_button);
            editMapButton = itemView.findViewById(R.id.edit_map_button);
            trashMapButton = itemView.findViewById(R.id.trash_button);
            horizontalMoreButton = itemView.findViewById(R.id.more_horizontal_button);
            verticalMoreButton = itemView.findViewById(R.id.more_vertical_button);
            // Each new holder starts with the menu collapsed. The vertical button expands the
            // menu, and the horizontal button collapses it and shows the vertical button again.
            mapMenu.setVisibility(View.GONE);
            verticalMoreButton.setVisibility(View.VISIBLE);
            verticalMoreButton.setOnClickListener(v -> {
                verticalMoreButton.setVisibility(View.GONE);
                mapMenu.setVisibility(View.VISIBLE);
            });
            horizontalMoreButton.setOnClickListener(v -> {
                verticalMoreButton.setVisibility(View.VISIBLE);
                mapMenu.setVisibility(View.GONE);
            });
        }

        public void bind(MyOfflineRegion myOfflineRegion) {
            mapName.setText(myOfflineRegion.getName());
            downloadDate.setText(TimeUtils.formatOfflineMapsDate(myOfflineRegion.getDate()));
            // The size is joined to the translated acronym with no space added.
            sizeMb.setText(myOfflineRegion.getSize() + TranslationRepositoryKt.translate("megabyte_acronym"));
            // The int cast truncates the area, so 12.9 shows as "12".
            groundSizeNumber.setText(((int) myOfflineRegion.getArea()) + "");
            groundSizeUnit.setText(TranslationRepositoryKt.translate("acres"));

        }

        public interface OnShowMapClickListener {
            void onShowMapClick(MyOfflineRegion offlineMap);
        }

        public interface OnEditMapClickListener {
            void onEditMapClick(MyOfflineRegion offlineMap);
        }

        public interface OnDeleteMapClickListener {
            void onDeleteMapClick(MyOfflineRegion offlineMap);
        }
    }
}
