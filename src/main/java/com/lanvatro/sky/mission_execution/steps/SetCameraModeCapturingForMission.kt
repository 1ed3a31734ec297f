/*
 * A mission step that runs in a coroutine on the given scope, switches the camera to mission
 * capture mode and takes one photo. It records the outcome as text in the mission's takeImage
 * field, then reports either success or a TakePhotoMissionError to the execution listener.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.helpers.retry
import com.lanvatro.sky.mission_execution.executor.CameraController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

class SetCameraModeCapturingForMission(
    var coroutineScope: CoroutineScope,
    val cameraController: CameraController,
    val takePicture: Boolean = true,
    val mission: Mission
) :
    MissionStep() {
    /**
     * [status](com.lanvatro.sky.data.model.missions.Mission.takeImage)
     * */
    private fun buildTakeImageStatus(
        status: String,
        throwable: Throwable? = null
    ): String {
        if (throwable == null) {
            return status
        }
        // Walks the cause chain to its deepest throwable. For example, status Failed with an
        // IOException caused by a SocketException yields "Failed [IOException: msg,
        // rootCause=SocketException: msg]".
        val rootCause = generateSequence(throwable) { it.cause }.last()

        val throwableDetails =
            " [${throwable.javaClass.simpleName}: ${throwable.message ?: "no message"}" +
                    if (rootCause != throwable)
                        ", rootCause=${rootCause.javaClass.simpleName}: ${rootCause.message ?: "no message"}"
                    else ""
        return "$status$throwableDetails]"
    }

    override fun onExecuting() {
        Timber.d("execute()")
        coroutineScope.launch {
            // This call is outside the try, so a failure here is not reported as a
            // TakePhotoMissionError.
            cameraController.setCameraModeCapturingForMission()
            try {
                retry({
                    cameraController.takePhotoForMission()
                }, 1)

                executionListener?.onMissionExecutedSuccessfully()
                mission.takeImage = buildTakeImageStatus(status = "Successfully")
            } catch (e: Exception) {
                mission.takeImage = buildTakeImageStatus(status = "Failed", throwable = e)

                Timber.e(e)
                // Skipping reports the step as successful; retrying reruns onExecuting, which
                // launches a new coroutine and sets the camera mode again.
                executionListener?.onError(
                    TakePhotoMissionError(
                        error = e,
                        skipToNextStepHandler = { executionListener?.onMissionExecutedSuccessfully() },
                        retryExecuteStepHandler = { onExecuting() }
                    )
                )
            }
        }
    }
}
