/*
 * Keeps the scouting mission's settings panel in step with the shared ScoutingMissionViewModel in
 * both directions. Mission and refresh LiveData push height, time, speed, interval and density
 * into the seekers, and the seeker listeners send user changes back through the view model's
 * change methods. When the area unit is ACRE, height is shown in feet and turned back into metres
 * before it reaches the view model. The route-angle controls and the optimize button drive an
 * optimisation whose Loading, Success and other results open or close a blocking
 * SearchingRouteDialog. settingBinding is lateinit and is first read by the observers set up in
 * onViewCreated, so inflatePanelWith must have run by then.
 */
package com.lanvatro.sky.ui.planmission.scouting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.databinding.SettingsValuesLayoutBinding
import com.lanvatro.sky.ui.planmission.base.PlanSettingsFragment
import com.lanvatro.sky.utils.MathUtils
import com.lanvatro.sky.views.ParameterSeekerV2
import com.lanvatro.sky.views.SearchingRouteDialog
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.SeekParams
import timber.log.Timber
import kotlin.math.roundToInt

class ScoutingSettingFragment : PlanSettingsFragment() {

    /**
     * Scoped to the activity, so this fragment shares the same view model instance with anything
     * else that asks the same activity for it.
     */
    override val planMissionViewModel: ScoutingMissionViewModel by activityViewModels()
    private lateinit var settingBinding: SettingsValuesLayoutBinding
    /**
     * Holds the dialog that is showing so a later result can dismiss it; it is null when no dialog
     * is open.
     */
    var searchingRouteDialog: SearchingRouteDialog? = null

    companion object {
        @JvmStatic
        fun newInstance(): ScoutingSettingFragment = ScoutingSettingFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any mission that is not a ScoutingMission is ignored, so the seekers keep their last
        // values.
        planMissionViewModel.missionLiveData.observe(viewLifecycleOwner) { mission ->
            if (mission !is ScoutingMission) return@observe
            if (AppSharedPrefs.instance.areaUnit == AreaUnit.ACRE)
            {
                settingBinding.droneHeightSeeker.setUnitName(translate("ft"))
                // In acres mode the height seeker works in feet (3.280839895 ft per metre). The
                // fixed 2–31 m range becomes 7–102 ft, where the pattern gives no bounds.
                if (planMissionViewModel.patternConfigLiveData.value?.minHeight == null)
                    settingBinding.droneHeightSeeker.setMin((2 * MathUtils.M_TO_FT).roundToInt())
                if (planMissionViewModel.patternConfigLiveData.value?.maxHeight == null)
                    settingBinding.droneHeightSeeker.setMax((31 * MathUtils.M_TO_FT).roundToInt())
                // Example: 10 m times 3.2808 gives 32.81, which rounds to 33 ft.
                settingBinding.droneHeightSeeker.setValue((mission.capturingHeightMeters * MathUtils.M_TO_FT).roundToInt())
            }
            else{
                // In metric mode the height range is left as it is; only the pattern observer
                // below changes it.
                settingBinding.droneHeightSeeker.setValue(mission.capturingHeightMeters.roundToInt())
            }
            settingBinding.missionTimeSeeker.setValue(mission.flightTimeMinutes.toInt())
            settingBinding.droneSpeedSeeker.setValue(mission.speedKph.toInt())
            settingBinding.shootingIntervalSeeker.setValue(mission.photoShootTimeInterval)
            settingBinding.densitySeeker.setValue(mission.density)
        }
        initListeners()
        // A refresh only rewrites mission time and density, the two values the view model may
        // recompute. Height, speed and interval keep what the user set.
        planMissionViewModel.refreshMissionData.observe(viewLifecycleOwner) { mission ->
            if (mission is ScoutingMission) {
                Timber.d("refreshMissionData event, $mission")
                // Integer division drops the seconds, and the check below rounds half up: 150 s
                // gives 2 min with 30 left over, so 3; 149 s stays at 2.
                var minutes = mission.missionTimeSeconds / 60

                if (mission.missionTimeSeconds % 60 >= 30) {
                    minutes += 1 // Round mission time
                }
                settingBinding.missionTimeSeeker.setValue(minutes)
                settingBinding.densitySeeker.setValue(mission.density)
            }
        }
    }

    override fun inflatePanelWith(inflater: LayoutInflater, settingsSlidingPanel: FrameLayout) {
        // attachToParent is true, so the layout is added straight into the sliding panel.
        settingBinding = SettingsValuesLayoutBinding.inflate(inflater, settingsSlidingPanel, true)
        settingBinding.missionPlanViewModel = planMissionViewModel
        settingBinding.lifecycleOwner = viewLifecycleOwner
        initOpenCloseArrowButton(settingBinding.openCloseArrow)
    }

    private fun initListeners() {
        settingBinding.missionTimeSeeker.setSeekerListener(object : ParameterSeekerV2.ParameterSeekerV2Listener() {
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {
                // Mission time is sent once, when the drag ends, not at every step while seeking.
                planMissionViewModel.onMissionTimeChange(settingBinding.missionTimeSeeker.value.toInt())
            }

            override fun onSeeking(seekParams: SeekParams) {}
        })
        settingBinding.densitySeeker.setSeekerListener(object : ParameterSeekerV2.ParameterSeekerV2Listener() {
            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar) {

            }

            override fun onSeeking(seekParams: SeekParams) {
                // Density is sent at every step of a drag, but only for changes the user makes, so
                // changes made by code are not sent back.
                if (seekParams.fromUser)
                    planMissionViewModel.onDensityChange(
                        settingBinding.densitySeeker.value.toInt()
                    )
            }
        })

