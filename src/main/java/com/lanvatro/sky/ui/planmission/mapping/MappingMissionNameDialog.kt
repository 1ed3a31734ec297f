/*
 * Supplies the base mission-name dialog with the mapping icon and the host activity's mapping view
 * model.
 */
package com.lanvatro.sky.ui.planmission.mapping

import androidx.fragment.app.activityViewModels
import com.lanvatro.sky.R
import com.lanvatro.sky.ui.planmission.base.MissionNameDialogFragment

class MappingMissionNameDialog : MissionNameDialogFragment() {

    /**
     * activityViewModels returns the host activity's instance, so the dialog shares state with the
     * planning screens.
     */
    override val missionViewModel: MappingMissionViewModel by activityViewModels()

    override val iconResource: Int get() = R.drawable.ic_pattern_mapping

    companion object {
        fun newInstance(): MissionNameDialogFragment = MappingMissionNameDialog()
    }
}
