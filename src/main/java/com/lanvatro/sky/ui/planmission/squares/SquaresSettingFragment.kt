/*
 * Fills the settings panel for a squares mission with a height seeker, a stepped sample-area seek
 * bar and a sunny/cloudy camera toggle. Mission and pattern-config live data from the
 * activity-scoped view model push values into the widgets, and the listeners send user changes
 * back to the view model. The view model always works in meters. When the preferred area unit is
 * ACRE, heights are shown in feet and converted at both ends. settingBinding is assigned in
 * inflatePanelWith and read by everything else, so that call must come before onViewCreated.
 */
package com.lanvatro.sky.ui.planmission.squares

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.CameraSettings
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.databinding.SettingsValuesLayoutSquaresPatternBinding
import com.lanvatro.sky.ui.planmission.base.PlanSettingsFragment
import com.lanvatro.sky.utils.MathUtils
import com.lanvatro.sky.views.ParameterSeekerV2
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import com.warkiz.widget.SizeUtils
import it.sephiroth.android.library.xtooltip.ClosePolicy
import it.sephiroth.android.library.xtooltip.Tooltip
import kotlin.math.ceil
import kotlin.math.roundToInt

class SquaresSettingFragment : PlanSettingsFragment() {

    /**
     * Assigned only in inflatePanelWith. Any earlier access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var settingBinding: SettingsValuesLayoutSquaresPatternBinding

    /**
     * Passing true attaches the inflated layout to the sliding panel. Setting the view model and
     * lifecycle owner lets the layout's binding expressions observe live data for as long as the
     * view lives.
     */
    override fun inflatePanelWith(inflater: LayoutInflater, settingsSlidingPanel: FrameLayout) {
        settingBinding =
            SettingsValuesLayoutSquaresPatternBinding.inflate(inflater, settingsSlidingPanel, true)
        settingBinding.missionPlanViewModel = planMissionViewModel
        settingBinding.lifecycleOwner = viewLifecycleOwner
        initOpenCloseArrowButton(settingBinding.openCloseArrow)
    }

    /**
     * Scoped to the activity, so it is shared with other fragments of the same activity. It
     * narrows the base class's view model type to the squares one.
     */
    override val planMissionViewModel: SquaresMissionViewModel by activityViewModels()

    /**
     * Entries must be ascending by areaInMeterSquare for the search in the mission observer to
     * work. Seek bar progress is used directly as an index into this array.
     */
    lateinit var sampleAreaValuesArray: Array<AreaValue>

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Used as an expression without an else, so this when must cover every AreaUnit entry to
        // compile.
        sampleAreaValuesArray = when (AppSharedPrefs.instance.areaUnit) {
            AreaUnit.HECTARE -> {
                HECTARE_UNIT_VALUES
            }
            AreaUnit.DUNAM -> {
                DUNAM_UNIT_VALUES
            }
            AreaUnit.ACRE -> {
                ACRE_UNIT_VALUES
            }

            AreaUnit.MOU -> {
                MOU_UNIT_VALUES
            }
        }
        // Ticks show only the number. The unit goes into the separate value text view.
        settingBinding.sampleAreaSeekBar.customTickTexts(
            sampleAreaValuesArray.map { areaValue ->
                areaValue.areaText
            }.toTypedArray()
        )
        settingBinding.sampleAreaSeekBar.setTickCount(sampleAreaValuesArray.size)
        settingBinding.sampleAreaSeekBar.min = 0f
        // A range from 0 to size-1 with one tick per entry keeps every progress value a valid
        // array index.
        settingBinding.sampleAreaSeekBar.max = (sampleAreaValuesArray.size - 1).toFloat()
        // The escaped dollar passes the literal placeholder to the seek bar library, which
        // replaces it with the current tick text.
        settingBinding.sampleAreaSeekBar.setIndicatorTextFormat("\${TICK_TEXT}")
        settingBinding.cameraSettingsInfo.setOnClickListener {
            showInfoTooltip(
                it, "Choose the suitable weather to make sure camera settings is right."
            )
        }

        settingBinding.sampleAreaUnitInfo.setOnClickListener {
            showInfoTooltip(it, translate("change_area_unit_from_preferences"))
        }
        // Bounds are applied only when both are present. In feet, the max is rounded up so the top
        // of the metric range stays reachable. For example, max 100 m gives 328.08, which becomes
        // 329 ft, and min 2 m gives 6.56, which becomes 7 ft.
        planMissionViewModel.patternConfigLiveData.observe(viewLifecycleOwner) {
            val min = it?.minHeight
            val max = it?.maxHeight
            if (min != null && max != null) {
                if (AppSharedPrefs.instance.areaUnit == AreaUnit.ACRE) {
                    // heights are shown in feet (1 m = 3.280839895 ft)
                    settingBinding.heightSeeker.setMax(ceil(max * MathUtils.M_TO_FT).toInt())
                    settingBinding.heightSeeker.setMin((min * MathUtils.M_TO_FT).roundToInt())
                } else {
                    settingBinding.heightSeeker.setMax(max)
                    settingBinding.heightSeeker.setMin(min)
                }
            }

        }

