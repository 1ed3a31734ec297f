/*
 * Suspend task for launching in a coroutine that shows the resume dialog, handing
 * runOnCurrentActivity an action built from the manager, the last active mission and the flying
 * state.
 */
package com.lanvatro.sky.mission_execution

import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.helpers.runOnCurrentActivity
import kotlinx.coroutines.CoroutineScope

internal class ShowResumeDialogTask(private val manager: MissionManager,
                                    private val lastActiveMission: Mission,
                                    private val isDroneFlying: Boolean): suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runOnCurrentActivity(ShowResumeDialogAction(manager, lastActiveMission, isDroneFlying))
    }
}
