/*
 * Wraps SaveLogsAfterDisableTask as a no-argument callback, launching it on the manager's
 * coroutine scope.
 */
package com.lanvatro.sky.mission_execution

import kotlinx.coroutines.launch

internal class SaveLogsAfterDisableCallback(private val manager: MissionManager) : () -> Unit {

    override fun invoke() {
        manager.coroutineScope.launch(block = SaveLogsAfterDisableTask(manager))
    }
}
