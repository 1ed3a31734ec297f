/*
 * Takes one mission photo inside a coroutine and reports success, or on an exception logs it and
 * reports a TakePhotoMissionError that lets the user skip or retry.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.helpers.retry
import com.lanvatro.sky.mission_execution.executor.CameraController
import com.lanvatro.sky.services.cwCritical
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class TakePhotoMission(
    var coroutineScope: CoroutineScope,
    val cameraController: CameraController
) : MissionStep() {

    override fun onExecuting() {
        Timber.d("execute()")
        coroutineScope.launch {
            try {
                retry({
                    cameraController.takePhotoForMission()
                }, 1)
                // This is reached only if retry returns without throwing, so success is never
                // reported after a failed photo.
                executionListener?.onMissionExecutedSuccessfully()
            } catch (ex: Exception) {
                Timber.e(ex)
                cwCritical("failed to take photo")

                executionListener?.onError(
                    TakePhotoMissionError(
                        ex,
                        skipToNextStepHandler = { executionListener?.onMissionExecutedSuccessfully() },
                        retryExecuteStepHandler = { onExecuting() }
                    )
                )
            }
        }
    }
}
