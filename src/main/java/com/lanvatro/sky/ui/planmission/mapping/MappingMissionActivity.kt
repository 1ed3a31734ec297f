package com.lanvatro.sky.ui.planmission.mapping

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.base.MissionNameDialogFragment
import com.lanvatro.sky.ui.planmission.base.PlanMissionActivity

class MappingMissionActivity : PlanMissionActivity() {

    /**
     * Activity-scoped; MappingMissionNameDialog gets this same instance through
     * activityViewModels.
     */
    override val planMissionViewModel: MappingMissionViewModel by viewModels()

    override fun getPlanningFragment(): PlanningMappingMissionFragment = PlanningMappingMissionFragment()

    override fun getSettingsFragment(): MappingSettingFragment = MappingSettingFragment.newInstance()

    override fun getMissionNameDialog(): MissionNameDialogFragment = MappingMissionNameDialog.newInstance()

    companion object {
        @JvmStatic
        fun start(context: Context, patternConfig: PatternConfig? = null) {
            context.startActivity(Intent(context, MappingMissionActivity::class.java).apply {
                // Omitted when null, so readers find no such key; the key string must match
                // wherever it is read.
                if (patternConfig != null) putExtra("extra_pattern_config", patternConfig)
            })
        }
    }
}
