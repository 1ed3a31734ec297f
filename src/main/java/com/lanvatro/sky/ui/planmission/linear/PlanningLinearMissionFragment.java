/*
 * Screen for planning a linear mission. The user marks or imports a line of points, and the view
 * model emits a LinearMission whose path and outside polygon are drawn on a LinearPatternMap.
 * onViewCreated gets the activity-scoped LinearMissionViewModel and binds it to both the shared
 * mission layout and an extra linear overlay. It then creates the map and sets up KML validation.
 * Once the map is initialised, onMapInitialized makes the view model the map's listeners and
 * subscribes to events that load or redraw points, delete a point or move the drone marker.
 */
package com.lanvatro.sky.ui.planmission.linear;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.lanvatro.sky.data.model.missions.LinearMission;
import com.lanvatro.sky.databinding.LayoutPlanLinearMissionBinding;
import com.lanvatro.sky.maps.FieldLayerMap;
import com.lanvatro.sky.maps.FieldSelectionStateOptions;
import com.lanvatro.sky.maps.LinearPatternMap;
import com.lanvatro.sky.maps.RasterLayersMap;
import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.models.MyPolygon;
import com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel;
import com.lanvatro.sky.ui.planmission.base.PlaningMissionFragment;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class PlanningLinearMissionFragment extends PlaningMissionFragment {
    private LayoutPlanLinearMissionBinding layoutPlanLinearMissionBinding;
    LinearPatternMap map;
    /**
     * Activity-scoped, so fragments of the same activity share this instance.
     * getMissionPlanViewModel returns it.
     */
    LinearMissionViewModel missionViewModel;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Fetched before super.onViewCreated, so the overridden getMissionPlanViewModel already
        // returns a non-null model during the superclass call.
        missionViewModel = new ViewModelProvider((requireActivity())).get(LinearMissionViewModel.class);

        missionFragmentBinding.setLifecycleOwner(getActivity());
        missionFragmentBinding.setMissionPlanViewModel(missionViewModel);

        super.onViewCreated(view, savedInstanceState);
        // Inflated without a parent and then added to the agroMap container, which places the
        // linear-mission controls inside the shared layout.
        layoutPlanLinearMissionBinding = LayoutPlanLinearMissionBinding.inflate(LayoutInflater.from(requireContext()));
        layoutPlanLinearMissionBinding.setMissionPlanViewModel(missionViewModel);
        layoutPlanLinearMissionBinding.setLifecycleOwner(getViewLifecycleOwner());
        missionFragmentBinding.agroMap.addView(layoutPlanLinearMissionBinding.getRoot());
        map = new LinearPatternMap(requireContext(), mapView);
        // Everything that touches the map waits for onMapInitialized, which runs when the map
        // reports it is ready.
        map.initMap(() -> onMapInitialized());
        setParsingKmlLinesCallback(new ParseKmlLines() {
            @Override
            public void onKmlParseLines(List<List<MyLatLng>> lines) {
                // The file is checked before the line: no lines, several lines, a line with no
                // points, then a line with one point. For example, a single line of three points
                // passes and is loaded, while a single line with one point is rejected.
                if (lines.isEmpty()) {
                    showErrorSnackBar("No Lines provided in kml file!");
                } else if (lines.size() > 1) {
                    showErrorSnackBar("More than one Line provided in kml file!");
                } else {
                    List<MyLatLng> line = lines.get(0);
                    if (line.isEmpty()) {
                        showErrorSnackBar("The line provided in kml file has no points!");
                    } else {
                        if (line.size() == 1) {
                            showErrorSnackBar("The line provided in kml file has only one point!");
                        } else {
                            // Clears any earlier error before loading.
                            removeCurrentShownErrorDialog();
                            onKmlPointLoaded(line);
                        }
                    }
                }
            }

            @Override
            public void onKmlParsingFailed(Exception e) {
                Timber.e(e);
                showErrorSnackBar("Error while parsing the KML file!");
            }
        });

    }

    private void onMapInitialized() {
        missionViewModel.onMapLoad();

        // Casts the view model to both map listener interfaces, so it must implement them or these
        // casts throw ClassCastException.
        map.setLinearMapListener((LinearPatternMap.LinearMapListener) getMissionPlanViewModel());
        map.setLinearMapDragListener((LinearPatternMap.LinearMapDragListener) getMissionPlanViewModel());

        missionViewModel.getOnLoadLinearPointsLiveEvent().observe(
                getViewLifecycleOwner(),
                value -> {
                    // Resets first so points from an earlier load don't stay on the map, then
                    // zooms to fit the new points.
                    map.resetMap();
                    map.loadNewLinearPoints(value, true);
                    map.zoomToFitPoints(value);
                });

        // Draws the computed path and outside polygon over what is already shown. Missions that
        // are not LinearMission are ignored.
        missionViewModel.drawMapLiveEvent.observe(getViewLifecycleOwner(), mission -> {
            if (mission instanceof LinearMission) {
                map.drawPath(((LinearMission) mission).getMissionPoints());
                List<MyPolygon> polygons = new ArrayList<>();
                polygons.add(((LinearMission) mission).getOutsidePolygon());
                map.drawPolygons(polygons);
            }
        });

        // Unlike drawMapLiveEvent, this clears the map and reloads the editable linear points plus
        // the outside polygon, without drawing the path.
        missionViewModel.redrawMap.observe(getViewLifecycleOwner(), mission -> {
            if (mission instanceof LinearMission) {
                map.resetMap();
                map.loadNewLinearPoints(((LinearMission) mission).getLinearPointsList(), true);
                List<MyPolygon> polygons = new ArrayList<>();
                polygons.add(((LinearMission) mission).getOutsidePolygon());
                map.drawPolygons(polygons);
            }
        });

        missionViewModel.getOnDeleteLinearPointClickEvent().observe(getViewLifecycleOwner(), new Observer<MyLatLng>() {
            @Override
            public void onChanged(MyLatLng myLatLng) {
                map.removePoint(myLatLng);
            }
        });

        getMissionPlanViewModel().getDroneLocationUpdate().observe(getViewLifecycleOwner(), new Observer<MyLatLng>() {
            @Override
            public void onChanged(MyLatLng myLatLng) {
                map.updateDroneLocation(myLatLng, null);
            }
        });


    }


    @Override
    public FieldLayerMap getFieldLayerMap() {
        return map;
    }

    @Override
    public RasterLayersMap getRasterLayersMap() {
        return map;
    }

    @Override
    protected MissionPlanViewModel getMissionPlanViewModel() {
        return missionViewModel;
    }

    /**
     * Receives a line already checked to hold at least two points.
     */
    private void onKmlPointLoaded(List<MyLatLng> kmlPoints) {
        missionViewModel.loadLinearPointsFromKml(kmlPoints);
    }

    @Override
    public void enableFieldSelection(FieldSelectionStateOptions fieldSelectionState) {
        super.enableFieldSelection(fieldSelectionState);
        Timber.d("tapTheNextPointLayout %s", layoutPlanLinearMissionBinding.tapTheNextPointLayout.getVisibility() == View.VISIBLE);
        // Records whether the tap-next-point prompt was visible in
        // beforeFieldSelectionVisibleViews, then hides it while field selection is active.
        beforeFieldSelectionVisibleViews.put(layoutPlanLinearMissionBinding.tapTheNextPointLayout,
                layoutPlanLinearMissionBinding.tapTheNextPointLayout.getVisibility() == View.VISIBLE);
        layoutPlanLinearMissionBinding.tapTheNextPointLayout.setVisibility(View.GONE);
    }

}
