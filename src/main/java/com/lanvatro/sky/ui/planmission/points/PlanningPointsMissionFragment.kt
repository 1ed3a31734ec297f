/*
 * Lets the user plan a points-of-interest mission on a map. The points-specific controls are
 * inflated over the base mission screen's map container, and a PointsPatternMap is created on the
 * inherited mapView. Once the map reports that it has initialised, its listeners are wired to the
 * activity-scoped PointsMissionViewModel, and that model's LiveData streams are observed to redraw
 * points, path, selection and drone position. Points can also come from CSV or KML files picked by
 * the user, which are parsed and handed to the view model; CSV parse errors are turned into
 * snackbar messages.
 */
package com.lanvatro.sky.ui.planmission.points

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.lanvatro.sky.R
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.databinding.LayoutPlanPointsMissionBinding
import com.lanvatro.sky.maps.FieldLayerMap
import com.lanvatro.sky.maps.PointsPatternMap
import com.lanvatro.sky.maps.RasterLayersMap
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel
import com.lanvatro.sky.ui.planmission.base.PlaningMissionFragment
import com.lanvatro.sky.utils.CsvUtils
import com.lanvatro.sky.utils.FilePathsUtil
import com.lanvatro.sky.utils.KmlParser
import com.lanvatro.sky.utils.POICSVMustBe4Rows
import com.lanvatro.sky.utils.POILatitudeIsNotNumber
import com.lanvatro.sky.utils.POILongitudeIsNotNumber
import com.lanvatro.sky.utils.POINameIsBlank
import com.lanvatro.sky.utils.POIRadiusIsNotInRange
import com.lanvatro.sky.utils.RawUtils
import com.lanvatro.sky.utils.SpannableUtilsV2
import timber.log.Timber
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream

class PlanningPointsMissionFragment : PlaningMissionFragment() {

    /**
     * Scoped to the activity, so the same PointsMissionViewModel instance is shared with other
     * fragments of that activity and outlives this fragment's view.
     */
    val planMissionViewModel: PointsMissionViewModel by activityViewModels()
    override fun getMissionPlanViewModel(): MissionPlanViewModel = planMissionViewModel

    /**
     * Assigned in onViewCreated; reading it earlier, including through getFieldLayerMap or
     * getRasterLayersMap, throws UninitializedPropertyAccessException.
     */
    lateinit var map: PointsPatternMap

    lateinit var layoutPlanMissionBinding: LayoutPlanPointsMissionBinding

