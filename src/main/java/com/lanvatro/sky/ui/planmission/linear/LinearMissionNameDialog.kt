/*
 * Name dialog for linear missions. It takes the activity-scoped linear view model, so it works on
 * the same mission as the activity and the settings fragment, and it supplies the linear pattern
 * icon.
 */
package com.lanvatro.sky.ui.planmission.linear

import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.R
import com.lanvatro.sky.ui.planmission.base.MissionNameDialogFragment

class LinearMissionNameDialog : MissionNameDialogFragment() {

    override val missionViewModel: LinearMissionViewModel by activityViewModels()

    override val iconResource: Int
        get() = R.drawable.ic_pattern_linear

    companion object {
        /**
         * Returns the base type that missionNameDialog expects.
         */
        fun newInstance(): MissionNameDialogFragment {
            return LinearMissionNameDialog()
        }
    }

}