        planMissionViewModel.missionLiveData.observe(viewLifecycleOwner) {
            if (it is SquaresMission) {
                if (AppSharedPrefs.instance.areaUnit == AreaUnit.ACRE) {
                    settingBinding.heightSeeker.setUnitName(translate("ft"))
                    // These 100 m and 2 m fallbacks apply only while the pattern config has no
                    // bounds of its own. They give 329 ft and 7 ft.
                    if (planMissionViewModel.patternConfigLiveData.value?.maxHeight == null) {
                        settingBinding.heightSeeker.setMax(ceil(100 * MathUtils.M_TO_FT).toInt())
                    }
                    if (planMissionViewModel.patternConfigLiveData.value?.minHeight == null) {
                        settingBinding.heightSeeker.setMin((2 * MathUtils.M_TO_FT).roundToInt())
                    }
                    // For example, 30 m times 3.2808 is 98.4, shown as 98 ft.
                    settingBinding.heightSeeker.setValue((it.capturingHeightMeters * MathUtils.M_TO_FT).roundToInt())
                } else {
                    settingBinding.heightSeeker.setValue(it.capturingHeightMeters.roundToInt())
                }
                // last sample area that does not exceed the mission's sample area
                var defaultProgress = 0
                // For example, with HECTARE and a mission area of 3000 m², entries 500, 1000 and
                // 2000 pass and 5000 stops the loop, giving progress 2. An area smaller than the
                // first entry leaves progress at 0.
                for ((areaArrayIndex, areaArrayValue) in sampleAreaValuesArray.withIndex()) {
                    if (areaArrayValue.areaInMeterSquare > it.sampleAreaInMeterSquares) {
                        break
                    }
                    defaultProgress = areaArrayIndex
                }
                settingBinding.sampleAreaSeekBar.setProgress(defaultProgress.toFloat())
                setSampleAreaValueUnitText(sampleAreaValuesArray[defaultProgress])
                // Any other camera setting leaves the toggle as it is.
                when (it.cameraSettings) {
                    CameraSettings.SUNNY -> settingBinding.cameraSettingsToggleButton.check(R.id.sunny)
                    CameraSettings.CLOUDY -> settingBinding.cameraSettingsToggleButton.check(R.id.cloudy)
                    else -> {}
                }
            }
        }
        initListeners()
    }

    /**
     * The tooltip sits to the left of the tapped view and is capped at 200 dp, converted to
     * pixels. It closes after 5000 ms or on any touch, and that touch is consumed.
     */
    private fun showInfoTooltip(view: View, text: String) {
        Tooltip.Builder(requireActivity())
            .anchor(view, 0, 0, true)
            .text(text)
            .styleId(R.style.SquaresSettingsTooltip)
            .maxWidth(SizeUtils.dp2px(requireContext(), 200f))
            .arrow(true)
            .floatingAnimation(Tooltip.Animation.SLOW)
            .closePolicy(ClosePolicy.TOUCH_ANYWHERE_CONSUME)
            .showDuration(5000)
            .fadeDuration(200)
            .overlay(true)
            .create()
            .doOnHidden { }
            .doOnFailure { }
            .doOnShown { }
            .show(settingBinding.root, Tooltip.Gravity.LEFT, true)
    }

    private fun initListeners() {
        settingBinding.heightSeeker.setSeekerListener(object :
            ParameterSeekerV2.ParameterSeekerV2Listener() {
            // In ACRE the progress is in feet and is turned back into whole meters. For example,
            // 98 ft divided by 3.2808 is 29.87, which becomes 30 m.
            override fun onSeeking(seekParams: SeekParams) {
                if (AppSharedPrefs.instance.areaUnit == AreaUnit.ACRE) {
                    planMissionViewModel.onDroneHeightChange(
                        (seekParams.progress / MathUtils.M_TO_FT).roundToInt()
                    )
                } else {
                    planMissionViewModel.onDroneHeightChange(seekParams.progress)
                }
            }
        })
        settingBinding.sampleAreaSeekBar.setOnSeekChangeListener(object :
            DefaultOnSeekChangeListener() {
            override fun onSeeking(seekParams: SeekParams) {
                // The progress is an integer tick index, kept in range by the min and max set in
                // onViewCreated.
                val areaValue = sampleAreaValuesArray[seekParams.progress]
                setSampleAreaValueUnitText(areaValue)
                planMissionViewModel.onSampleAreaChange(
                    areaValue.areaInMeterSquare
                )
            }

        })
        // Moves exactly one tick up. The check stops the last tick from being passed.
        settingBinding.areaPlusButton.setOnClickListener {
            val max = settingBinding.sampleAreaSeekBar.max
            val areaPlusValue = settingBinding.sampleAreaSeekBar.progressFloat + 1f
            if (areaPlusValue <= max) {
                settingBinding.sampleAreaSeekBar.setProgress(areaPlusValue)
            }
        }
        // Moves exactly one tick down. The check stops progress from going below 0.
        settingBinding.areaMinusButton.setOnClickListener {
            val min = settingBinding.sampleAreaSeekBar.min
            val areaMinusValue = settingBinding.sampleAreaSeekBar.progressFloat - 1f
            if (areaMinusValue >= min) {
                settingBinding.sampleAreaSeekBar.setProgress(areaMinusValue)
            }
        }

        // This listener also fires for the button that gets unchecked. Acting only when isChecked
        // is true means each switch sends exactly one change.
        settingBinding.cameraSettingsToggleButton.addOnButtonCheckedListener { _, checkedId, isChecked ->
            when (checkedId) {
                R.id.cloudy -> {
                    if (isChecked) {
                        planMissionViewModel.onCameraSettingsChange(CameraSettings.CLOUDY)
                    }
                }
                R.id.sunny -> {
                    if (isChecked) {
                        planMissionViewModel.onCameraSettingsChange(CameraSettings.SUNNY)
                    }
                }
            }
        }
    }

    /**
     * Empty defaults for the start and stop callbacks, so anonymous listeners need to override
     * only onSeeking.
     */
    abstract class DefaultOnSeekChangeListener : OnSeekChangeListener {
        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {

        }

        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
        }
    }

    /**
     * For example, the entry ("1", "He") shows as "1 He".
     */
    fun setSampleAreaValueUnitText(areaValue: AreaValue) {
        settingBinding.sampleAreaValueUnitTextView.text =
            areaValue.areaText + " " + areaValue.unitText
    }

    companion object {
        /**
         * Lets Java callers use SquaresSettingFragment.newInstance() without going through
         * Companion.
         */
        @JvmStatic
        fun newInstance() = SquaresSettingFragment()
    }
}

