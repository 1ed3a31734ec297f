/*
 * Shared base for polygon-based mission planning screens. It creates a MyMapBox map in
 * onViewCreated, sends view-model events that load a polygon or delete a vertex to that map, and
 * validates KML imports before handing one polygon to the view model. When the map reports that
 * init is complete, onMapLoad registers the remaining observers and drag listeners, so map edits
 * flow back to the polygon view model. The view model returned by the superclass must be a
 * PolygonBasedMissionPlanViewModel.
 */
package com.lanvatro.sky.ui.planmission.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.lanvatro.sky.data.TranslationRepositoryKt;
import com.lanvatro.sky.maps.FieldLayerMap;
import com.lanvatro.sky.maps.Map;
import com.lanvatro.sky.maps.MyMapBox;
import com.lanvatro.sky.maps.RasterLayersMap;
import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.models.MyPolygon;
import com.lanvatro.sky.utils.MapUtils;
import com.lanvatro.sky.utils.ViewUtilsKt;

import java.util.List;

import timber.log.Timber;

/*
 * Base class for mission planning with polygons
 */
public abstract class PolygonPlaningFragment extends PlaningMissionFragment
        implements Map.MapInitCompleteCallback, Map.MapUiController {
    /**
     * Created in onViewCreated and used by every observer and listener below. It is also returned
     * as both the field-layer map and the raster-layer map.
     */
    protected MyMapBox map;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map must exist before the observers below can fire, since each of them calls into
        // it. initMap receives this fragment as both init callback and UI controller, which leads
        // to onMapInitComplete and then onMapLoad.
        map = new MyMapBox(requireContext(), mapView);
        map.initMap(getActivity(), this, this);
        getPolygonBasedMissionPlanViewModel().getOnLoadPolygonLiveEvent().observe(getViewLifecycleOwner(), polygon -> {
            Timber.d("onLoadPolygonLiveEvent");
            // Loading the polygon and then zooming to its bounds keeps the whole loaded shape on
            // screen.
            map.loadPolygon(polygon, true);
            map.zoomToFitPolygon(polygon);
        });

        getPolygonBasedMissionPlanViewModel().getOnDeletePolygonPointClickEvent().observe(getViewLifecycleOwner(),
                value -> map.deleteSelectedPolygonPoint(value));

        setParsingKmlPolygonsCallback(new ParseKmlPolygons() {
            @Override
            public void onKmlParsePolygons(List<MyPolygon> polygons) {
                // check if one polygon in the file, has no intersection, area is less than 100
                // hectare
                if (polygons.size() == 1) {
                    MyPolygon polygon = polygons.get(0);
                    if (polygon.hasIntersections()) {
                        showErrorSnackBar(TranslationRepositoryKt.translate("error_polygon_with_intersection"));
                    } else if (MapUtils.calculatePolygonAreaInSquareMeter(polygon) > 1E06) {
                        showErrorSnackBar(TranslationRepositoryKt.translate("error_polygon_area_more_than_100_hectare"));
                    } else {
                        // Clears any earlier error before the valid polygon is handed on.
                        removeCurrentShownErrorDialog();
                        onPolygonLoadedFromKml(polygon);
                    }
                } else if (polygons.size() > 1) {
                    showErrorSnackBar("Multiple polygons in the KML file!");
                } else if (polygons.isEmpty()) {
                    showErrorSnackBar("No polygon provided in kml file!");
                }
            }

            @Override
            public void onKmlParsingFailed(Exception e) {
                Timber.e(e);
                showErrorSnackBar("Failed to load KML file!");
            }
        });
    }

    /**
     * Casts the superclass's view model, so a subclass whose view model is of another type would
     * throw ClassCastException on the first call.
     */
    public PolygonBasedMissionPlanViewModel getPolygonBasedMissionPlanViewModel() {
        return (PolygonBasedMissionPlanViewModel) getMissionPlanViewModel();
    }

    @Override
    public void updateFieldSizeTextView(MyPolygon points) {
        // Do nothing
    }

    /**
     * Runs only after the map has finished initialising, so every observer and listener registered
     * here works with a ready map.
     */
    public void onMapLoad() {
        getMissionPlanViewModel().onMapLoad();
        getMissionPlanViewModel().getZoomMapToPolygon().observe(getViewLifecycleOwner(),
                polygon -> map.zoomToFitPolygon(polygon));

        missionFragmentBinding.tapToMarkPolygonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap creates the default square only while the mark-polygon or upload-KML
                // prompt is visible.
                if (missionFragmentBinding.markPolygonOrUploadKmlLayer.getVisibility() == View.VISIBLE) {
                    Rect firstPointViewRect = new Rect();
                    missionFragmentBinding.tapToMarkPolygonTextView.getGlobalVisibleRect(firstPointViewRect);
                    // getGlobalVisibleRect gives window coordinates, and the status bar height is
                    // subtracted from top and bottom before conversion. For example, a top of 400
                    // with a 24 px bar becomes 376.
                    int statusBarHeight = ViewUtilsKt.getStatusBarHeight(requireActivity());
                    firstPointViewRect = new Rect(
                            firstPointViewRect.left,
                            firstPointViewRect.top - statusBarHeight,
                            firstPointViewRect.right,
                            firstPointViewRect.bottom - statusBarHeight
                    );
                    // The map turns the on-screen rectangle of the prompt text into geographic
                    // points, from which the view model builds a default square polygon.
                    List<MyLatLng> latLngList = map.convertRectToPoints(firstPointViewRect);
                    ((PolygonBasedMissionPlanViewModel) getMissionPlanViewModel())
                            .createDefaultSquare(latLngList);
                }
            }
        });


        // The polygon view model receives vertex drags and vertex-list changes directly from the
        // map.
        map.setDragPointListener(getPolygonBasedMissionPlanViewModel());

        map.setPolygonVerticesChangesListener(getPolygonBasedMissionPlanViewModel());
        getMissionPlanViewModel().getDroneLocationUpdate().observe(getViewLifecycleOwner(), new Observer<MyLatLng>() {
            @Override
            public void onChanged(MyLatLng myLatLng) {
                map.updateDroneLocation(myLatLng, null);
            }
        });

        map.setPolygonDragListener(new Map.DragListener() {
            @Override
            public void onPolygonDragged(List<MyLatLng> newPoints) {
                Timber.d("onPolygonDragged(%s)", newPoints);
                getPolygonBasedMissionPlanViewModel().updatePolygonPointsAfterDrag(newPoints);
            }

            @Override
            public void onPolygonPointDragged(MyLatLng from, MyLatLng to) {
                Timber.d("onPolygonPointDragged(from: %s,to: %s)", from, to);
                // Both polygons are read before the view model handles the drag, so currentPolygon
                // shows the mission state from before this update. They are only logged.
                MyPolygon currentPolygon = getMissionPlanViewModel().get_mission().getPolygon();
                MyPolygon mapPolygon = map.getPolygon();
                getPolygonBasedMissionPlanViewModel().onPolygonPointDragged(from, to);
                Timber.d("mapPolygon=%s", mapPolygon);
                Timber.d("currentPolygon=%s", currentPolygon);

                Timber.d("mapPolygon.hasIntersections()=%s", mapPolygon.hasIntersections());

            }

            @Override
            public void onTakeoffDragged(MyLatLng from, MyLatLng to) {
                Timber.d("onTakeoffDragged(from: %s,to: %s)", from, to);
            }
        });
    }

    @Override
    public FieldLayerMap getFieldLayerMap() {
        return map;
    }


    @Override
    public void onMapInitComplete() {
        // Map setup continues here rather than in onViewCreated because the map calls back only
        // when it is ready.
        onMapLoad();
    }

    /**
     * Protected so subclasses can extend how a validated KML polygon is handled.
     */
    protected void onPolygonLoadedFromKml(MyPolygon myPolygon) {
        Timber.d("onPolygonLoadedFromKml(myPolygon=%s)", myPolygon.toString());
        getPolygonBasedMissionPlanViewModel().loadPolygonFromKml(myPolygon);
    }

    @Override
    public RasterLayersMap getRasterLayersMap() {
        return map;
    }
}
