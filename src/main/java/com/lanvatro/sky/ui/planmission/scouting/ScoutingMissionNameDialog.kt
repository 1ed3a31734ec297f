/*
 * Mission name dialog for scouting missions. It shares the activity-scoped
 * ScoutingMissionViewModel with the activity's other fragments and shows the scouting pattern
 * icon.
 */
package com.lanvatro.sky.ui.planmission.scouting

import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.R
import com.lanvatro.sky.ui.planmission.base.MissionNameDialogFragment

class ScoutingMissionNameDialog : MissionNameDialogFragment() {

    override val missionViewModel: ScoutingMissionViewModel by activityViewModels()

    override val iconResource: Int
        get() = R.drawable.ic_pattern_scouting

    companion object {

        fun newInstance(): MissionNameDialogFragment {
            return ScoutingMissionNameDialog()
        }

    }
}
