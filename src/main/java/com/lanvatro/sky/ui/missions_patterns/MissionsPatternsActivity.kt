/*
 * Hosts a step-by-step chooser for mission setup: scouting preference, area coverage, crop,
 * pattern, field size and corridor preference, drawn in Compose inside a data-binding layout. The
 * view model's screenSate LiveData picks which step is drawn. Each user choice goes back to a view
 * model handler, which can move to another step. When onPatternSelected fires, its pattern and
 * patternConfig are passed to one of five mission-planning activities, chosen by the pattern's
 * runtime type. Two view model events finish the screen, and back presses are handed to the view
 * model instead of closing it directly.
 */
package com.lanvatro.sky.ui.missions_patterns

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.livedata.observeAsState
import androidx.databinding.DataBindingUtil
import com.lanvatro.sky.R
import com.lanvatro.sky.data.LocalCache
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.databinding.ActivityMissionPatternsBinding
import com.lanvatro.sky.services.cwDebug
import com.lanvatro.sky.ui.base.BaseActivity
import com.lanvatro.sky.ui.planmission.linear.LinearMissionActivity
import com.lanvatro.sky.ui.planmission.mapping.MappingMissionActivity
import com.lanvatro.sky.ui.planmission.points.PointsMissionActivity
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionActivity
import com.lanvatro.sky.ui.planmission.squares.SquaresMissionActivity
import com.lanvatro.sky.utils.pxToDp
import com.google.accompanist.appcompattheme.AppCompatTheme

class MissionsPatternsActivity : BaseActivity() {

    /**
     * viewModels() scopes one instance to this activity, so the binding, the Compose content and
     * the observers below all share the same state, and that state survives configuration changes.
     */
    val missionsPatternsViewModel: MissionsPatternsViewModel by viewModels()

    /**
     * super.onBackPressed() is not called, so back never closes the screen by itself. The activity
     * only finishes when one of the observed events below fires.
     */
    override fun onBackPressed() {
        missionsPatternsViewModel.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        val binding: ActivityMissionPatternsBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_mission_patterns)
        // These three bindings let layout expressions refer to the activity and view model.
        // Setting lifecycleOwner lets LiveData-backed bindings refresh while the activity is
        // active.
        binding.missionsPatternsActivity = this
        binding.missionsPatternsViewModel = missionsPatternsViewModel
        binding.lifecycleOwner = this

        // Each time the view model emits this event, the chooser is removed from the back stack.
        missionsPatternsViewModel.onMissionStartPlayingLiveEvent.observe(this) {
            finish()
        }

        cwDebug("start screen select pattern")

