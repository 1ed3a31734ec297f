/*
 * Last step the builders add. It leaves virtual stick mode, resets the gimbal and height updater,
 * then asks the flight controller to go home and reports the result.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.drone_control.drone.CompletionCallback
import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.mission_execution.executor.MissionExecutor2
import timber.log.Timber

class ReturnToHome(val missionExecutor: MissionExecutor2) : MissionStep() {

    override fun onExecuting() {
        Timber.d("execute()")

        missionExecutor.sdkConnector.flightControllerModule?.disableVirtualStickMode()

        // The gimbal callback is empty, so its outcome does not affect this step.
        missionExecutor.sdkConnector.gimbalModule?.setGimbalTo0Degrees {

        }

        missionExecutor.heightUpdater.goToHeight(-1.0f, false, null)

        missionExecutor.sdkConnector.flightControllerModule?.goHome(object : CompletionCallback<DroneError> {
            override fun onResult(result: DroneError?) {
                // A non-null DroneError means goHome failed; null counts as success.
                if (result != null) {
                    executionListener?.onError(SimpleStepError(result))
                } else {
                    executionListener?.onMissionExecutedSuccessfully()
                }
            }
        })
    }
}
