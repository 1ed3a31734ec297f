/*
 * Settings panel that keeps a linear mission's height seeker, corridor-width bar and image-density
 * toggle in step with the shared activity-scoped view model. Once the base class has inflated the
 * panel, onViewCreated builds the width ticks, observes the pattern config to bound the height
 * range, observes the mission to place every control, and then wires listeners that push edits
 * back. The stored area unit picks feet or metres for display, while heights and widths sent to
 * the view model are metric.
 */
package com.lanvatro.sky.ui.planmission.linear

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.databinding.SettingsValuesLayoutLinearPatternBinding
import com.lanvatro.sky.ui.planmission.base.PlanSettingsFragment
import com.lanvatro.sky.utils.MathUtils
import com.lanvatro.sky.views.ParameterSeekerV2
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * Metric width choices, one per bar tick. The tick index selects the entry, so this table's length
 * and order must match the feet table entry for entry.
 */
val CORRIDOR_WIDTH_VALUES = arrayOf(
    CorridorWidthValue(0.0, "0", "m"),
    CorridorWidthValue(5.0, "5", "m"),
    CorridorWidthValue(10.0, "10", "m"),
    CorridorWidthValue(15.0, "15", "m"),
    CorridorWidthValue(20.0, "20", "m"),
    CorridorWidthValue(25.0, "25", "m"),
    CorridorWidthValue(30.0, "30", "m"),
    CorridorWidthValue(40.0, "40", "m"),
    CorridorWidthValue(50.0, "50", "m")
)
/**
 * Shown when the area unit is ACRE; here widthInMeter holds the feet number. Each entry pairs by
 * index with the metric entry that is actually sent, so index 1 shows 16 ft but sends 5.0.
 */
val CORRIDOR_WIDTH_VALUES_FT = arrayOf(
    CorridorWidthValue(0.0, "0", "ft"),
    CorridorWidthValue(16.0, "16", "ft"),
    CorridorWidthValue(33.0, "33", "ft"),
    CorridorWidthValue(49.0, "49", "ft"),
    CorridorWidthValue(66.0, "66", "ft"),
    CorridorWidthValue(82.0, "82", "ft"),
    CorridorWidthValue(98.0, "98", "ft"),
    CorridorWidthValue(131.0, "131", "ft"),
    CorridorWidthValue(164.0, "164", "ft")
)

