/*
 * No-argument callback that resumes the manager's last active mission.
 */
package com.lanvatro.sky.mission_execution

internal class ResumeMissionCallback(private val manager: MissionManager) : () -> Unit {

    override fun invoke() {
        manager.resumeLastActiveMission()
    }
}
