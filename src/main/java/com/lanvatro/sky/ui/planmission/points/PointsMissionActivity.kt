/*
 * Points-mission version of the shared plan-mission screen, supplying its own view model, planning
 * and settings fragments and name dialog for the base class to use. The start helper builds the
 * launch Intent, passing a pattern config only when one is given.
 */
package com.lanvatro.sky.ui.planmission.points

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.base.PlanMissionActivity

class PointsMissionActivity : PlanMissionActivity() {

    override val planMissionViewModel: PointsMissionViewModel by viewModels()

    /**
     * Because this is a getter, each read makes a new fragment instead of reusing one.
     */
    override val planningFragment: Fragment get() = PlanningPointsMissionFragment()

    override val settingsFragment: Fragment get() = PointsSettingsFragment.newInstance()

    override val missionNameDialog: DialogFragment get() = PointsMissionNameDialog.newInstance()

    companion object {
        // Lets Java callers use PointsMissionActivity.start without the Companion reference.
        @JvmStatic
        fun start(context: Context, patternConfig: PatternConfig? = null) {
            val intent = Intent(context, PointsMissionActivity::class.java)
            // With a null config no extra is added, so the activity sees the key as absent.
            patternConfig?.apply {
                intent.putExtra(PlanMissionActivity.EXTRA_PATTERN_CONFIG, this)
            }
            context.startActivity(intent)

        }
    }
}
