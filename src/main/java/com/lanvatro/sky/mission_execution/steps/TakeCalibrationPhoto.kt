/*
 * Takes a calibration photo inside a coroutine launched on the given scope. The step names the
 * camera's expand directory after the mission, points the gimbal at the ground, picks camera
 * defaults by mission subtype, sets the capture type and then shoots. Failures in naming or gimbal
 * pointing are only logged, so the photo is still attempted. A photo failure is reported through
 * onError. In every case the step then hands a request to ProceedingAdmin, and success reaches the
 * listener only when that request's proceed() is called.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.drone_control.drone.CameraDefaults
import com.lanvatro.sky.helpers.removeSpecialCharacters
import com.lanvatro.sky.helpers.retry
import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.mission_execution.executor.CameraController
import com.lanvatro.sky.mission_execution.getCameraDefaults
import com.lanvatro.sky.services.cwCritical
import com.lanvatro.sky.services.cwDebug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class TakeCalibrationPhoto(
    val mission: Mission,
    val coroutineScope: CoroutineScope,
    val cameraController: CameraController,
    var proceedingAdmin: ProceedingAdmin,
) : MissionStep() {

    override fun onExecuting() {
        Timber.d("execute()")

        cwDebug("taking calibration photo", { this["mission"] = mission::class.java.simpleName })

        coroutineScope.launch {

            try {
                // This has its own try so that a failure to rename the directory is logged and the
                // gimbal and photo steps still run.
                try {
                    // The name is set only while the mission has no pictures, so a mission whose
                    // list already holds photos keeps the directory it has.
                    if (mission.picturesTaken.size == 0) {
                        // name the camera's expand directory after the mission
                        val expandDirectoryName: String = mission.name.removeSpecialCharacters()
                        cameraController.setCustomExpandDirectoryName(expandDirectoryName)
                    }
                } catch (ex: Exception) {
                    Timber.e(ex)
                }

                // If retry still throws after its attempts, the failure is logged as critical but
                // is not passed on, so the photo is taken whatever the gimbal's angle.
                try {
                    retry({
                        Timber.d("gimbal attempt $it")
                        val gimbalModule = cameraController.droneSdkDelegate.gimbalModule
                        @Suppress("USELESS_CAST")  // the retried block yields Unit?
                        gimbalModule?.pointGimbalToTheGround() as Unit?
                    }, 3, 1_000L)
                } catch (ex: Exception) {
                    Timber.e(ex)
                    cwCritical("failed to point gimbal to the ground")
                }

                // take calibration photo
                // prepare the camera settings for the mission
                val cameraSettings = when (mission) {
                    is SquaresMission -> mission.getCameraDefaults()
                    is ScoutingMission -> mission.getCameraDefaults()
                    is MappingMission -> mission.getCameraDefaults()
                    is LinearMission -> mission.getCameraDefaults()
                    is PointsMission -> mission.getCameraDefaults()
                    else -> CameraDefaults()
                }

                // set the camera capture type
                val cameraCaptureType = mission.cameraTypes
                // The capture type is set before the photo call so that the calibration shot uses
                // this mission's camera type.
                cameraController.setCameraCaptureType(cameraCaptureType)
                cameraController.takeCalibrationPhoto(cameraSettings)
            } catch (e: Exception) {
                // Execution does not stop here: after reporting the error, the code below still
                // sends the proceed request. The listener can therefore get onError and later
                // onMissionExecutedSuccessfully.
                executionListener?.onError(SimpleStepError(e))
                Timber.e(SkyNonFatalException("Calibration photo failed.", e))
                cwCritical(
                    "taking calibration photo failed, error message: ${e.message}",
                    { this["mission"] = mission::class.java.simpleName }
                )
            }

            // This runs after both success and failure, and the coroutine ends once the request is
            // handed over; completion waits on ProceedingAdmin calling proceed().
            proceedingAdmin.onRequestToProceeding(object : ProceedingAdmin.Request {
                override fun proceed() {
                    Timber.d(" proceed()")
                    executionListener?.onMissionExecutedSuccessfully()
                }
            })
        }
    }
}
