/*
 * Receives step errors, step completions and step changes from MissionStepsRunner.
 */
package com.lanvatro.sky.mission_execution.executor

import com.lanvatro.sky.mission_execution.steps.MissionStep
import com.lanvatro.sky.mission_execution.steps.MissionStepError

interface MissionStepsRunnerListener {

    fun onError(error: MissionStepError)
    fun onNewStep(step: MissionStep)
    fun onStepExecuted(step: MissionStep)
}
