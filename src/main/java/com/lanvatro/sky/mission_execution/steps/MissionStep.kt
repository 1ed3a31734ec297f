/*
 * Base for every mission step. Subclasses do their work in onExecuting and report the outcome
 * through executionListener.
 */
package com.lanvatro.sky.mission_execution.steps

abstract class MissionStep {

    fun execute() {
        // The state is set before onExecuting runs.
        state = MissionStepState.IN_EXECUTION
        onExecuting()
    }

    interface ExecutionListener {
        fun onMissionExecutedSuccessfully()
        fun onError(error: MissionStepError)
    }

    var state: MissionStepState = MissionStepState.IDLE

    var executionListener: ExecutionListener? = null

    abstract fun onExecuting()
}
