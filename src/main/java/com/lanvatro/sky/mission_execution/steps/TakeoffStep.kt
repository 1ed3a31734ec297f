/*
 * Runs the takeoff stage of a mission. onExecuting asks the flight controller module to start
 * takeoff and then posts a 20-second watchdog that only logs a non-fatal error. The completion
 * callback either reports a TakeOffStepError, with a retry handler, and marks the step FAILED, or
 * reports success, marks it EXECUTED and hands the current drone location to onTakeoffCompleted.
 * Either result cancels the watchdog.
 */
package com.lanvatro.sky.mission_execution.steps

import android.os.Handler
import com.lanvatro.sky.drone_control.drone.CompletionCallback
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.models.MyLatLng
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

class TakeoffStep(var droneConnector: Drone,
                  val firstPoint: MyLatLng,
                  var coroutineScope: CoroutineScope,
                  var onTakeoffCompleted : ((MyLatLng) -> Unit)? = null) : MissionStep() {

    /**
     * Handler() with no argument binds to the looper of the thread that constructs the step, so
     * the watchdog runs on that thread.
     */
    private val handler = Handler()

    // Reports a non-fatal error if the takeoff callback did not arrive in time
    private val runnable = Runnable {
        Timber.d("startTakeoffProcedure.runnable():")
        Timber.e(SkyNonFatalException("takeoff completion listener didn't work."))
    }

    override fun onExecuting() {

        Timber.d("MissionStep: TakeoffStep.execute()")

        // If flightControllerModule is null, the call is skipped and no callback arrives, so only
        // the watchdog reacts, after 20 s.
        droneConnector.flightControllerModule?.startTakeoffProcedure(object : CompletionCallback<DroneError> {
            override fun onResult(e: DroneError?) {
                Timber.d("startTakeoffProcedure.compelete(): $e")
                if (e != null) {
                    val takeOffStepError = TakeOffStepError(
                        error = e,
                        retryExecuteStepHandler = { retry() },
                        possibleProblemsList = droneConnector.diagnosticsInformation.possibleProblemsList
                    )
                    executionListener?.onError(takeOffStepError)
                    state = MissionStepState.FAILED
                } else {
                    executionListener?.onMissionExecutedSuccessfully()
                    state = MissionStepState.EXECUTED
                    // onTakeoffCompleted is not invoked when droneLocation is null, even though
                    // the step is already marked EXECUTED.
                    droneConnector.droneLocation?.let { onTakeoffCompleted?.invoke(it) }
                }
                // Cancelling here keeps the watchdog from logging once any result, success or
                // failure, has come back.
                handler.removeCallbacks(runnable)
            }
        })

        handler.postDelayed(runnable, 20000)
    }

    internal fun retry() {
        Timber.d("retry()")
        // The retry goes back through execute(), so the same takeoff request and watchdog are
        // issued again.
        this.execute()
    }
}
