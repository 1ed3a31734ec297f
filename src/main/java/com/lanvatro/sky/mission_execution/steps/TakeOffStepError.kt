/*
 * A take-off step error that passes its cause and optional skip, retry and problem-list handlers
 * unchanged to MissionStepError.
 */
package com.lanvatro.sky.mission_execution.steps

class TakeOffStepError(
    error: Throwable,
    skipToNextStepHandler: (() -> Unit)? = null,
    retryExecuteStepHandler: (() -> Unit)? = null,
    possibleProblemsList: List<String>? = null,
) : MissionStepError(error, skipToNextStepHandler, retryExecuteStepHandler, possibleProblemsList)