    /**
     * The inherited binding gets its lifecycle owner and view model before the base class's
     * onViewCreated runs, so the base setup already sees this screen's view model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        missionFragmentBinding.lifecycleOwner = activity as LifecycleOwner
        missionFragmentBinding.missionPlanViewModel = planMissionViewModel
        super.onViewCreated(view, savedInstanceState)

        // Inflated without a parent and then added as a child of agroMap, so the points controls
        // sit inside the map container.
        layoutPlanMissionBinding = LayoutPlanPointsMissionBinding.inflate(LayoutInflater.from(requireContext()))
        layoutPlanMissionBinding.lifecycleOwner = activity as LifecycleOwner
        layoutPlanMissionBinding.missionPlanViewModel = planMissionViewModel
        missionFragmentBinding.agroMap.addView(layoutPlanMissionBinding.root)

        layoutPlanMissionBinding.dowdloadCsvFormatTextView.isClickable = true
        // The movement method is what lets the ClickableSpan below receive taps; without it the
        // text renders but does nothing.
        layoutPlanMissionBinding.dowdloadCsvFormatTextView.movementMethod = LinkMovementMethod.getInstance()
        // Builds the translated hint text with the word returned by translate("download") made
        // bold, underlined, orange and clickable.
        layoutPlanMissionBinding.dowdloadCsvFormatTextView.text = SpannableUtilsV2
            .take(translate("download_csv_format"))
            .makeBold(translate("download"))
            .makeClickableSpan(translate("download"), object : ClickableSpan() {
                override fun onClick(view: View) {
                    dowloadRawCsvAndShow()
                    // After the sample file is saved, the hint is hidden by setting the view model
                    // flag.
                    planMissionViewModel.downloadCSVFromatVisibility.postValue(false)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = resources.getColor(R.color.lanvatro_background_orange)

                }
            })
            .get()


        map = PointsPatternMap(requireContext(), mapView)
        // The view model supplies the names given to points created on the map.
        map.pointNameCreator = planMissionViewModel
        // onMapInitialized runs only from this callback, so no observer touches the map before it
        // is ready.
        map.initMap(object : PointsPatternMap.MapInitCompleteCallback {
            override fun onMapInitComplete() {
                onMapInitialized()
            }
        })


        setCsvFilesListener { uri ->
            // From Android 11 the file is read through the content resolver instead of a real path
            val inputStream = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val pfd: ParcelFileDescriptor? = requireActivity().contentResolver.openFileDescriptor(uri, "r", null)
                val fileDescriptor: FileDescriptor? = pfd!!.fileDescriptor
                FileInputStream(fileDescriptor)
            } else {
                val filePath = FilePathsUtil.getRealPath(requireContext(), uri)
                val file = File(filePath)
                FileInputStream(file)
            }
            // Any exception thrown while reading the CSV is logged and mapped to a user message;
            // rawNumber comes from the exception and identifies the offending entry.
            try {
                val pois = CsvUtils.readPOICsv(inputStream)
                Timber.d("csv file is :%s", pois)
                planMissionViewModel.loadCsvPoints(pois)
            } catch (e: Exception) {
                Timber.e(e)
                when (e) {
                    is POILongitudeIsNotNumber -> showErrorSnackBar("Longitude number in raw number ${e.rawNumber} is not valid.")
                    is POILatitudeIsNotNumber -> showErrorSnackBar("Latitude number in raw number ${e.rawNumber} is not valid.")
                    is POINameIsBlank -> showErrorSnackBar("The point name in raw number ${e.rawNumber} is blank.")
                    is POICSVMustBe4Rows -> showErrorSnackBar("the csv format is incorrect, must be 4 raws.")
                    is POIRadiusIsNotInRange -> showErrorSnackBar("The radius in raw number ${e.rawNumber} is not in range.")
                    else -> showErrorSnackBar("Error csv format")
                }
            }
        }

        setKmlFilesListener { file, stream ->
            val fileName = file.name
            val points = KmlParser.parseKmlFileToPoints(fileName, stream)
            // An empty result from the KML parser is ignored, leaving the current points
            // unchanged.
            if (points.isNotEmpty()) {
                planMissionViewModel.loadKMLPoints(points)
            }
        }


        layoutPlanMissionBinding.kmlTooltip2.findViewById<TextView>(R.id.tooltipTextView).text = HtmlCompat.fromHtml(translate("kml_csv_tooltip_text"), HtmlCompat.FROM_HTML_MODE_COMPACT)
        // Hide the tooltip when touching outside of it
        layoutPlanMissionBinding.tapToMarkLayout.setOnTouchListener { _, event ->
            val rect = Rect()
            // The tooltip's bounds are taken in screen coordinates and compared with the touch
            // position.
            layoutPlanMissionBinding.kmlTooltip2.getGlobalVisibleRect(rect)
            if (!rect.contains(event.x.toInt(), event.y.toInt())) {
                missionFragmentBinding.kmlTooltip.visibility = View.GONE
            }
            // Returning false leaves the touch unconsumed, so the views underneath still receive
            // it.
            false
        }
        layoutPlanMissionBinding.uploadKmlOrCSVButton.setOnClickListener {
            // The tooltip opens only while the tap-to-mark layout is visible; its button hides the
            // tooltip and then opens the KML/CSV file picker. The button's listener is set again
            // on every click of the upload button.
            if (layoutPlanMissionBinding.tapToMarkLayout.visibility == View.VISIBLE) {
                layoutPlanMissionBinding.kmlTooltip2.visibility = View.VISIBLE
                layoutPlanMissionBinding.kmlTooltip2.findViewById<View>(R.id.button).setOnClickListener {
                    layoutPlanMissionBinding.kmlTooltip2.visibility = View.GONE
                    requestKmlAndCsvFiles()
                }
            }
        }
    }

    /**
     * Copies the bundled sample CSV into the device's downloads under a fixed name and tells the
     * user where to find it.
     */
    private fun dowloadRawCsvAndShow() {
        RawUtils.saveRawFileToDownload(requireContext(), R.raw.poi_csv_sample, "PointsCsvFileSample.csv")
        Toast.makeText(requireContext(), "PointsCsvFileSample.csv file sample downloaded to your device, search in Downloads folder.", Toast.LENGTH_LONG).show()
    }

