/*
 * Shows the resume-mission dialog on an activity, passing the mission, the flying state and three
 * callbacks: resume the mission, go home then send logs, or disable virtual stick then send logs.
 */
package com.lanvatro.sky.mission_execution

import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.ui.base.BaseActivity

internal class ShowResumeDialogAction(private val manager: MissionManager,
                                      private val lastActiveMission: Mission,
                                      private val isDroneFlying: Boolean): (BaseActivity) -> Unit {

    override fun invoke(activity: BaseActivity) {
        // with(manager) puts the manager in scope as an implicit receiver for the dialog call.
        with(manager) {
            activity.showWantToResumeMissionDialog(lastActiveMission, isDroneFlying,
                    ResumeMissionCallback(manager),
                    GoHomeAndSendLogsCallback(manager),
                    SaveLogsAfterDisableCallback(manager))
        }
    }
}
