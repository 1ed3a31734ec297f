/*
 * Hooks the squares pattern into the shared mission-planning screen: the base activity runs the
 * flow, and this subclass supplies the view model, the planning and settings fragments, and the
 * name dialog. Callers open it through start.
 */
package com.lanvatro.sky.ui.planmission.squares

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.base.MissionNameDialogFragment
import com.lanvatro.sky.ui.planmission.base.PlanMissionActivity

class SquaresMissionActivity : PlanMissionActivity() {

    companion object {
        /**
         * Adds the pattern config extra only when one is given, so the screen can also open
         * without it.
         */
        @JvmStatic
        fun start(context: Context, patternConfig: PatternConfig? = null) {
            val starter = Intent(context, SquaresMissionActivity::class.java)
            if (patternConfig != null) {
                starter.putExtra(PlanMissionActivity.EXTRA_PATTERN_CONFIG, patternConfig)
            }
            context.startActivity(starter)
        }
    }

    /**
     * Scoped to this activity, so fragments that use activityViewModels get this same instance.
     */
    override val planMissionViewModel: SquaresMissionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Each read builds a new fragment.
     */
    override val planningFragment: PlanningSquaresMissionFragment
        get() = PlanningSquaresMissionFragment()

    override val settingsFragment: SquaresSettingFragment
        get() = SquaresSettingFragment.newInstance()

    override val missionNameDialog: MissionNameDialogFragment
        get() = SquaresMissionNameDialog.newInstance()
}