        // The width is read once per onCreate and converted from pixels to dp before it is handed
        // to the layouts; a rotation recreates the activity, so the value is read again.
        val screenWidthDp = pxToDp(resources.displayMetrics.widthPixels)
        binding.composeUI.setContent {
            AppCompatTheme {
                // observeAsState gives null until the LiveData holds a value, which is why the
                // when below has a null branch and the switch falls back to false.
                val screenState = missionsPatternsViewModel.screenSate.observeAsState()
                val switchPatternSelectChecked =
                    missionsPatternsViewModel.switchPatternSelectChecked.observeAsState()
                when (screenState.value) {
                    ScreenState.SCOUT_PREFER -> {
                        ScoutPreferLayout(
                            screenWidthDp,
                            translate("how_would_you_prefer_to_scout_the_field"),
                            translate("you_currently_basic_mode"),
                            ScoutPrefers,
                        ) {
                            missionsPatternsViewModel.onScoutPreferClick(it)
                        }
                    }
                    // This branch and the canopy one below use the same title and subtitle and
                    // differ only in the item list. All three scout-style lists send clicks to
                    // onScoutPreferClick.
                    ScreenState.COVER_MISSION_AREA -> {
                        ScoutPreferLayout(
                            screenWidthDp,
                            translate("how_would_you_like_to_cover_the_mission_area"),
                            translate("we_want_to_match_drone_flight"),
                            CoverMissionAreas,
                        ) {
                            missionsPatternsViewModel.onScoutPreferClick(it)
                        }
                    }
                    ScreenState.COVER_MISSION_AREA_CANOPY -> {
                        ScoutPreferLayout(
                            screenWidthDp,
                            translate("how_would_you_like_to_cover_the_mission_area"),
                            translate("we_want_to_match_drone_flight"),
                            CoverMissionAreasCanopy,
                        ) {
                            missionsPatternsViewModel.onScoutPreferClick(it)
                        }
                    }
                    ScreenState.CROP_SELECT -> {
                        CropsLayout(
                            screenWidthDp,
                            missionsPatternsViewModel::onCropClick
                        )
                    }
                    ScreenState.PATTERN_SELECT -> {
                        // The first name is read from the LocalCache singleton each time this
                        // branch composes, not observed, so a later change shows only on the next
                        // recomposition.
                        PatternsLayout(
                            screenWidthDp,
                            LocalCache.getInstance().userDetails.firstName,
                            missionsPatternsViewModel::onPatternClick,
                            missionsPatternsViewModel::onTargetClick,
                            switchPatternSelectChecked.value ?: false,
                            ::onCheckedChange
                        )
                    }
                    ScreenState.FIELD_SIZE -> {
                        // Unit labels are rewritten on the shared FieldSizes items every time this
                        // branch composes, so they follow the unit currently saved in prefs.
                        when (AppSharedPrefs.instance.areaUnit) {
                            AreaUnit.MOU -> {
                                FieldSizes.forEach { fieldSize ->
                                    fieldSize.unitText = translate("mou")
                                }
                            }
                            AreaUnit.ACRE -> {
                                FieldSizes.forEach { fieldSize ->
                                    fieldSize.unitText = translate("acres")
                                }
                            }
                            AreaUnit.HECTARE -> {
                                FieldSizes.forEach { fieldSize ->
                                    fieldSize.unitText = translate("hectare")
                                }
                            }
                            AreaUnit.DUNAM -> {
                                FieldSizes.forEach { fieldSize ->
                                    fieldSize.unitText = translate("dunam")
                                }
                            }
                        }
                        FieldSizesLayout(missionsPatternsViewModel::onFieldSizeClick)
                    }
                    // This is the only step whose clicks go to onCorridorScoutPreferClick instead
                    // of onScoutPreferClick.
                    ScreenState.CORRIDOR_SCOUT_PREFER -> {
                        ScoutPreferLayout(
                            screenWidthDp,
                            translate("what_would_you_prefer"),
                            translate("we_want_to_match_drone_flight"),
                            CorridorScoutPrefers,
                        ) {
                            missionsPatternsViewModel.onCorridorScoutPreferClick(it)
                        }
                    }
                    // This branch draws nothing until the view model posts its first screen state.
                    null -> {}
                }
            }
        }
        // The branches test the runtime type in order. A pattern of any type other than these five
        // matches none of them, so nothing is launched. The chooser stays open after a launch;
        // only the two finishing events close it.
        missionsPatternsViewModel.onPatternSelected.observe(this) {
            val pattern = it.pattern
            when {
                pattern is Scouting -> {
                    ScoutingMissionActivity.start(this, it.patternConfig)
                }
                pattern is Squares -> {
                    SquaresMissionActivity.start(this, it.patternConfig)
                }
                pattern is Mapping -> {
                    MappingMissionActivity.start(this, it.patternConfig)
                }
                pattern is Linear -> {
                    LinearMissionActivity.start(this, it.patternConfig)
                }
                pattern is POI -> {
                    PointsMissionActivity.start(this, it.patternConfig)
                }
            }
        }

        // This is the second way the screen closes, and it is separate from the mission-start
        // event above.
        missionsPatternsViewModel.closeScreenSingleEvent.observe(this) {
            finish()
        }
    }

    /**
     * The checked value is not passed on; the view model is only told that the switch changed.
     */
    fun onCheckedChange(checked: Boolean) {
        missionsPatternsViewModel.onSwitchPatternSelectChecked()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val starter = Intent(context, MissionsPatternsActivity::class.java)
            context.startActivity(starter)
        }
    }
}
