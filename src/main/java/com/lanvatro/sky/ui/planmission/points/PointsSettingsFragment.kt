/*
 * Settings panel for a points mission. It inflates a data-bound layout into the sliding panel,
 * then observes the activity-scoped view model to drive the back and next arrows, the
 * optimal-route dialog, the selected point's name, delete action and radius seeker, the height
 * seeker and the optimize switch. A height change goes to the view model and also rebuilds the
 * radius ticks, because the allowed radii depend on height. radiusRanges is shared by every radius
 * listener, which uses seeker progress as an index into it. Values shown in feet under the ACRE
 * unit are converted back to metres before they reach the view model.
 */
package com.lanvatro.sky.ui.planmission.points

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.databinding.SettingsValuesLayoutPointsPatternBinding
import com.lanvatro.sky.ui.planmission.base.PlanSettingsFragment
import com.lanvatro.sky.utils.MathUtils
import com.lanvatro.sky.views.ParameterSeekerV2
import com.lanvatro.sky.views.SkyAlertDialog
import com.warkiz.widget.SeekParams
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt

private const val MAX_RADIUS_VALUES = 50

class PointsSettingsFragment : PlanSettingsFragment() {

    private lateinit var settingBinding: SettingsValuesLayoutPointsPatternBinding
    /**
     * Radius tick values in display units (feet under ACRE, metres otherwise). Index 0 is always
     * 0, and seeker progress is an index into this list.
     */
    var radiusRanges: List<Int> = emptyList()

    override val planMissionViewModel: PointsMissionViewModel by activityViewModels()

    /**
     * Kept so that a later false emission can dismiss the same dialog instance.
     */
    var calculateOptimalRouteDialog: CalculateOptimalRouteDialog? = null

