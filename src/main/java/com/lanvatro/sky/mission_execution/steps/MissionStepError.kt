/*
 * Error a step reports: the cause, optional skip and retry handlers, and possible problem
 * descriptions.
 */
package com.lanvatro.sky.mission_execution.steps

sealed class MissionStepError(var error: Throwable,
                              var skipToNextStepHandler: (() -> Unit)? = null,
                              var retryExecuteStepHandler: (() -> Unit)? = null,
                              var possibleProblemsList: List<String>? = null)