        // These three seekers use setProgressListener, which forwards every onSeeking progress
        // with no fromUser check.
        settingBinding.droneSpeedSeeker.setProgressListener { progress -> planMissionViewModel.onDroneSpeedChange(progress) }
        settingBinding.droneHeightSeeker.setProgressListener { progress -> if (AppSharedPrefs.instance.areaUnit == AreaUnit.ACRE)
        {
            // Reverses the feet display: 33 ft divided by 3.2808 is 10.06, which rounds to 10 m,
            // so a whole-metre value makes the round trip unchanged.
            planMissionViewModel.onDroneHeightChange((progress / MathUtils.M_TO_FT).roundToInt())
        }
        else{
            planMissionViewModel.onDroneHeightChange(progress)
        }  }
        settingBinding.shootingIntervalSeeker.setProgressListener { progress ->
            planMissionViewModel.onShootingIntervalSeekerChange(progress)
        }

        // Kept in a local so the optimized-angle observer can detach it and attach it again.
        val routeAngleSeekBarListener = object : ParameterSeekerV2.ParameterSeekerV2Listener() {
            override fun onSeeking(seekParams: SeekParams) {
                planMissionViewModel.onRouteAngleChange(seekParams.progress)
                settingBinding.rotationAngleTextView.text = getString(R.string.angle_x_degrees, seekParams.progress)
            }
        }
        settingBinding.rotationSeekBar.setOnSeekChangeListener(routeAngleSeekBarListener)
        settingBinding.rotationPlusButton.setOnClickListener {
            val maxValue = settingBinding.rotationSeekBar.max
            // The plus and minus buttons step by one degree. A step that would pass the bound is
            // dropped, not clamped: at progress max − 0.5 the press does nothing.
            val newValue = settingBinding.rotationSeekBar.progressFloat + 1f
            if (newValue <= maxValue) {
                settingBinding.rotationSeekBar.setProgress(newValue)
            }
        }
        settingBinding.rotationMinusButton.setOnClickListener {
            val minValue = settingBinding.rotationSeekBar.min
            val newValue = settingBinding.rotationSeekBar.progressFloat - 1f
            if (newValue >= minValue) {
                settingBinding.rotationSeekBar.setProgress(newValue)
            }
        }
        settingBinding.optimizeRotationButton.setOnClickListener {
            planMissionViewModel.onOptimizeRouteAngleClick()
        }

        // Success writes the angle into the seekbar and label. Loading opens the dialog. Any other
        // result only closes the dialog and leaves the angle unchanged.
        planMissionViewModel.optimizedAngle.observe(viewLifecycleOwner) { result ->
            if (result is Result.Success) {
                settingBinding.rotationSeekBar.setOnSeekChangeListener(null) // Do not listen to the changes the seekbar is going to make programatically
                settingBinding.rotationSeekBar.setProgress(result.data.toFloat())
                settingBinding.rotationAngleTextView.text = getString(R.string.angle_x_degrees, result.data)
                settingBinding.rotationSeekBar.setOnSeekChangeListener(routeAngleSeekBarListener)
                closeSearchingRouteDialog()
            } else if (result is Result.Loading) {
                // Loading opens a dialog that cannot be cancelled. It stays open until a final
                // result closes it.
                closeSearchingRouteDialog()
                // Any earlier dialog is closed first, so a repeated Loading does not stack dialogs
                // or lose the reference to one that is showing.
                searchingRouteDialog = SearchingRouteDialog(requireContext()).apply {
                    setCancelable(false)
                    show()
                }
            } else {
                closeSearchingRouteDialog()
            }
        }

        planMissionViewModel.patternConfigLiveData.observe(viewLifecycleOwner)
        {
            // Bounds are applied only when the pattern gives both of them. Otherwise, in acres
            // mode, the 7–102 ft fallback set in onViewCreated stays.
            if(it?.maxHeight!=null && it?.minHeight!=null) {
                if (AppSharedPrefs.instance.areaUnit == AreaUnit.ACRE) {
                    // Metre bounds are converted like the value: 30 m becomes 98 ft and 2 m
                    // becomes 7 ft.
                    settingBinding.droneHeightSeeker.setMax((it.maxHeight!! * MathUtils.M_TO_FT).roundToInt())
                    settingBinding.droneHeightSeeker.setMin((it.minHeight!! * MathUtils.M_TO_FT).roundToInt())
                } else {
                    settingBinding.droneHeightSeeker.setMax(it.maxHeight!!)
                    settingBinding.droneHeightSeeker.setMin(it.minHeight!!)
                }
            }
        }
    }

    private fun closeSearchingRouteDialog() {
        // The dialog is dismissed only if it is showing, but the reference is always cleared, so a
        // later call does nothing.
        if (searchingRouteDialog?.isShowing == true) {
            searchingRouteDialog?.animateAndDissmess()
        }
        searchingRouteDialog = null
    }

    /**
     * Turns the listener object into a lambda that takes the integer progress at each onSeeking.
     */
    private fun ParameterSeekerV2.setProgressListener(listener: (Int) -> Unit) {
        setSeekerListener(object : ParameterSeekerV2.ParameterSeekerV2Listener() {
            override fun onSeeking(seekParams: SeekParams) {
                listener(seekParams.progress)
            }
        })
    }
}
