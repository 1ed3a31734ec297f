/*
 * Builds the settings panel for planning a mapping mission and keeps its controls in step with the
 * shared MappingMissionViewModel, in both directions. The panel is inflated first in
 * inflatePanelWith, because onViewCreated and initListeners read settingBinding. LiveData
 * observers push the connected drone, the height limits, the mission values and the optimized
 * route angle into the views. Seeker and chip listeners send the user's changes back to the view
 * model. When the area unit preference is ACRE, height is shown in feet but always stored in
 * meters, so values are converted on the way in and on the way out.
 */
package com.lanvatro.sky.ui.planmission.mapping

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.databinding.SettingsValuesLayoutMappingPatternBinding
import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.helpers.hide
import com.lanvatro.sky.helpers.show
import com.lanvatro.sky.ui.planmission.base.PlanSettingsFragment
import com.lanvatro.sky.utils.MathUtils
import com.lanvatro.sky.views.ParameterSeekerV2
import com.lanvatro.sky.views.SearchingRouteDialog
import com.warkiz.widget.SeekParams
import com.warkiz.widget.SizeUtils
import it.sephiroth.android.library.xtooltip.ClosePolicy
import it.sephiroth.android.library.xtooltip.Tooltip
import kotlin.math.ceil
import kotlin.math.roundToInt

class MappingSettingFragment : PlanSettingsFragment() {
    /**
     * Scoped to the activity, so this fragment works on the same mission state as the other
     * plan-mission screens that share the activity.
     */
    override val planMissionViewModel: MappingMissionViewModel by activityViewModels()

    private lateinit var settingBinding: SettingsValuesLayoutMappingPatternBinding
    /**
     * Holds the progress dialog shown while an optimized route angle is loading; it is null
     * whenever no dialog is showing.
     */
    var searchingRouteDialog: SearchingRouteDialog? = null

