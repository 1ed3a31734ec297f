/*
 * Wraps a take-photo failure as a MissionStepError, passing the error, optional skip and retry
 * callbacks and possible-problem hints straight through.
 */
package com.lanvatro.sky.mission_execution.steps

class TakePhotoMissionError(error: Throwable,
                            skipToNextStepHandler: (() -> Unit)? = null,
                            retryExecuteStepHandler: (() -> Unit)? = null,
                            possibleProblemsList: List<String>? = null) :
    MissionStepError(error, skipToNextStepHandler, retryExecuteStepHandler, possibleProblemsList)
