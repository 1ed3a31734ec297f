/*
 * Base screen for planning a mission, shared by one activity subclass per mission type; each
 * subclass supplies the view model, the planning and settings fragments and the name dialog.
 * onCreate binds the layout, reads the intent extras to start a new mission or load an existing
 * one for edit or duplicate, mounts both fragments, and turns view model events into navigation,
 * dialogs and keyboard hiding. setupLayersUI keeps the layers controls in step with the view model
 * and hides or restores on-screen controls while a field is being selected. The companion start
 * picks the subclass from the mission's runtime type and fills in the extras that onCreate reads.
 */
package com.lanvatro.sky.ui.planmission.base

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lanvatro.sky.R
import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.databinding.ActivityPlanMissionBinding
import com.lanvatro.sky.helpers.hide
import com.lanvatro.sky.helpers.show
import com.lanvatro.sky.helpers.showIf
import com.lanvatro.sky.helpers.withTransaction
import com.lanvatro.sky.ui.base.BaseActivity
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.linear.LinearMissionActivity
import com.lanvatro.sky.ui.planmission.mapping.MappingMissionActivity
import com.lanvatro.sky.ui.planmission.points.PointsMissionActivity
import com.lanvatro.sky.ui.planmission.scouting.ScoutingMissionActivity
import com.lanvatro.sky.ui.planmission.squares.SquaresMissionActivity
import com.lanvatro.sky.ui.precheck.PreFlightCheckActivity
import com.lanvatro.sky.utils.KeyboardUtils
import com.warkiz.widget.SizeUtils
import it.sephiroth.android.library.xtooltip.ClosePolicy
import it.sephiroth.android.library.xtooltip.Tooltip
import timber.log.Timber

abstract class PlanMissionActivity : BaseActivity() {

    /**
     * Bound into the layout and read by every observer below, so it must be available by the time
     * onCreate runs.
     */
    abstract val planMissionViewModel: MissionPlanViewModel

    abstract val settingsFragment: Fragment

    abstract val planningFragment: Fragment

    /**
     * The click listener reads planMissionViewModel only when a date is tapped, not while this
     * field is built, so the subclass override does not have to exist yet.
     */
    val layersDatesAdapter =
        LayerDatesAdapter().apply {
            onDateClickListener = { date -> planMissionViewModel.onNewDateSelected(date) }
        }

    abstract val missionNameDialog: DialogFragment

