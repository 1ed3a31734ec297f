/*
 * Camera step that sets the interval from intervalTime, starts interval shooting and reports
 * success as soon as those calls return, without waiting for any photo.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.mission_execution.executor.CameraController

import timber.log.Timber

class StartShootingInterval(val intervalTime: Int, val cameraController: CameraController) : MissionStep() {

    override fun onExecuting() {
        Timber.d("execute()")

        cameraController.apply {
            setIntervalTime(this@StartShootingInterval.intervalTime)
            startIntervalMode()
        }
        executionListener?.onMissionExecutedSuccessfully()
    }
}