    /**
     * settingBinding is lateinit and onViewCreated reads it throughout, so this must run first.
     * Setting the lifecycle owner lets layout bindings follow LiveData only while the view exists.
     */
    override fun inflatePanelWith(inflater: LayoutInflater, settingsSlidingPanel: FrameLayout) {
        settingBinding = SettingsValuesLayoutPointsPatternBinding.inflate(inflater, settingsSlidingPanel, true)
        settingBinding.missionPlanViewModel = planMissionViewModel
        settingBinding.lifecycleOwner = viewLifecycleOwner
        initOpenCloseArrowButton(settingBinding.openCloseArrow)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activeIconColor = ContextCompat.getColor(requireContext(), R.color.white)
        val disabledIconColor = ContextCompat.getColor(requireContext(), R.color.disabled_poi_arrow)

        // Gives the radius seeker ticks and a listener before any mission arrives. The mission
        // observer rebuilds them for the real height.
        setRaduisRangeAccordingToMissionDroneHeight(MIN_HEIGHT)

        planMissionViewModel.settingsScreenStateObservables.pointsBackButtonEnabled.observe(viewLifecycleOwner) { isActive ->
            ImageViewCompat.setImageTintList(
                settingBinding.selectedPOIBackButton,
                ColorStateList.valueOf(
                    if (isActive) activeIconColor else disabledIconColor
                )
            )

            // The listener is replaced on every emission and captures that emission's isActive, so
            // a click while disabled does nothing.
            settingBinding.selectedPOIBackButton.setOnClickListener {
                if (isActive) planMissionViewModel.onSelectedPointBackButtonClick()
            }
        }

        planMissionViewModel.settingsScreenStateObservables.pointsNextButtonEnabled.observe(viewLifecycleOwner) { isActive ->
            ImageViewCompat.setImageTintList(
                settingBinding.selectedPOINextButton,
                ColorStateList.valueOf(
                    if (isActive) activeIconColor else disabledIconColor
                )
            )

            settingBinding.selectedPOINextButton.setOnClickListener {
                if (isActive) planMissionViewModel.onSelectedPointNextButtonClick()
            }
        }

        // true creates and shows a new dialog. false dismisses the held one and drops the
        // reference.
        planMissionViewModel.showCalculatesRouteMessage.observe(viewLifecycleOwner) { shouldShowMessage ->
            if (shouldShowMessage) {
                calculateOptimalRouteDialog = CalculateOptimalRouteDialog().also {
                    it.show(childFragmentManager, "calculateOptimalRouteDialog")
                }
            } else {
                calculateOptimalRouteDialog?.dismiss()
                calculateOptimalRouteDialog = null
            }
        }

        planMissionViewModel.selectedPointLiveData.observe(viewLifecycleOwner) { currentPOI ->
            if (currentPOI != null) {
                settingBinding.selectedPOINameText.setText(currentPOI.name)

                // Captures this emission's point, so the confirmation deletes the point that was
                // shown. Only the action button deletes; Cancel just closes.
                settingBinding.deleteCurrentPoiButton.setOnClickListener {
                    SkyAlertDialog.Builder(requireContext())
                        .setMessageText("Are you sure you want to delete '${currentPOI.name}' ?")
                        .setTitleText("Delete Point")
                        .setIcon(R.drawable.ic_trash)
                        .setActionButtonIcon(R.drawable.trash_icon)
                        .setActionButtonText("Delete")
                        .setActionButtonListener {
                            planMissionViewModel.deleteCurrentPoi(currentPOI)
                        }
                        .setSecondaryButtonText("Cancel")
                        .build().show()
                }


                // The listener is detached so that the programmatic setValue below cannot be
                // reported back to the view model as a user change.
                settingBinding.radiusSeeker.setSeekerListener(null)
                // Each tick is converted to metres before it is compared: under ACRE a feet tick
                // is divided by M_TO_FT and rounded. If no tick matches the stored radius, the
                // seeker keeps its previous position.
                val valueIndex = radiusRanges.indexOfFirst { radiusToMeters(it) == currentPOI.radius }
                if (valueIndex != -1) {
                    settingBinding.radiusSeeker.setValue(valueIndex)
                }
                settingBinding.radiusSeeker.setSeekerListener(object : ParameterSeekerV2.ParameterSeekerV2Listener() {
                    override fun onSeeking(seekParams: SeekParams) {
                        planMissionViewModel.onCurrentPointChangeRadius(radiusToMeters(radiusRanges[seekParams.progress]))
                    }
                })
            } else {
                // With no selection, the name is cleared and the delete and radius listeners are
                // removed, so nothing acts on a stale point.
                settingBinding.selectedPOINameText.setText("")
                settingBinding.deleteCurrentPoiButton.setOnClickListener(null)
                settingBinding.radiusSeeker.setSeekerListener(null)
            }
        }

        settingBinding.selectedPOINameText.setOnClickListener {
            ChangePointNameDialogFragment().show(childFragmentManager, "ChangePointNameDialogFragment")
        }

        planMissionViewModel.missionLiveData.observe(viewLifecycleOwner) { mission ->
            if (mission is PointsMission) {
                // Under ACRE, the height bounds are rebuilt in feet from the metre constants. The
                // maximum is rounded up with ceil so it does not fall below MAX_HEIGHT. In metres
                // only the value is set, and the layout's own bounds stay.
                when (AppSharedPrefs.instance.areaUnit) {
                    AreaUnit.ACRE -> {
                        settingBinding.heightSeeker.setUnitName(translate("ft"))
                        settingBinding.heightSeeker.setMax(ceil(MAX_HEIGHT * MathUtils.M_TO_FT).toInt())
                        settingBinding.heightSeeker.setMin((MIN_HEIGHT * MathUtils.M_TO_FT).roundToInt())
                        settingBinding.heightSeeker.setValue((mission.capturingHeightMeters * MathUtils.M_TO_FT).roundToInt())
                    }
                    else -> settingBinding.heightSeeker.setValue(mission.capturingHeightMeters.roundToInt())
                }
                // toInt truncates any fractional height before the radius ticks are rebuilt.
                setRaduisRangeAccordingToMissionDroneHeight(mission.capturingHeightMeters.toInt())
            }
        }

        planMissionViewModel.optimizeRoute.observe(viewLifecycleOwner) { optimizeRoute ->
            settingBinding.optimizeRouteSwitchButton.setOnCheckedChangeListener(null)
            settingBinding.optimizeRouteSwitchButton.isChecked = optimizeRoute
            settingBinding.optimizeRouteSwitchButton.setOnCheckedChangeListener { switchButton, checkedChanged ->
                planMissionViewModel.optimizeRoute.postValue(checkedChanged)
            }
        }

        initListeners()
    }