    /**
     * Assigned in onCreate; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var activityPlanMissionBinding: ActivityPlanMissionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityPlanMissionBinding = DataBindingUtil.setContentView(this, R.layout.activity_plan_mission)
        activityPlanMissionBinding.planMissionViewModel = planMissionViewModel
        activityPlanMissionBinding.activity = this
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // update the views.
        activityPlanMissionBinding.lifecycleOwner = this
        Timber.d("open Mission Plan Screen")

        // Keeps the soft keyboard closed when the screen opens, even if a text field would take
        // focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // An absent extra reads as 0, which is treated below as a new mission.
        val missionId = intent.getLongExtra(EXTRA_MISSION_ID, 0)
        // A missing planning type defaults to create.
        val planningType = intent.getStringExtra(EXTRA_PLANING_TYPE) ?: PLANNING_TYPE_CREATE
        Timber.d("patternConfig= missionId=${missionId}")
        val patternConfig = intent.getParcelableExtra<PatternConfig>(EXTRA_PATTERN_CONFIG)
        Timber.d("patternConfig= ${patternConfig}")
        // With id 0 the planning type is ignored and a fresh mission is built from the pattern
        // config, which may be null.
        if (missionId == 0L) {
            // postValue hands the value to the main thread later, so it may reach observers after
            // loadNewMission has started.
            planMissionViewModel.patternConfigLiveData.postValue(patternConfig)
            planMissionViewModel.loadNewMission(patternConfig)
        } else {
            planMissionViewModel.patternConfigLiveData.postValue(patternConfig)
            when (planningType) {
                PLANNING_TYPE_EDIT -> {
                    // Edit and duplicate differ only in the Boolean passed to loadMission.
                    planMissionViewModel.loadMission(missionId, false)
                }
                PLANNING_TYPE_DUPLICATE -> {
                    planMissionViewModel.loadMission(missionId, true)
                }
            }
        }
        // The planning and settings fragments go into separate containers, each in its own
        // transaction.
        withTransaction {
            it.replace(R.id.fragment_container, planningFragment)
        }
        withTransaction {
            it.replace(R.id.settings_fragment_container, settingsFragment)
        }
        planMissionViewModel.loadDroneState()

        // These observers are tied to this activity's lifecycle, so events reach them only while
        // it is active.
        planMissionViewModel.goToPreCheckLiveEvent.observe(this) {
            PreFlightCheckActivity.start(this)
        }
        // Once the mission starts playing, this screen closes itself.
        planMissionViewModel.onMissionStartPlayingLiveEvent.observe(this) {
            finish()
        }
        // Shown under the tag "dialog" in the support fragment manager.
        planMissionViewModel.showNameDialogEvent.observe(this) {
            missionNameDialog.show(supportFragmentManager, "dialog")
        }
        planMissionViewModel.closeKeyboardEvent.observe(this) {
            KeyboardUtils.hideKeyboard(this)
        }
        planMissionViewModel.onBackPressed.observe(this) {
            onBackPressed()
        }
        setupUI()
        setupLayersUI()
    }

    fun setupUI() {
        activityPlanMissionBinding.layersDateRecycler.adapter = layersDatesAdapter
    }

    private fun setupLayersUI() {
        // The view model emits a drawable resource id, which is resolved through
        // AppCompatResources here.
        planMissionViewModel.layersState.layersButtonIcon.observe(this) { iconRes ->
            activityPlanMissionBinding.layersLayout.layersButtonIcon.setImageDrawable(
                AppCompatResources.getDrawable(this, iconRes)
            )
        }

        // Replacing datesList hands the whole new list to the adapter.
        planMissionViewModel.layerDates.observe(this) { state ->
            layersDatesAdapter.datesList = state.layerDatesList
        }

        planMissionViewModel.datesLayerState.showTooltipNoDatesEvent.observe(this) {
            showInfoTooltip(
                activityPlanMissionBinding.collapseDatesButtonOverlay,
                translate("no_dates_to_view_in_this_layer")
            )
        }

        // Visibility of the views hidden while a field is being selected, restored afterwards
        var wasVisibleRecentlyViews: Map<View, Boolean>? = null

        // FOR_POLYGON and FOR_LAYERS clear the screen; every other state restores it. The settings
        // container and layers panel are not recorded and are always shown again; the four
        // recorded views come back only if they were visible before. For example, an undo button
        // that was visible is stored as true and is shown again by showIf.
        planMissionViewModel.selectFieldLiveData.observe(this) { state ->
            when (state) {
                SelectField.FOR_POLYGON,
                SelectField.FOR_LAYERS -> {
                    wasVisibleRecentlyViews =
                        mapOf(
                            activityPlanMissionBinding.coveredAreaTextView to
                                    (activityPlanMissionBinding.coveredAreaTextView.visibility == View.VISIBLE),
                            activityPlanMissionBinding.deletePolygonPointButton to
                                    (activityPlanMissionBinding.deletePolygonPointButton.visibility ==
                                            View.VISIBLE),
                            activityPlanMissionBinding.undoButton to
                                    (activityPlanMissionBinding.undoButton.visibility ==
                                            View.VISIBLE),
                            activityPlanMissionBinding.layerDatesLayout to
                                    (activityPlanMissionBinding.layerDatesLayout.visibility ==
                                            View.VISIBLE)
                        )

                    activityPlanMissionBinding.layerDatesLayout.hide()
                    activityPlanMissionBinding.settingsFragmentContainer.hide()
                    activityPlanMissionBinding.coveredAreaTextView.hide()
                    activityPlanMissionBinding.deletePolygonPointButton.hide()
                    activityPlanMissionBinding.undoButton.hide()
                    activityPlanMissionBinding.layersLayout.root.hide()
                }
                else -> {
                    activityPlanMissionBinding.settingsFragmentContainer.show()
                    activityPlanMissionBinding.layersLayout.root.show()

                    // The snapshot is used once and then cleared, so a later non-selection state
                    // only shows the settings container and layers panel.
                    wasVisibleRecentlyViews?.let {
                        activityPlanMissionBinding.coveredAreaTextView.showIf(
                            it[activityPlanMissionBinding.coveredAreaTextView] == true
                        )
                        activityPlanMissionBinding.deletePolygonPointButton.showIf(
                            it[activityPlanMissionBinding.deletePolygonPointButton] == true
                        )
                        activityPlanMissionBinding.undoButton.showIf(
                            it[activityPlanMissionBinding.undoButton] == true
                        )
                        activityPlanMissionBinding.layerDatesLayout.showIf(
                            it[activityPlanMissionBinding.layerDatesLayout] == true
                        )
                        wasVisibleRecentlyViews = null
                    }
                }
            }
        }
    }

    private fun showInfoTooltip(anchorView: View, message: String) {

        // Anchored to the given view with this vertical offset and shown to its right inside
        // rootLayout; the tooltip is capped at 400 dp wide, lasts 4000 ms and closes on any touch,
        // which it consumes.
        val yOffset = determineYOffset(this)
        Tooltip.Builder(this)
            .anchor(anchorView, 0, yOffset, true)
            .text(message)
            .styleId(R.style.NoLayerDatesTooltip)
            .maxWidth(SizeUtils.dp2px(this, 400f))
            .arrow(true)
            .floatingAnimation(Tooltip.Animation.SLOW)
            .closePolicy(ClosePolicy.TOUCH_ANYWHERE_CONSUME)
            .showDuration(4000)
            .fadeDuration(200)
            .overlay(false)
            .create()
            .doOnHidden {}
            .doOnFailure {}
            .doOnShown {}
            .show(activityPlanMissionBinding.rootLayout, Tooltip.Gravity.RIGHT, true)
    }

    /**
     * Looks up the platform status_bar_height dimension by name; getIdentifier returns 0 when it
     * is not found, and the height then falls back to 0.
     */
    open fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    // On Android 11 the tooltip is shifted by the top cutout inset minus the status bar height
    private fun determineYOffset(context: Context) =
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            val statusBarHeight = getStatusBarHeight()
            // If the window, insets or cutout is null, the cutout counts as 0.
            val cutoutHeight = window?.decorView?.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
            // For example, a 96 px top cutout with a 72 px status bar gives an offset of 24 px;
            // with no cutout the offset is -72 px.
            cutoutHeight - statusBarHeight
        } else {
            0
        }

    companion object {

        /**
         * Intent keys and values shared by start, which writes them, and onCreate, which reads
         * them.
         */
        const val EXTRA_MISSION_ID = "extra_mission_id"
        const val EXTRA_PATTERN_CONFIG = "extra_pattern_config"

        const val EXTRA_PLANING_TYPE = "extra_planning_type"

        const val PLANNING_TYPE_CREATE = "create"
        const val PLANNING_TYPE_EDIT = "edit"
        const val PLANNING_TYPE_DUPLICATE = "duplicate"

        /**
         * JvmStatic lets Java callers use PlanMissionActivity.start without going through
         * Companion.
         */
        @JvmStatic
        fun start(
            context: Context,
            mission: Mission,
            patternConfig: PatternConfig? = null,
            planningType: String? = null
        ) {
            // The concrete activity is chosen from the mission's runtime type; any other Mission
            // subclass throws IllegalStateException.
            val intent =
                when (mission) {
                    is ScoutingMission -> Intent(context, ScoutingMissionActivity::class.java)
                    is SquaresMission -> Intent(context, SquaresMissionActivity::class.java)
                    is MappingMission -> Intent(context, MappingMissionActivity::class.java)
                    is LinearMission -> Intent(context, LinearMissionActivity::class.java)
                    is PointsMission -> Intent(context, PointsMissionActivity::class.java)
                    else -> throw IllegalStateException("Not supported mission type ${mission::class.java.name}")
                }
            // onCreate reads this id, and a value of 0 makes it build a new mission.
            intent.putExtra(EXTRA_MISSION_ID, mission.missionId)
            // An explicit config always wins. Mapping missions without one get a height range of
            // 30..130 m, and other types send none.
            if (patternConfig != null) {
                intent.putExtra(EXTRA_PATTERN_CONFIG, patternConfig)
            } else if (mission is MappingMission) {
                intent.putExtra(
                    EXTRA_PATTERN_CONFIG,
                    PatternConfig(maxHeight = 130, minHeight = 30)
                )
            }
            // Anything other than the three known types, null included, becomes create; for
            // example, "copy" is sent as "create".
            val committedPlaningType =
                if (listOf(
                        PLANNING_TYPE_CREATE,
                        PLANNING_TYPE_EDIT,
                        PLANNING_TYPE_DUPLICATE
                    ).contains(planningType)
                )
                    planningType
                else PLANNING_TYPE_CREATE
            intent.putExtra(EXTRA_PLANING_TYPE, committedPlaningType)

            context.startActivity(intent)
        }
    }
}