    override fun inflatePanelWith(
        inflater: LayoutInflater,
        settingsSlidingPanel: FrameLayout,
    ) {
        // Passing true attaches the inflated layout straight into the sliding panel.
        settingBinding =
            SettingsValuesLayoutMappingPatternBinding.inflate(inflater, settingsSlidingPanel, true)

        settingBinding.setMissionPlanViewModel(planMissionViewModel)
        // Needed so that the layout's bound LiveData expressions update with the view lifecycle.
        settingBinding.lifecycleOwner = viewLifecycleOwner

        initOpenCloseArrowButton(settingBinding.openCloseArrow)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // With no connected drone the user picks a model from the chips. With a connected drone,
        // the chips are hidden and its model name is shown as text.
        planMissionViewModel.droneConnectedModelLivaData.observe(viewLifecycleOwner) { model ->
            if (model == null) {
                settingBinding.dronesChipsGroupFilter.show()
                settingBinding.connectedDroneText.hide()
                // Only the two chip models get pre-checked from the mission; for any other model
                // the chip group is left as it is.
                val mission = planMissionViewModel._mission as MappingMission
                when (mission.droneModel) {
                    DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES -> {
                        settingBinding.dronesChipsGroupFilter.check(R.id.mavic3e)
                    }
                    DroneSpecs.DJI_MINI_3_PRO -> {
                        settingBinding.dronesChipsGroupFilter.check(R.id.mini3pro)
                    }
                    else -> {}
                }
            } else {
                settingBinding.dronesChipsGroupFilter.hide()
                settingBinding.connectedDroneText.show()

                // Some known models get a fixed display name, the two chip models use their own
                // modelName, and any other model shows the translated unknown label.
                var droneModelName =
                    when (model) {
                        DroneSpecs.MAVIC_2_PRO -> "Mavic 2 pro"
                        DroneSpecs.PHANTOM_4_PRO_V2 -> "Phantom 4 pro v2"
                        DroneSpecs.PHANTOM_4_RTK -> "Phantom 4 RTK"
                        DroneSpecs.MAVIC_AIR_2S -> "Air 2s"
                        DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES -> model.modelName
                        DroneSpecs.DJI_MINI_3_PRO -> model.modelName

                        else -> translate("unknown_drone_model")
                    }

                settingBinding.connectedDroneText.text = droneModelName
            }
        }

        // Sets the height seeker range from the pattern limits, which are in meters.
        planMissionViewModel.patternConfigLiveData.observe(viewLifecycleOwner) {
            val min = it.minHeight
            val max = it.maxHeight

            // Both limits must be present; if either is null the seeker keeps its current range.
            if (min != null && max != null) {
                val currentAreaUnit = AppSharedPrefs.instance.areaUnit
                if (currentAreaUnit == AreaUnit.ACRE) {
                    // In feet, the max is rounded up with ceil so the converted top limit is not
                    // cut below the meter maximum; the min is only rounded.
                    settingBinding.heightSeeker.setMax((ceil(max * MathUtils.M_TO_FT)).toInt())
                    settingBinding.heightSeeker.setMin((min * MathUtils.M_TO_FT).roundToInt())
                } else {
                    settingBinding.heightSeeker.setMax(max)
                    settingBinding.heightSeeker.setMin(min)
                }
            }
        }

        // Copies the mission's height and overlaps into the seekers whenever the mission changes.
        // Other mission types are ignored.
        planMissionViewModel.missionLiveData.observe(viewLifecycleOwner) {
            if (it is MappingMission) {
                val currentAreaUnit = AppSharedPrefs.instance.areaUnit
                if (currentAreaUnit == AreaUnit.ACRE) {
                    settingBinding.heightSeeker.setUnitName(translate("ft"))
                    // Fall back to default limits of 30..130 meters, shown in feet
                    if (planMissionViewModel.patternConfigLiveData.value?.maxHeight == null) {
                        settingBinding.heightSeeker.setMax(
                            (ceil(130 * MathUtils.M_TO_FT)).toInt())
                    }
                    if (planMissionViewModel.patternConfigLiveData.value?.minHeight == null) {
                        settingBinding.heightSeeker.setMin(
                            (30 * MathUtils.M_TO_FT).roundToInt())
                    }
                    // The stored height is in meters, so it is converted to feet here and back to
                    // meters in the height listener.
                    settingBinding.heightSeeker.setValue(
                        (it.capturingHeightMeters * MathUtils.M_TO_FT).roundToInt())
                } else {
                    settingBinding.heightSeeker.setValue(it.capturingHeightMeters.roundToInt())
                }
                // Overlaps are held as fractions and shown as percent. For example, 0.75 becomes
                // 75, and toInt truncates, so 0.755 also shows 75.
                settingBinding.frontOverlapSeeker.setValue((it.frontImageOverlap * 100).toInt())
                settingBinding.sideOverlapSeeker.setValue((it.sideImageOverlap * 100).toInt())
            }
        }

        // Explains the drone chips in a tooltip anchored to the info icon.
        settingBinding.droneNameInfoInfo.setOnClickListener {
            showInfoTooltip(it, translate("select_drone_you_plan_to_work_with"))
        }

        initListeners()
    }

    private fun showInfoTooltip(
        view: View,
        text: String,
    ) {
        // The tooltip hides after 5000 ms or on any touch, and that touch is consumed. It is shown
        // to the left, inside the panel's root view.
        val tooltip =
            Tooltip.Builder(requireActivity())
                .anchor(view, 0, 0, true)
                .text(text)
                .styleId(R.style.SquaresSettingsTooltip)
                .maxWidth(SizeUtils.dp2px(requireContext(), 200f))
                .arrow(true)
                .floatingAnimation(Tooltip.Animation.SLOW)
                .closePolicy(ClosePolicy.TOUCH_ANYWHERE_CONSUME)
                .showDuration(5000) // Set a duration for the tooltip to be visible
                .fadeDuration(200) // Animation duration
                .overlay(true)
                .create()
                .doOnHidden {} // Executes after the tooltip has been hidden
                .doOnFailure {} // Executes if tooltip fails to be displayed
                .doOnShown { } // Executes after the tooltip has been shown
        // Show the tooltip
        tooltip.show(settingBinding.root, Tooltip.Gravity.LEFT, true)
    }

