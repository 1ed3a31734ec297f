/*
 * Mission name dialog for points missions. It reuses the activity-scoped PointsMissionViewModel,
 * so it shares state with the activity's other fragments, and it supplies the points pattern icon.
 */
package com.lanvatro.sky.ui.planmission.points

import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.R
import com.lanvatro.sky.ui.planmission.base.MissionNameDialogFragment

class PointsMissionNameDialog : MissionNameDialogFragment() {

    override val missionViewModel: PointsMissionViewModel by activityViewModels()

    override val iconResource: Int
        get() = R.drawable.ic_pattern_poi

    companion object {

        fun newInstance(): MissionNameDialogFragment {
            return PointsMissionNameDialog()
        }

    }
}
