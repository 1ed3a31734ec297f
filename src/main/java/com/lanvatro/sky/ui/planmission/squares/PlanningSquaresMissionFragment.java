/*
 * Hosts the map screen for planning a squares mission. It draws the flight path and also a grid of
 * line segments that the mission supplies. It uses the activity-scoped squares view model, which
 * receives polygon changes, point drags and vertex moves. A tap on the visible label asks that
 * view model for a default square at the label's position. Both map events draw the path and the
 * grid the same way. A redraw first clears the map and draws the field outline.
 */
package com.lanvatro.sky.ui.planmission.squares;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.lanvatro.sky.data.model.missions.SquaresMission;
import com.lanvatro.sky.models.LineSegment;
import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.models.MyPolygon;
import com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel;
import com.lanvatro.sky.ui.planmission.base.PolygonPlaningFragment;

import java.util.ArrayList;
import java.util.List;

public class PlanningSquaresMissionFragment extends PolygonPlaningFragment {

    SquaresMissionViewModel missionViewModel;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Taken from the activity scope and bound before super.onViewCreated, so the base setup
        // already sees it through getMissionPlanViewModel.
        missionViewModel = new ViewModelProvider(requireActivity()).get(SquaresMissionViewModel.class);
        missionFragmentBinding.setLifecycleOwner(getActivity());
        missionFragmentBinding.setMissionPlanViewModel(missionViewModel);
        super.onViewCreated(view, savedInstanceState);

//      ------------------------------ receive response when mission points changes to draw the map -----------------------

        missionViewModel.drawMapLiveEvent.observe(getViewLifecycleOwner(), mission -> {
            // Non-squares missions are skipped. Here the path and grid are added over whatever is
            // already on the map.
            if (mission instanceof SquaresMission) {
                MyPolygon polygon = new MyPolygon();
                polygon.setPoints(mission.getMissionPoints());
                map.loadPolyline(polygon, -1);
                List<MyLatLng> missionPoints = mission.getMissionPoints();
                ((SquaresMission) mission).getGridPoints();
                if (missionPoints.size() >= 2) {
                    MyLatLng startMissionLocation = missionPoints.get(0);
                    MyLatLng endMissionLocation = missionPoints.get(missionPoints.size() - 1);
                }
                // Each grid segment becomes a two-point list, and the grid is drawn in
                // half-transparent white (ARGB 0x80 alpha) together with the mission points.
                map.loadGridPolyline(toListOfList(((SquaresMission) mission).getGridLines()), missionPoints, Color.parseColor("#80ffffff"));
            }
        });


        missionViewModel.redrawMap.observe(getViewLifecycleOwner(), mission -> {
            if (mission instanceof SquaresMission) {
                // The map is wiped first, and then outline, path and grid are drawn in that order,
                // so the grid ends up on top.
                map.resetMap();
                map.loadPolygon(mission.getPolygon(), true);
                List<MyLatLng> missionPoints = ((SquaresMission) mission).getMissionPoints();
                MyPolygon polygon = new MyPolygon();
                polygon.setPoints(missionPoints);
                map.loadPolyline(polygon, -1);
                ((SquaresMission) mission).getGridPoints();
                if (missionPoints.size() >= 2) {
                    MyLatLng startMissionLocation = missionPoints.get(0);
                    MyLatLng endMissionLocation = missionPoints.get(missionPoints.size() - 1);
                }
                map.loadGridPolyline(toListOfList(((SquaresMission) mission).getGridLines()), missionPoints, Color.parseColor("#80ffffff"));
            }
        });


    }


    /**
     * Turns each segment into a list of its two end points, A then B, keeping the input order.
     * Three segments give three two-element lists, and an empty input gives an empty list.
     */
    private List<List<MyLatLng>> toListOfList(List<LineSegment> gridLines) {
        List<List<MyLatLng>> out = new ArrayList<>();
        for (LineSegment linesegment : gridLines
        ) {
            List<MyLatLng> segment = new ArrayList<>();
            segment.add(linesegment.getA());
            segment.add(linesegment.getB());
            out.add(segment);
        }


        return out;
    }

    @Override
    protected MissionPlanViewModel getMissionPlanViewModel() {
        return missionViewModel;
    }


    @Override
    public void onMapLoad() {
        super.onMapLoad();
        // Runs after the base map setup, so the map object used below is ready.
        missionViewModel.onMapLoad();
        missionFragmentBinding.tapToMarkPolygonTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks count only while the label is visible. Its global screen rectangle is
                // converted to map points, which seed the default square.
                if (missionFragmentBinding.tapToMarkPolygonTextView.getVisibility() == View.VISIBLE) {
                    Rect locationOnScreen = new Rect();
                    missionFragmentBinding.tapToMarkPolygonTextView.getGlobalVisibleRect(locationOnScreen);
                    List<MyLatLng> myLatLngs = map.convertRectToPoints(locationOnScreen);
                    missionViewModel.createDefaultSquare(myLatLngs);

                }

            }
        });
        // Drag and vertex-change callbacks from the map now reach the view model directly.
        map.setDragPointListener(missionViewModel);
        map.setPolygonVerticesChangesListener(missionViewModel);


    }

    @Override
    public void updateFieldSizeTextView(MyPolygon myPolygon) {
        super.updateFieldSizeTextView(myPolygon);
        // Called after the base class updates the size label, so the view model always gets the
        // newest outline.
        missionViewModel.onPolygonPointsChange(myPolygon);


    }
}
