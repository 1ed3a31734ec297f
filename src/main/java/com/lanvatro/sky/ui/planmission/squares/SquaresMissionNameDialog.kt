/*
 * Provides the squares pattern's mission-name dialog, tied to the activity's shared view model and
 * the squares icon.
 */
package com.lanvatro.sky.ui.planmission.squares

import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.R
import com.lanvatro.sky.ui.planmission.base.MissionNameDialogFragment

class SquaresMissionNameDialog : MissionNameDialogFragment() {

    /**
     * Shared with the hosting activity, not a separate instance.
     */
    override val missionViewModel: SquaresMissionViewModel by activityViewModels()

    companion object {

        fun newInstance(): MissionNameDialogFragment {
            return SquaresMissionNameDialog()
        }
    }

    override val iconResource: Int
        get() = R.drawable.ic_pattern_squares

}
