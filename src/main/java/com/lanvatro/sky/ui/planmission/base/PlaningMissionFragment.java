/*
 * Base fragment for mission-planning screens. It hosts a MapView, lets the user import KML, KMZ or
 * CSV files, and mirrors a MissionPlanViewModel onto the field and raster layer maps that
 * subclasses supply. Picking starts in requestKmlAndCsvFiles or requestKmlFile. From API 30 these
 * launch the OpenDocument launcher; below it they first ask for READ_EXTERNAL_STORAGE and then
 * send a GET_CONTENT intent. Both launchers are registered in onAttach and hand the picked Uri to
 * handleFile, which resolves a path, opens a stream and routes it by extension to whichever
 * optional listeners are set. onViewCreated wires the layout buttons and the view-model LiveData
 * to the maps, and the lifecycle overrides after it forward to the MapView.
 */
package com.lanvatro.sky.ui.planmission.base;

import static androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT;
import static com.lanvatro.sky.data.TranslationRepositoryKt.translate;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.lanvatro.sky.R;
import com.lanvatro.sky.databinding.ScoutingMissionFragmentBinding;
import com.lanvatro.sky.maps.FieldLayerMap;
import com.lanvatro.sky.maps.FieldSelectedListener;
import com.lanvatro.sky.maps.FieldSelectionStateOptions;
import com.lanvatro.sky.maps.RasterLayersMap;
import com.lanvatro.sky.models.MyLatLng;
import com.lanvatro.sky.models.MyPolygon;
import com.lanvatro.sky.utils.FilePathsUtil;
import com.lanvatro.sky.utils.KmlParser;
import com.lanvatro.sky.views.ErrorDialog;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.mapbox.mapboxsdk.maps.MapView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public abstract class PlaningMissionFragment extends Fragment {
    /**
     * Holds the dialog last shown by showErrorSnackBar so that a new error can dismiss it first;
     * null until the first error is shown.
     */
    private ErrorDialog errorDialog = null;

    /**
     * Receives the polygons parsed from a picked KML or KMZ file, or the exception thrown while
     * opening or parsing any picked file.
     */
    public interface ParseKmlPolygons {
        void onKmlParsePolygons(List<MyPolygon> polygons);
        void onKmlParsingFailed(Exception e);
    }

    /**
     * Like ParseKmlPolygons, but for line geometry: each inner list is the ordered points of one
     * line.
     */
    public interface ParseKmlLines {
        void onKmlParseLines(List<List<MyLatLng>> polygons);
        void onKmlParsingFailed(Exception e);
    }

    /**
     * Receives only the Uri of a picked CSV; this class does not read or parse CSV content.
     */
    public interface CsvFilesListener {
        void onCsvFileLoaded(Uri fileUri);
    }

    /**
     * Called after both parsing callbacks, with the resolved File and the stream that was opened
     * for it.
     */
    public interface KmlFilesListener {
        void onKmlFileLoaded(File f, FileInputStream fis);
    }

    /**
     * All four listeners are optional and stay null until their setters run. handleFile skips any
     * that are null, so a subclass registers only the ones it needs.
     */
    ParseKmlPolygons parsingKmlPolygonsCallback;
    ParseKmlLines parsingKmlLinesCallback;
    KmlFilesListener kmlFilesListener;
    CsvFilesListener csvFilesListener;
    public void setParsingKmlPolygonsCallback(ParseKmlPolygons parsingKmlCallback){
        this.parsingKmlPolygonsCallback = parsingKmlCallback;
    }
    public void setParsingKmlLinesCallback(ParseKmlLines parsingKmlCallback){
        this.parsingKmlLinesCallback = parsingKmlCallback;
    }
    public void setCsvFilesListener(CsvFilesListener csvFilesListener){
        this.csvFilesListener = csvFilesListener;
    }
    public void setKmlFilesListener(KmlFilesListener kmlFilesListener){ this.kmlFilesListener = kmlFilesListener; }

    /**
     * onViewCreated and the field-selection methods call these abstract getters, so a subclass
     * must have them ready once its view exists.
     */
    protected abstract MissionPlanViewModel getMissionPlanViewModel();
    public abstract RasterLayersMap getRasterLayersMap();
    public abstract FieldLayerMap getFieldLayerMap();
    /**
     * Assigned in onCreateView; the click and observer code in onViewCreated depends on it being
     * set there first.
     */
    protected ScoutingMissionFragmentBinding missionFragmentBinding;
    /**
     * Assigned in onViewCreated. The lifecycle forwards below dereference it without a check, so
     * they rely on the view having been created.
     */
    protected MapView mapView;
    /**
     * Snapshot of view visibility taken when field selection starts, used to restore the views
     * when it ends; null while no selection is running.
     */
    protected Map<View, Boolean> beforeFieldSelectionVisibleViews = null;
    /**
     * openDocumentLauncher takes a MIME-type array and is used from API 30; pickKmlFileLauncher
     * takes a ready-made GET_CONTENT intent and is used below it.
     */
    private ActivityResultLauncher<String[]> openDocumentLauncher;
    private ActivityResultLauncher<Intent> pickKmlFileLauncher;
    /**
     * Forwards the tapped field feature to the view model; it is passed to the map on each
     * enableFieldSelection call.
     */
    private FieldSelectedListener fieldSelectedListener = feature -> getMissionPlanViewModel().onFieldSelected(feature);

    /**
     * The launchers are registered here because the Activity Result API accepts registration only
     * before the fragment reaches STARTED.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        openDocumentLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(),
                new ActivityResultCallback<Uri>() {
                    @Override
                    public void onActivityResult(Uri fileUri) {
                        // The OpenDocument contract returns null when the picker is closed without
                        // a choice, and nothing happens then.
                        if (fileUri != null) {
                            Timber.d("fileAuthority=%s, fileUri.getPath()=%s", fileUri.getAuthority(), fileUri.getPath());
                            File file = new File(fileUri.toString());
                            File file1 = new File(fileUri.getPath());

                            file.exists();
                            file1.exists();

                            file.getPath();
                            // Only the Uri is passed on; handleFile resolves the path it works
                            // with.
                            handleFile(fileUri);
                        }
                    }
                });

        pickKmlFileLauncher =  registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // A cancelled pick gives RESULT_CANCELED and is ignored.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    Uri fileUri = data.getData();
                    handleFile(fileUri);
                }
            }
        });
    }

    /**
     * Resolves the Uri to a filesystem path through FilePathsUtil and routes the file by the
     * path's extension. endsWith is case-sensitive, so a path ending in ".KML" matches neither
     * branch and no listener is called.
     */
    private void handleFile(Uri fileUri){
        String path = FilePathsUtil.getRealPath(requireContext(), fileUri);
        // A Uri that resolves to no path is dropped silently: no listener or failure callback
        // runs.
        if (path != null) {
            try {
                File f = new File(path);

                Timber.d("Build.VERSION.SDK_INT=%s", Build.VERSION.SDK_INT);

                FileInputStream fiStream;
                // From API 30 the file is read through the content resolver instead of its path
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Opened in read-only mode "r"; the FileInputStream below wraps this
                    // descriptor rather than the path.
                    ParcelFileDescriptor parcelFileDescriptor = requireActivity()
                            .getContentResolver().openFileDescriptor(fileUri, "r", null);
                    FileDescriptor targetFd = parcelFileDescriptor.getFileDescriptor();

                    fiStream = new FileInputStream(targetFd);
                }
                else {
                    fiStream = new FileInputStream(f);
                }

                // Example: a path ending in "/fields.csv" takes this branch, and the CSV listener
                // gets the original Uri rather than the opened stream.
                if (f.getPath().endsWith(".csv")){
                    if (csvFilesListener != null)
                        csvFilesListener.onCsvFileLoaded(fileUri);
                }
                else if (f.getPath().endsWith(".kml") || f.getPath().endsWith(".kmz")){
                    // Call order is polygons callback, then lines callback, then file listener.
                    // All three receive the same fiStream, and the parser is given only the file
                    // name plus that stream.
                    if (parsingKmlPolygonsCallback != null) {
                        List<MyPolygon> polygons = KmlParser.parseKmlFileToPolygons(f.getName(), fiStream);
                        parsingKmlPolygonsCallback.onKmlParsePolygons(polygons);
                    }
                    if (parsingKmlLinesCallback != null) {
                        List<List<MyLatLng>> lines = KmlParser.parseKmlFileToLines(f.getName(), fiStream);
                        parsingKmlLinesCallback.onKmlParseLines(lines);
                    }
                    if (kmlFilesListener != null)
                        kmlFilesListener.onKmlFileLoaded(f, fiStream);
                }


            } catch (Exception e) {
                // Every exception from opening the descriptor or stream, parsing, or a listener
                // ends here. Only the two KML parsing callbacks are told, so a failure in the CSV
                // path reaches nothing but the log.
                if (parsingKmlPolygonsCallback != null)
                    parsingKmlPolygonsCallback.onKmlParsingFailed(e);
                if (parsingKmlLinesCallback != null)
                    parsingKmlLinesCallback.onKmlParsingFailed(e);
                Timber.e(e);
            }
        }
    }

    /**
     * Does nothing when no dialog has been shown. The field keeps pointing at the dismissed
     * dialog, so calling this again dismisses it again.
     */
    public void removeCurrentShownErrorDialog(){
        if (errorDialog != null)
            errorDialog.dismiss();
    }

    /**
     * Despite its name, this shows an ErrorDialog with a fixed "Error" title, replacing any dialog
     * already shown. A null message returns early and leaves a current dialog open.
     */
    public void showErrorSnackBar(String message) {
        Timber.d("showErrorSnackBar(message=%s)", message);
        if (message == null)
            return;
        removeCurrentShownErrorDialog();
        errorDialog = new ErrorDialog.Builder(requireContext())
                        .setTitle("Error")
                        .setMessage(message).build();
        errorDialog.show();
    }

    /**
     * Offers KML, KMZ, generic XML and CSV-like types. From API 30 no storage permission is
     * requested; the user grants access through the picker.
     */
    protected void requestKmlAndCsvFiles() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            String[] mimeTypes = new String[]{
                    "application/vnd.google-earth.kml+xml", "application/vnd.google-earth.kmz", "application/xml",
                    "application/kml", "application/kmz", "application/vnd.ms-excel",
                    "text/comma-separated-values", "text/csv",
                    "application/csv",
            };
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            // Only the MIME array reaches the OpenDocument contract, which builds its own picker
            // intent from that array.
            openDocumentLauncher.launch(mimeTypes);
            return;
        }
        // Below API 30, Dexter checks READ_EXTERNAL_STORAGE and opens the picker only once the
        // permission is granted; a denial ends the request with nothing shown.
        Dexter.withContext(requireContext())
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("*/*");
                            String[] mimeTypes = new String[]{
                                    "application/vnd.google-earth.kml+xml", "application/vnd.google-earth.kmz", "application/xml",
                                    "application/kml", "application/kmz", "application/vnd.ms-excel",
                                    "text/comma-separated-values", "text/csv",
                                    "application/csv"
                            };
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                            pickKmlFileLauncher.launch(intent);
                        } catch (Exception e) {
                            // Launching can throw, for example ActivityNotFoundException when no
                            // app handles GET_CONTENT; the error is only logged.
                            Timber.e(e);
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        // The OK button does nothing by itself. Closing the dialog in any way
                        // triggers continuePermissionRequest, so the system permission prompt
                        // always follows the explanation.
                        new AlertDialog.Builder(requireContext())
                                .setTitle(translate("permission_required"))
                                .setMessage(translate("please_give_external_storage_permission"))
                                .setPositiveButton(translate("ok"), (dialog, which) -> {
                                })
                                .setOnDismissListener(dialog -> permissionToken.continuePermissionRequest()).show();
                    }
                }).check();
    }

    /**
     * Like requestKmlAndCsvFiles, this asks for the permission only below API 30, but it offers
     * only KML and KMZ types. The result still goes through handleFile, so a picked CSV would
     * reach the CSV listener.
     */
    protected void requestKmlFile() {
        Timber.d("requestKmlFile()");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            // The OpenDocument contract receives only the five KML-related MIME types.
            openDocumentLauncher.launch(new String[]{
                    "application/vnd.google-earth.kml+xml", "application/vnd.google-earth.kmz", "application/xml",
                    "application/kml", "application/kmz"
            });
            return;
        }
        Dexter.withContext(requireContext())
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("*/*");
                            String[] mimeTypes = new String[]{
                                    "application/vnd.google-earth.kml+xml", "application/vnd.google-earth.kmz", "application/xml",
                                    "application/kml", "application/kmz"
                            };
                            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                            pickKmlFileLauncher.launch(intent);
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        new AlertDialog.Builder(requireContext())
                                .setTitle(translate("permission_required"))
                                .setMessage(translate("please_give_external_storage_permission"))
                                .setPositiveButton(translate("ok"), (dialog, which) -> {
                                })
                                .setOnDismissListener(dialog -> permissionToken.continuePermissionRequest()).show();
                    }
                }).check();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // root itself.
        super.onCreateView(inflater, container, savedInstanceState);
        missionFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.scouting_mission_fragment, container, false);
        return missionFragmentBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated()");
        // onCreate must reach the MapView before the other lifecycle forwards, and it passes the
        // saved state along so the map can restore itself.
        mapView = view.findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);

        // Observing with the view lifecycle owner removes the observer in onDestroyView, so no
        // dialog is created for a destroyed view.
        getMissionPlanViewModel().errorMessage.observe(getViewLifecycleOwner(), this::showErrorSnackBar);

        ((TextView)missionFragmentBinding.kmlTooltip.findViewById(R.id.tooltipTextView))
                .setText(HtmlCompat.fromHtml(translate("kml_tooltip_text"), FROM_HTML_MODE_COMPACT));

        // Hides the KML tooltip when a touch on this layer falls outside the tooltip's visible
        // rectangle. Returning false leaves the touch unconsumed, so normal handling still runs.
        missionFragmentBinding.markPolygonOrUploadKmlLayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Rect viewRect = new Rect();
                missionFragmentBinding.kmlTooltip.getGlobalVisibleRect(viewRect);

                if (!viewRect.contains((int) motionEvent.getX(), (int) motionEvent.getY()))
                    missionFragmentBinding.kmlTooltip.setVisibility(View.GONE);
                return false;
            }
        });

        missionFragmentBinding.uploadKmlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons react only while tapToMarkLayout is visible. Upload is a two-step
                // action: it shows the tooltip, and the tooltip's own button hides it and starts
                // requestKmlFile. That inner listener is set again on every upload click.
                if (missionFragmentBinding.tapToMarkLayout.getVisibility() == View.VISIBLE) {
                    missionFragmentBinding.kmlTooltip.setVisibility(View.VISIBLE);
                    missionFragmentBinding.kmlTooltip.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            missionFragmentBinding.kmlTooltip.setVisibility(View.GONE);
                            requestKmlFile();
                        }
                    });
                }
            }
        });
        missionFragmentBinding.chooseFieldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (missionFragmentBinding.tapToMarkLayout.getVisibility() == View.VISIBLE) {
                    // The view model decides what follows; its selectField LiveData then drives
                    // the map through the observer below.
                    getMissionPlanViewModel().onChooseFieldButtonClick();
                }
            }
        });

        // FOR_LAYERS and FOR_POLYGON both hide tapToMarkLayout after recording its visibility,
        // then enable selection with the option true or false. null disables selection and
        // restores the views. Example: if the layout was visible when FOR_LAYERS arrived, the map
        // stores true, and a later null sets it VISIBLE and clears the snapshot. A view recorded
        // as false is left as it is.
        getMissionPlanViewModel().getSelectFieldLiveData().observe(getViewLifecycleOwner(), selectField -> {
            if (selectField == SelectField.FOR_LAYERS) {
                beforeFieldSelectionVisibleViews = new HashMap<>();
                beforeFieldSelectionVisibleViews.put(missionFragmentBinding.tapToMarkLayout, missionFragmentBinding.tapToMarkLayout.getVisibility() == View.VISIBLE);

                missionFragmentBinding.tapToMarkLayout.setVisibility(View.GONE);

                enableFieldSelection(new FieldSelectionStateOptions(true));
            }
            else if (selectField == SelectField.FOR_POLYGON) {
                beforeFieldSelectionVisibleViews = new HashMap<>();
                beforeFieldSelectionVisibleViews.put(missionFragmentBinding.tapToMarkLayout, missionFragmentBinding.tapToMarkLayout.getVisibility() == View.VISIBLE);

                missionFragmentBinding.tapToMarkLayout.setVisibility(View.GONE);

                enableFieldSelection(new FieldSelectionStateOptions(false));
            }
            else if (selectField == null) {
                disableFieldSelection();
                if (beforeFieldSelectionVisibleViews != null) {
                    for (View view1 : beforeFieldSelectionVisibleViews.keySet()) {
                        Timber.d("view %s, visible %s", view1, beforeFieldSelectionVisibleViews.get(view1));
                        // Keys and values come only from the put calls above, so get returns a
                        // non-null Boolean here.
                        if (beforeFieldSelectionVisibleViews.get(view1))
                            view1.setVisibility(View.VISIBLE);
                    }
                    beforeFieldSelectionVisibleViews = null;
                }
            }
        });

        // The fill bar's full width is 30% of the screen width, computed in integer pixels: 1080
        // px gives 1080 * 3 / 10 = 324.
        int fillMaxWidth = requireActivity().getResources().getDisplayMetrics().widthPixels * 3 / 10;
        ViewGroup.LayoutParams params = missionFragmentBinding.tapToMarkFillView.getLayoutParams();
        params.width = fillMaxWidth;
        missionFragmentBinding.tapToMarkFillView.setLayoutParams(params);

        getMissionPlanViewModel().getSettingsSlidingPanelAnimateProgress().observe(getViewLifecycleOwner(), animateProgress -> {
            // Progress is scaled as a percentage of fillMaxWidth. Multiplying before dividing
            // keeps small values from truncating to zero: 50 on that screen gives 50 * 324 / 100 =
            // 162 px. The same params object is reused and reapplied each time.
            params.width = animateProgress * fillMaxWidth / 100;
            missionFragmentBinding.tapToMarkFillView.setLayoutParams(params);
        });
        // A layers reset clears both the field selection and the raster layer, while the
        // field-selection reset below clears only the field selection.
        getMissionPlanViewModel().getResetLayersEvent().observe(getViewLifecycleOwner(), event -> {
            getFieldLayerMap().resetFieldSelection();
            getRasterLayersMap().resetRasterLayer();
        });
        getMissionPlanViewModel().getResetFieldSelectionEvent().observe(getViewLifecycleOwner(), event -> getFieldLayerMap().resetFieldSelection());
        // A null layer removes the raster overlay instead of showing one.
        getMissionPlanViewModel().getCurrentSelectedLayer().observe(getViewLifecycleOwner(), layer -> {
            if (layer != null) {
                getRasterLayersMap().showLayer(layer);
            }
            else
                this.getRasterLayersMap().resetRasterLayer();
        });
        // Each emission of the field collection redraws the fields, and the map is told which
        // fields have layers whenever that set changes.
        getMissionPlanViewModel().getFieldGeoJson().observe(getViewLifecycleOwner(), featureCollection -> getFieldLayerMap().drawFields(featureCollection));
        getMissionPlanViewModel().getFieldsHaveLayersIdsLiveData().observe(getViewLifecycleOwner(), fieldsHaveLayersIds -> getFieldLayerMap().setFieldsHaveLayersIds(fieldsHaveLayersIds));
    }

    /**
     * The same fieldSelectedListener instance is passed on every enable, so taps always go to the
     * view model.
     */
    public void enableFieldSelection(FieldSelectionStateOptions options){
        getFieldLayerMap().enableFieldSelectionState(options, fieldSelectedListener);
    }

    /**
     * Checking the state first makes this a no-op when selection is not active, which happens when
     * null is the first selectField value.
     */
    public void disableFieldSelection(){
        if (getFieldLayerMap().isFieldSelectionState())
            getFieldLayerMap().disableFieldSelectionState();
    }

    /**
     * Each override below forwards its lifecycle event to the MapView, which the Mapbox MapView
     * needs in order to manage its rendering and resources.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        Timber.d("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        Timber.d("onPause");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        Timber.d("onSaveInstanceState");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
        Timber.d("onLowMemory");
    }

    /**
     * The MapView is destroyed with the fragment's view. A later onViewCreated finds the new
     * MapView from the layout and calls onCreate on it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
        Timber.d("onDestroyView");
    }

    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();
        Timber.d("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
        Timber.d("onStop");
    }
}