    private fun initListeners() {
        // In feet mode the progress is converted back to whole meters, so neighbouring feet
        // positions can map to the same meter value.
        settingBinding.heightSeeker.setSeekerListener(
            object :
                ParameterSeekerV2.ParameterSeekerV2Listener() {
                override fun onSeeking(seekParams: SeekParams) {
                    if (AppSharedPrefs.instance.areaUnit == AreaUnit.ACRE) {
                        planMissionViewModel.onDroneHeightChange((seekParams.progress / MathUtils.M_TO_FT).roundToInt())
                    } else {
                        planMissionViewModel.onDroneHeightChange(seekParams.progress)
                    }
                }
            },
        )
        // Listener for the route angle seek bar
        val routeAngleSeekBarListener =
            object : ParameterSeekerV2.ParameterSeekerV2Listener() {
                override fun onSeeking(seekParams: SeekParams) {
                    planMissionViewModel.onRouteAngleChange(seekParams.progress)
                    settingBinding.rotationAngleTextView.text =
                        getString(R.string.angle_x_degrees, seekParams.progress)
                }
            }

        // attach it to the view
        settingBinding.rotationSeekBar.setOnSeekChangeListener(routeAngleSeekBarListener)

        settingBinding.rotationPlusButton.setOnClickListener {
            // The plus button only moves the bar while one more degree stays within max; the minus
            // button below does the same against min.
            if (settingBinding.rotationSeekBar.progressFloat + 1 <= settingBinding.rotationSeekBar.max) {
                settingBinding.rotationSeekBar.setProgress(settingBinding.rotationSeekBar.progressFloat + 1F)
            }
        }

        settingBinding.rotationMinusButton.setOnClickListener {
            if (settingBinding.rotationSeekBar.progressFloat - 1 >= settingBinding.rotationSeekBar.min) {
                settingBinding.rotationSeekBar.setProgress(settingBinding.rotationSeekBar.progressFloat - 1F)
            }
        }

        settingBinding.optimizeRotationButton.setOnClickListener {
            planMissionViewModel.onOptimizeRouteAngleClick()
        }

        // Runs the route-angle optimization result through the seek bar, the angle label and the
        // loading dialog.
        planMissionViewModel.optimizedAngle.observe(viewLifecycleOwner) {
            when (it) {
                is Result.Success -> {
                    // Detaching the listener first stops the programmatic progress from being sent
                    // back through onRouteAngleChange; it is attached again right after the label
                    // is updated.
                    settingBinding.rotationSeekBar.setOnSeekChangeListener(null)
                    settingBinding.rotationSeekBar.setProgress(it.data.toFloat())
                    settingBinding.rotationAngleTextView.text =
                        getString(R.string.angle_x_degrees, it.data)
                    settingBinding.rotationSeekBar.setOnSeekChangeListener(routeAngleSeekBarListener)

                    // The dialog is dismissed with its animation, and the field is cleared only
                    // when the dialog was showing.
                    if (searchingRouteDialog?.isShowing == true) {
                        searchingRouteDialog?.animateAndDissmess()
                        searchingRouteDialog = null
                    }
                }

                is Result.Loading -> {
                    // Every Loading result creates a new dialog. It is not cancelable, so it stays
                    // until another result arrives.
                    searchingRouteDialog = SearchingRouteDialog(requireContext())
                    searchingRouteDialog?.setCancelable(false)
                    searchingRouteDialog?.show()
                }

                else -> {
                    // Any other result, such as a failure, closes a showing dialog, and the field
                    // is always cleared.
                    if (searchingRouteDialog?.isShowing == true) {
                        searchingRouteDialog?.animateAndDissmess()
                    }
                    searchingRouteDialog = null
                }
            }
        }

        // Overlap seekers report whole percent values; converting them to fractions is left to the
        // view model.
        settingBinding.sideOverlapSeeker.setProgressListener { value ->
            planMissionViewModel.onSideOverlapChange(value)
        }

        settingBinding.frontOverlapSeeker.setProgressListener { value ->
            planMissionViewModel.onFrontOverlapChange(value)
        }

        // Only the two known chip ids select a drone; any other checked id, including none, is
        // ignored.
        settingBinding.dronesChipsGroupFilter.setOnCheckedChangeListener { _, groupsChecked ->
            if (groupsChecked == R.id.mavic3e) {
                planMissionViewModel.onUserSelectDrone(DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES)
            } else if (groupsChecked == R.id.mini3pro) {
                planMissionViewModel.onUserSelectDrone(DroneSpecs.DJI_MINI_3_PRO)
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments; all state comes from the shared view model.
         */
        @JvmStatic
        fun newInstance() = MappingSettingFragment()
    }

    /**
     * Wraps a plain Int lambda in a ParameterSeekerV2 listener, so each seeking event passes just
     * the progress value.
     */
    private fun ParameterSeekerV2.setProgressListener(listener: (value: Int) -> Unit) {
        this.setSeekerListener(
            object :
                ParameterSeekerV2.ParameterSeekerV2Listener() {
                override fun onSeeking(seekParams: SeekParams) {
                    listener.invoke(seekParams.progress)
                }
            },
        )
    }
}
