/*
 * Plan-mission screen for linear missions. It fills the base activity's abstract slots with the
 * linear view model, planning fragment, settings fragment and name dialog. A static launcher can
 * optionally pass a pattern configuration to it.
 */
package com.lanvatro.sky.ui.planmission.linear

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.base.PlanMissionActivity

class LinearMissionActivity : PlanMissionActivity() {
    override val planMissionViewModel: LinearMissionViewModel by viewModels()

    companion object {
        @JvmStatic
        fun start(context: Context, patternConfig: PatternConfig? = null) {
            val intent = Intent(context, LinearMissionActivity::class.java)
            // The extra is added only when a config is given, so a plain launch carries no pattern
            // extra.
            patternConfig?.let {
                intent.putExtra(PlanMissionActivity.EXTRA_PATTERN_CONFIG, it)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Each getter builds a new fragment on every access rather than caching one.
     */
    override val planningFragment: Fragment
        get() = PlanningLinearMissionFragment()

    override val settingsFragment: Fragment
        get() = LinearSettingsFragment.newInstance()

    override val missionNameDialog: DialogFragment
        get() = LinearMissionNameDialog.newInstance()


}
