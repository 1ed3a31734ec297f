/*
 * Hosts the map screen for planning a mapping mission. It takes the activity-scoped mapping view
 * model, binds it to the layout, and redraws the map each time the view model publishes a mission.
 * Once the map is ready, it makes the tap label create a default square where the label sits and
 * registers the view model for point drags and vertex changes. Each field-size update is also
 * passed to the view model as a polygon change.
 */
package com.lanvatro.sky.ui.planmission.mapping;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.lanvatro.sky.data.model.missions.MappingMission;
import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.models.MyPolygon;
import com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel;
import com.lanvatro.sky.ui.planmission.base.PolygonPlaningFragment;

import java.util.List;

public class PlanningMappingMissionFragment extends PolygonPlaningFragment {


    MappingMissionViewModel missionViewModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Scoped to the activity, so the same instance survives fragment recreation and is shared
        // with other fragments of that activity.
        missionViewModel = new ViewModelProvider(requireActivity()).get(MappingMissionViewModel.class);
        missionFragmentBinding.setLifecycleOwner(getActivity());
        missionFragmentBinding.setMissionPlanViewModel(missionViewModel);
        // The view model is fetched and bound before the base setup runs, so
        // getMissionPlanViewModel already returns it if the base class calls it there.
        super.onViewCreated(view, savedInstanceState);

        //      ------------------------------ receive response when mission points changes to draw the map -----------------------

        missionViewModel.drawMapLiveEvent.observe(getViewLifecycleOwner(), mission -> { //one time event
            // Other mission types are ignored. For a mapping mission only the flight path is
            // drawn, on top of whatever the map already shows.
            if (mission instanceof MappingMission) {
                MyPolygon polygon = new MyPolygon();
                polygon.setPoints(((MappingMission) mission).getMissionPoints());
                map.loadPolyline(polygon, -1);
                mission.getMissionPoints();
            }
        });

        missionViewModel.redrawMap.observe(getViewLifecycleOwner(), mission -> {
            if (mission instanceof MappingMission) {
                // The map is cleared first so earlier outlines and paths do not pile up, then the
                // field outline is drawn and the flight path goes over it.
                map.resetMap();
                map.loadPolygon(mission.getPolygon(), true);

                List<MyLatLng> missionPoints = ((MappingMission) mission).getMissionPoints();
                MyPolygon polygon = new MyPolygon();
                polygon.setPoints(missionPoints);
                map.loadPolyline(polygon, -1);
            }
        });
    }

    @Override
    protected MissionPlanViewModel getMissionPlanViewModel() {
        return missionViewModel;
    }

    @Override
    public void onMapLoad() {
        super.onMapLoad();
        missionViewModel.onMapLoad();
        missionFragmentBinding.tapToMarkPolygonTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label's on-screen bounds become map coordinates, so the default square
                // appears under the label. A tap while the label is hidden does nothing.
                if (missionFragmentBinding.tapToMarkPolygonTextView.getVisibility() == View.VISIBLE) {
                    Rect locationOnScreen = new Rect();
                    missionFragmentBinding.tapToMarkPolygonTextView.getGlobalVisibleRect(locationOnScreen);
                    List<MyLatLng> myLatLngs = map.convertRectToPoints(locationOnScreen);
                    missionViewModel.createDefaultSquare(myLatLngs);

                }

            }
        });
        // From here on, point drags and polygon vertex moves on the map go straight to the view
        // model.
        map.setDragPointListener(missionViewModel);
        map.setPolygonVerticesChangesListener(missionViewModel);

    }

    @Override
    public void updateFieldSizeTextView(MyPolygon myPolygon) {
        super.updateFieldSizeTextView(myPolygon);
        missionViewModel.onPolygonPointsChange(myPolygon);
    }
}
