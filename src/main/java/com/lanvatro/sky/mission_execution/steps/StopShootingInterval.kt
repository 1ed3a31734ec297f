/*
 * Camera step that stops the interval shooting StartShootingInterval begins and reports success as
 * soon as that call returns.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.mission_execution.executor.CameraController

import timber.log.Timber

class StopShootingInterval(val cameraController: CameraController) : MissionStep() {

    override fun onExecuting() {
        Timber.d("execute()")

        cameraController.apply {
            stopIntervalMode()
        }
        executionListener?.onMissionExecutedSuccessfully()
    }
}