    private fun onMapInitialized() {

        // The view model is notified that the map has loaded before the map listeners are attached
        // and the observers are registered.
        planMissionViewModel.onMapLoad()

        // The view model receives the map's point and drag events, closing the loop: map events go
        // to the view model, and view model LiveData goes back to the map.
        map.pointsMapListener = planMissionViewModel
        map.pointsMapDragListener = planMissionViewModel


        // On each new mission, the map is fully rebuilt: it is cleared, the points of interest are
        // loaded, the camera is zoomed to fit them, and the mission path is drawn. Missions that
        // are not PointsMission are ignored.
        planMissionViewModel.missionLiveData.observe(viewLifecycleOwner, Observer { mission ->
            if (mission is PointsMission) {
                map.resetMap()
                map.loadNewLinearPoints(mission.pointsOfInterests, true)
                map.zoomToFitPoints(mission.pointsOfInterests.map { it.point })
                map.drawPath(mission.missionPoints)
            }
        })

        // Applies the same full rebuild as missionLiveData, for explicit redraw requests.
        planMissionViewModel.redrawMap.observe(viewLifecycleOwner, Observer { mission ->
            if (mission is PointsMission) {
                map.resetMap()
                map.loadNewLinearPoints(mission.pointsOfInterests, true)
                map.zoomToFitPoints(mission.pointsOfInterests.map { it.point })
                map.drawPath(mission.missionPoints)
            }
        })

        planMissionViewModel.removeRouteOnMap.observe(viewLifecycleOwner, Observer {
            map.removeRouteOnMap()
        })

        planMissionViewModel.selectedPointLiveData.observe(viewLifecycleOwner, Observer {
            // Null values are skipped, so only a non-null point is passed on to the map.
            if (it != null) {
                map.selectPOI(it)
            }
        })

        planMissionViewModel.removePOIFromMapEvent.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                map.removePOI(it)
            }
        })

        planMissionViewModel.updatePOINameEvent.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                map.updatePOIName(it)
            }
        })

        planMissionViewModel.updatePOIRadiusEvent.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                map.updatePOIRadius(it)
            }
        })

        planMissionViewModel.droneLocationUpdate.observe(viewLifecycleOwner, Observer { location ->
            map.updateDroneLocation(location, null)
        })

        // Redraws only the path, leaving the points of interest and camera as they are.
        planMissionViewModel.drawMissionPath.observe(viewLifecycleOwner, Observer {
            map.drawPath(it.missionPoints)
        })

    }

    private fun onKmlPointLoaded(it: List<MyLatLng>) {

    }

    /**
     * An unchecked cast: if PointsPatternMap did not implement FieldLayerMap, this would throw
     * ClassCastException.
     */
    override fun getFieldLayerMap(): FieldLayerMap {
        return (map as FieldLayerMap)
    }

    /**
     * Also an unchecked cast: if PointsPatternMap did not implement RasterLayersMap, this would
     * throw ClassCastException.
     */
    override fun getRasterLayersMap(): RasterLayersMap {
        return (map as RasterLayersMap)
    }

}
