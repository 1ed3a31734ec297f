/*
 * Scouting mission planning screen. It plugs the scouting view model, name dialog, settings
 * fragment and planning fragment into PlanMissionActivity, and shows a warning alert for each
 * message the view model emits.
 */
package com.lanvatro.sky.ui.planmission.scouting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lanvatro.sky.R
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.base.PlanMissionActivity
import com.lanvatro.sky.views.SkyAlertDialog

class ScoutingMissionActivity : PlanMissionActivity() {

    override val planMissionViewModel: ScoutingMissionViewModel by viewModels()

    /**
     * Each access to these getters builds a new instance; none is cached here.
     */
    override val missionNameDialog: DialogFragment
        get() = ScoutingMissionNameDialog.newInstance()

    override val settingsFragment: Fragment
        get() = ScoutingSettingFragment.newInstance()

    override val planningFragment: Fragment
        get() = PlaningScoutingMissionFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A new alert is built for every emitted message. Its action button shows only the text
        // OK, with no icon.
        planMissionViewModel.warningMessageLiveEvent.observe(this) { message ->
            val dialog = SkyAlertDialog.Builder(this)
            dialog.setIcon(R.drawable.ic_pre_check_warning)
            dialog.iconTintColorRes = R.color.pre_check_warning_color
            dialog.setTitleText("Warning")
            dialog.setMessageText(
                    message
            )
            dialog.actionButtonIcon = null
            dialog.actionButtonText = "OK"
            dialog.build().show()
        }
    }

    companion object {

        @JvmStatic
        fun start(context: Context, patternConfig: PatternConfig? = null) {
            val intent = Intent(context, ScoutingMissionActivity::class.java)
            patternConfig?.let {
                intent.putExtra(PlanMissionActivity.EXTRA_PATTERN_CONFIG, patternConfig)
            }
            context.startActivity(intent)
        }

    }

}
