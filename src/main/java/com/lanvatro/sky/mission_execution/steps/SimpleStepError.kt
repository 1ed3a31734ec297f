/*
 * A plain MissionStepError that passes the error, the optional skip and retry handlers and the
 * problem list straight to the base class.
 */
package com.lanvatro.sky.mission_execution.steps

class SimpleStepError(
    error: Throwable,
    skipToNextStepHandler: (() -> Unit)? = null,
    retryExecuteStepHandler: (() -> Unit)? = null,
    possibleProblemsList: List<String>? = null
) : MissionStepError(error, skipToNextStepHandler, retryExecuteStepHandler, possibleProblemsList)