class LinearSettingsFragment : PlanSettingsFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): LinearSettingsFragment {
            return LinearSettingsFragment()
        }
    }

    // Stubs the start and stop tracking callbacks, so an anonymous subclass only has to supply
    // onSeeking.
    abstract inner class DefaultOnSeekChangeListener : OnSeekChangeListener {
        override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {}

        override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {}
    }

    override val planMissionViewModel : LinearMissionViewModel by activityViewModels()
    // Assigned only in inflatePanelWith, and every other method reads it, so none of them may run
    // before the base class has called that method.
    private lateinit var settingBinding: SettingsValuesLayoutLinearPatternBinding

    override fun inflatePanelWith(inflater: LayoutInflater, settingsSlidingPanel: FrameLayout) {
        // The binding is attached straight into the sliding panel. Giving it the view model and
        // the view's lifecycle owner lets the layout's LiveData expressions update while the view
        // is alive.
        settingBinding = SettingsValuesLayoutLinearPatternBinding.inflate(inflater, settingsSlidingPanel, true)
        settingBinding.missionPlanViewModel = planMissionViewModel
        settingBinding.lifecycleOwner = viewLifecycleOwner

        initOpenCloseArrowButton(settingBinding.openCloseArrow)
    }

    // Maps each density to its translated hint; null clears the text.
    private fun setImageSamplingInfoText(samplingDensity: LinearMission.ImagesSamplingDensity?) {
        settingBinding.imageSamplingInfo.text = when(samplingDensity) {
            LinearMission.ImagesSamplingDensity.STANDART -> translate("image_sampling_density_info_standart")
            LinearMission.ImagesSamplingDensity.HIGH -> translate("image_sampling_density_info_high")
            LinearMission.ImagesSamplingDensity.LOW -> translate("image_sampling_density_info_low")
            null -> ""
        }
    }

    // Metres per foot, used only for corridor width; heights use MathUtils.M_TO_FT instead.
    private val FT_TO_M = 0.3048

    // Returns the index of the entry nearest the given value, compared in whatever unit the table
    // holds. Ties keep the earlier index because the test is strict: 12.5 against the metric table
    // is 2.5 from both 10 and 15, so the result is index 2. An empty array returns 0.
    fun mostCloseToIndex(array: Array<CorridorWidthValue>, widthInMeters: Double): Int {
        var minIndex = 0
        var minDelta = Double.POSITIVE_INFINITY
        for (index in array.indices) {
            val delta = abs(array[index].widthInMeter - widthInMeters)
            if (delta < minDelta) {
                minDelta = delta
                minIndex = index
            }
        }
        return minIndex
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only ACRE switches lengths to feet; every other area unit shows metres.
        val tickTexts = when (AppSharedPrefs.instance.areaUnit) {
            AreaUnit.ACRE -> CORRIDOR_WIDTH_VALUES_FT.map { it.widthText }.toTypedArray()
            else -> CORRIDOR_WIDTH_VALUES.map { it.widthText }.toTypedArray()
        }
        settingBinding.corridorWidthSeekBar.customTickTexts(tickTexts)
        // One tick per label over the range 0 to size minus 1, so each whole progress value is a
        // direct index into the width tables.
        settingBinding.corridorWidthSeekBar.tickCount = tickTexts.size
        settingBinding.corridorWidthSeekBar.min = 0f
        settingBinding.corridorWidthSeekBar.max = (tickTexts.size - 1).toFloat()
        // The dollar sign is escaped so the library receives its own placeholder and the indicator
        // shows the tick label.
        settingBinding.corridorWidthSeekBar.setIndicatorTextFormat("\${TICK_TEXT}")

        // Heights are stored in metres; 3.280839895 converts metres to feet
        planMissionViewModel.patternConfigLiveData.observe(viewLifecycleOwner) {
            // If the config or either bound is missing, the height range stays as it was. In feet
            // the maximum is rounded up and the minimum rounded, so a 120 m limit becomes
            // ceil(393.7) = 394 ft.
            val minHeightMeters = it?.minHeight
            val maxHeightMeters = it?.maxHeight
            if (minHeightMeters != null && maxHeightMeters != null) {
                when (AppSharedPrefs.instance.areaUnit) {
                    AreaUnit.ACRE -> {
                        settingBinding.heightSeeker.setMax(ceil(maxHeightMeters * MathUtils.M_TO_FT).toInt())
                        settingBinding.heightSeeker.setMin((minHeightMeters * MathUtils.M_TO_FT).roundToInt())
                    }
                    else -> {
                        settingBinding.heightSeeker.setMax(maxHeightMeters)
                        settingBinding.heightSeeker.setMin(minHeightMeters)
                    }
                }
            }
        }

        // Runs on every mission change and moves each control to the mission's values; missions
        // that are not linear are ignored.
        planMissionViewModel.missionLiveData.observe(viewLifecycleOwner) { mission ->
            if (mission is LinearMission) {
                when (AppSharedPrefs.instance.areaUnit) {
                    AreaUnit.ACRE -> {
                        settingBinding.heightSeeker.setUnitName(translate("ft"))

                        // These fallback bounds apply only when the config gives none: ceil(50 m
                        // in feet) = 165 ft and round(2 m in feet) = 7 ft. The metric branch sets
                        // no such fallback.
                        if (planMissionViewModel.patternConfigLiveData.value?.maxHeight == null) {
                            settingBinding.heightSeeker.setMax(ceil(50 * MathUtils.M_TO_FT).toInt())
                        }

                        if (planMissionViewModel.patternConfigLiveData.value?.minHeight == null) {
                            settingBinding.heightSeeker.setMin((2 * MathUtils.M_TO_FT).roundToInt())
                        }

                        // Stored metres are shown as whole feet, so 30 m appears as round(98.4) =
                        // 98 ft.
                        settingBinding.heightSeeker.setValue((mission.capturingHeightMeters * MathUtils.M_TO_FT).roundToInt())
                    }

                    else -> settingBinding.heightSeeker.setValue(mission.capturingHeightMeters.roundToInt())
                }

                when (AppSharedPrefs.instance.areaUnit) {
                    AreaUnit.ACRE -> {
                        // The metric width is converted to feet and matched against the feet
                        // table. For example, 12 m is about 39.4 ft, which is nearest 33 ft at
                        // index 2, and that index places both the bar and the label.
                        val index = mostCloseToIndex(CORRIDOR_WIDTH_VALUES_FT, mission.corridorWidthInMeter / FT_TO_M)
                        settingBinding.corridorWidthSeekBar.setProgress(index.toFloat())
                        setCorridorWidthValueUnitText(CORRIDOR_WIDTH_VALUES_FT[index])
                    }

                    else -> {
                        // Nearest metric tick: 12 m lies 2 from 10 and 3 from 15, so the result is
                        // index 2.
                        val index = mostCloseToIndex(CORRIDOR_WIDTH_VALUES, mission.corridorWidthInMeter)
                        settingBinding.corridorWidthSeekBar.setProgress(index.toFloat())
                        setCorridorWidthValueUnitText(CORRIDOR_WIDTH_VALUES[index])
                    }
                }

                setImageSamplingInfoText(mission.imagesSamplingDensity)
                // A null density leaves the toggle group's selection unchanged.
                when (mission.imagesSamplingDensity) {
                    LinearMission.ImagesSamplingDensity.LOW -> settingBinding.imagesSamplingDensityToggleButton.check(R.id.lowButton)
                    LinearMission.ImagesSamplingDensity.STANDART -> settingBinding.imagesSamplingDensityToggleButton.check(R.id.standartButton)
                    LinearMission.ImagesSamplingDensity.HIGH -> settingBinding.imagesSamplingDensityToggleButton.check(R.id.highButton)
                    null -> {}
                }
            }
        }

        initListeners()
    }

    // Renders the label as the text and the unit joined by a space, such as 15 m.
    fun setCorridorWidthValueUnitText(widthValue: CorridorWidthValue) {
        settingBinding.corridorWidthUnitTextView.text = "${widthValue.widthText} ${widthValue.unitText}"
    }

    private fun initListeners() {
        settingBinding.degreeSeeker.setSeekerListener(object : ParameterSeekerV2.ParameterSeekerV2Listener() {
            override fun onSeeking(seekParams: SeekParams) {
                planMissionViewModel.onAngleChange(seekParams.progress)
            }
        })

        settingBinding.heightSeeker.setSeekerListener(object : ParameterSeekerV2.ParameterSeekerV2Listener() {
            override fun onSeeking(seekParams: SeekParams) {
                when (AppSharedPrefs.instance.areaUnit) {
                    // The seeker reports feet. Dividing by the factor and rounding gives whole
                    // metres, so 100 ft becomes round(30.48) = 30 m.
                    AreaUnit.ACRE -> planMissionViewModel.onDroneHeightChange((seekParams.progress / MathUtils.M_TO_FT).roundToInt())
                    else -> planMissionViewModel.onDroneHeightChange(seekParams.progress)
                }
            }
        })

        settingBinding.corridorWidthSeekBar.setOnSeekChangeListener(object : DefaultOnSeekChangeListener() {
            override fun onSeeking(seekParams: SeekParams) {
                when (AppSharedPrefs.instance.areaUnit) {
                    AreaUnit.ACRE -> {
                        // The label comes from the feet table, but the value sent is the metric
                        // entry at the same index, so the view model receives metres in this
                        // branch too.
                        val corridorWidthValue = CORRIDOR_WIDTH_VALUES_FT[seekParams.progress]
                        setCorridorWidthValueUnitText(corridorWidthValue)
                        planMissionViewModel.onCorridorWidthChange(CORRIDOR_WIDTH_VALUES[seekParams.progress].widthInMeter)
                    }
                    else -> {
                        val corridorWidthValue = CORRIDOR_WIDTH_VALUES[seekParams.progress]
                        setCorridorWidthValueUnitText(corridorWidthValue)
                        planMissionViewModel.onCorridorWidthChange(corridorWidthValue.widthInMeter)
                    }
                }

            }
        })

        settingBinding.widthMinusButton.setOnClickListener {
            // Steps one tick down and ignores the click when the bar is already at its minimum.
            val min = settingBinding.corridorWidthSeekBar.min
            var newProgress = settingBinding.corridorWidthSeekBar.progressFloat - 1f
            if (newProgress >= min) {
                settingBinding.corridorWidthSeekBar.setProgress(newProgress)
            }
        }

        settingBinding.widthPlusButton.setOnClickListener {
            // Steps one tick up and ignores the click when the bar is already at its maximum.
            val max = settingBinding.corridorWidthSeekBar.max
            var newProgress = settingBinding.corridorWidthSeekBar.progressFloat + 1f
            if (newProgress <= max) {
                settingBinding.corridorWidthSeekBar.setProgress(newProgress)
            }
        }

        // The listener fires on both check and uncheck. Only a newly checked button is acted on,
        // and unknown ids are dropped.
        settingBinding.imagesSamplingDensityToggleButton.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                val imagesSamplingDensity = when (checkedId) {
                    R.id.lowButton -> LinearMission.ImagesSamplingDensity.LOW
                    R.id.standartButton -> LinearMission.ImagesSamplingDensity.STANDART
                    R.id.highButton -> LinearMission.ImagesSamplingDensity.HIGH
                    else -> null
                }
                if (imagesSamplingDensity != null) {
                    planMissionViewModel.onImagesSamplingDensityChange(imagesSamplingDensity)
                    setImageSamplingInfoText(imagesSamplingDensity)
                }
            }
        }
    }
}