    /**
     * The range from the view model is in metres. Under ACRE both ends are converted to feet and
     * rounded. The ticks are 0 followed by at most MAX_POI_RADIUS_RANGES values. Example in metres
     * for 5..120: 116 values exceed 49, so the step is ceil(116/49)=3, giving 0, 5, 8, …, 119. The
     * last tick can fall short of radiusMax.
     */
    private fun setRaduisRangeAccordingToMissionDroneHeight(missionDroneHeight: Int) {
        val radiusRange = planMissionViewModel.rangeAccordingToHeight(missionDroneHeight)

        val (radiusMin, radiusMax, unit) = when (AppSharedPrefs.instance.areaUnit) {
            AreaUnit.ACRE -> Triple((radiusRange.first * MathUtils.M_TO_FT).roundToInt(), (radiusRange.last * MathUtils.M_TO_FT).roundToInt(), translate("ft"))
            else -> Triple(radiusRange.first, radiusRange.last, translate("m"))
        }

        radiusRanges = arrayListOf<Int>().also {
            it.add(0)
            it.addAll(
                createProgressionWithMaxCount(
                    radiusMin,
                    radiusMax,
                    MAX_POI_RADIUS_RANGES
                ).toList()
            )
        }

        // Detached while the ticks are replaced, then reattached so the listener reads the new
        // radiusRanges.
        settingBinding.radiusSeeker.setSeekerListener(null)

        settingBinding.radiusSeeker.setUnitName(unit)
        settingBinding.radiusSeeker.setTickTexts(radiusRanges.map { it.toString() }.toTypedArray())

        settingBinding.radiusSeeker.setSeekerListener(object : ParameterSeekerV2.ParameterSeekerV2Listener() {
            override fun onSeeking(seekParams: SeekParams) {
                planMissionViewModel.onCurrentPointChangeRadius(radiusToMeters(radiusRanges[seekParams.progress]))
            }
        })
    }

    // Radius tick values are in feet when acres are used; the view model always receives metres.
    private fun radiusToMeters(value: Int): Int =
        if (AppSharedPrefs.instance.areaUnit == AreaUnit.ACRE) (value / MathUtils.M_TO_FT).roundToInt() else value

    // Keeps the progression at no more than maxCount values by widening the step.
    private fun createProgressionWithMaxCount(first: Int, last: Int, maxCount: Int): IntProgression = when {
        // An empty or single-point range gives one value, first. For example, (12, 10) yields
        // [12].
        first >= last -> IntRange(first, first)

        (last - first + 1) > maxCount -> IntRange(first, last).step(max(1, ceil((last - first + 1) / maxCount.toDouble()).toInt()))

        else -> IntRange(first, last)
    }


    /**
     * Height progress is in feet under ACRE. It is divided by M_TO_FT and rounded once per branch,
     * and the same metre value goes to both the view model and the radius-tick rebuild.
     */
    private fun initListeners() {
        settingBinding.heightSeeker.setSeekerListener(object : ParameterSeekerV2.ParameterSeekerV2Listener() {
            override fun onSeeking(seekParams: SeekParams) {
                if (AppSharedPrefs.instance.areaUnit == AreaUnit.ACRE) {
                    planMissionViewModel.onDroneHeightChange((seekParams.progress / MathUtils.M_TO_FT).roundToInt())
                    setRaduisRangeAccordingToMissionDroneHeight((seekParams.progress / MathUtils.M_TO_FT).roundToInt())
                } else {
                    planMissionViewModel.onDroneHeightChange(seekParams.progress)
                    setRaduisRangeAccordingToMissionDroneHeight(seekParams.progress)
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): PointsSettingsFragment {
            return PointsSettingsFragment()
        }

        /**
         * Height limits in metres; they are converted to feet for display under ACRE.
         */
        private const val MIN_HEIGHT = 2

        private const val MAX_HEIGHT = 50

        /**
         * Together with the leading 0 tick, this allows at most 50 radius ticks.
         */
        private const val MAX_POI_RADIUS_RANGES = 49
    }
}
