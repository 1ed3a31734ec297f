/*
 * Hosts mapping-mission planning by giving the base planning activity its mapping view model and
 * the mapping planning, settings and mission-name screens.
 */
package com.lanvatro.sky.ui.planmission.mapping

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.base.MissionNameDialogFragment
import com.lanvatro.sky.ui.planmission.base.PlanMissionActivity

class MappingMissionActivity : PlanMissionActivity() {

    override val planMissionViewModel: MappingMissionViewModel by viewModels()

    /**
     * These overrides use get(), so every read builds a fresh fragment instead of reusing one.
     */
    override val planningFragment: PlanningMappingMissionFragment get() = PlanningMappingMissionFragment()

    override val settingsFragment: MappingSettingFragment get() = MappingSettingFragment.newInstance()

    override val missionNameDialog: MissionNameDialogFragment get() = MappingMissionNameDialog.newInstance()

    companion object {
        @JvmStatic
        fun start(context: Context, patternConfig: PatternConfig? = null) {
            context.startActivity(Intent(context, MappingMissionActivity::class.java).apply {
                // The pattern extra is added only when a config is passed, so a null call leaves
                // the intent without it.
                if (patternConfig != null) putExtra(PlanMissionActivity.EXTRA_PATTERN_CONFIG, patternConfig)
            })
        }
    }
}