/**
 * Each entry holds the area in m², the tick label and the unit label. Entries run in ascending
 * area order, which the progress search depends on.
 */
val DUNAM_UNIT_VALUES =
    arrayOf(
        AreaValue(
            100.0, "100", "m\u00B2"
        ), AreaValue(
            500.0, "500", "m\u00B2"
        ), AreaValue(1000.0, "1", "Du"
        ), AreaValue(2000.0, "2", "Du"), AreaValue(
            5000.0, "5", "Du"
        ), AreaValue(
            10000.0, "10", "Du"
        )
    )
/**
 * The square-foot entries store metric areas matching their labels. For example, 1000 ft² is
 * 92.90304 m².
 */
val ACRE_UNIT_VALUES =
    arrayOf(
        AreaValue(
            92.90304, "1000", "ft\u00B2"
        ), AreaValue(
            464.5152, "5000", "ft\u00B2"
        ), AreaValue(
            929.0304, "10000", "ft\u00B2"
        ), AreaValue(
            1858.0608, "20000", "ft\u00B2"
        ), AreaValue(
            4046.86, "1", "Ac"
        ), AreaValue(
            8093.71, "2", "Ac"
        )
    )
/**
 * Labels change to the He unit only at 10000 m². Smaller steps are labelled in m².
 */
val HECTARE_UNIT_VALUES =
    arrayOf(
        AreaValue(
            500.0, "500", "m\u00B2"
        ), AreaValue(
            1000.0, "1000", "m\u00B2"
        ), AreaValue(
            2000.0, "2000", "m\u00B2"
        ), AreaValue(
            5000.0, "5000", "m\u00B2"
        ), AreaValue(
            10000.0, "1", "He"
        )
    )
/**
 * The first two entries are one quarter and one half of the 666.6666 m² entry labelled "1".
 */
val MOU_UNIT_VALUES =
    arrayOf(
        AreaValue(
            166.6666, "\u00BC", "mou"
        ), AreaValue(
            333.3333, "\u00BD", "mou"
        ), AreaValue(
            666.6666, "1", "mou"
        ), AreaValue(
            1333.3333, "2", "mou"
        ), AreaValue(
            3333.3333, "5", "mou"
        ), AreaValue(
            6666.6666, "10", "mou"
        )
    )
