/*
 * Hosts the map screen for planning a scouting mission. It binds the activity-scoped scouting view
 * model to the layout and draws whatever mission the view model publishes. A one-time draw event
 * adds only the flight path. A redraw clears the map and draws the field outline and then the
 * path. Field-size updates are passed on to the view model as polygon changes. Map loading is left
 * entirely to the base class.
 */
package com.lanvatro.sky.ui.planmission.scouting;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.lanvatro.sky.data.model.missions.ScoutingMission;
import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.models.MyPolygon;
import com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel;
import com.lanvatro.sky.ui.planmission.base.PolygonPlaningFragment;

import java.util.List;

public class PlaningScoutingMissionFragment extends PolygonPlaningFragment {


    private ScoutingMissionViewModel missionViewModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Shared across the activity. It is bound before super.onViewCreated so the base setup can
        // already reach it through getMissionPlanViewModel.
        missionViewModel = new ViewModelProvider(requireActivity()).get(ScoutingMissionViewModel.class);
        missionFragmentBinding.setLifecycleOwner(getActivity());
        missionFragmentBinding.setMissionPlanViewModel(missionViewModel);
        super.onViewCreated(view, savedInstanceState);

        //      ------------------------------ receive response when mission points changes to draw the map -----------------------

        missionViewModel.drawMapLiveEvent.observe(getViewLifecycleOwner(), mission -> {
            // Only scouting missions are drawn, and the path is laid over the current map contents
            // without clearing them.
            if (mission instanceof ScoutingMission) {
                MyPolygon polygon = new MyPolygon();

                polygon.setPoints(((ScoutingMission) mission).getMissionPoints());
                map.loadPolyline(polygon, -1);
                ((ScoutingMission) mission).getMissionPoints();
            }
        });

        missionViewModel.redrawMap.observe(getViewLifecycleOwner(), mission -> {

            // Clearing before drawing keeps only the latest outline and path on screen.
            map.resetMap();
            map.loadPolygon(mission.getPolygon(), true);
            List<MyLatLng> missionPoints = ((ScoutingMission) mission).getMissionPoints();
            MyPolygon polygon = new MyPolygon();
            polygon.setPoints(missionPoints);
            map.loadPolyline(polygon, -1);
        });
    }


    @Override
    protected MissionPlanViewModel getMissionPlanViewModel() {
        return missionViewModel;
    }


    @Override
    public void onMapLoad() {
        super.onMapLoad();
    }

    @Override
    public void updateFieldSizeTextView(MyPolygon myPolygon) {
        super.updateFieldSizeTextView(myPolygon);
        // Keeps the mission's polygon in step with the edited outline after the base class
        // refreshes the size label.
        missionViewModel.onPolygonPointsChange(myPolygon);
    }
}
