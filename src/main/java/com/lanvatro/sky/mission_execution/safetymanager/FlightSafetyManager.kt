/*
 * Watches a running mission for GPS, flight-mode, camera, interval-capture and connection
 * problems, and pauses or resumes the MissionExecutor2 in response. Each aircraft state goes to
 * the GPS and flight-mode observers. Their listeners pause with a typed exception when there is
 * risk, and clear that error and resume when it is safe. Polling coroutines run on the executor's
 * scope until reset cancels them. After a reconnect, the first aircraft state is checked to see
 * whether the drone came back already flying home in the middle of a mission step.
 */
package com.lanvatro.sky.mission_execution.safetymanager

import com.lanvatro.sky.data.model.events.DroneRTHAfterDisconnect
import com.lanvatro.sky.drone_control.DroneConnectionListener
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.DroneStateUpdatesListener
import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.mission_execution.CameraModuleDisconnectedException
import com.lanvatro.sky.mission_execution.DroneDisconnectedException
import com.lanvatro.sky.mission_execution.LowGPSSignalException
import com.lanvatro.sky.mission_execution.WrongFlightModeException
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.mission_execution.executor.MissionExecutor2
import com.lanvatro.sky.mission_execution.steps.ReturnToHome

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Gets aircraft states and connection changes through the two listener interfaces. Construction
 * registers all observers and starts the loops, so reset must be called to detach the listeners
 * and stop the jobs.
 */
class FlightSafetyManager(val missionExecutor: MissionExecutor2) :
    DroneStateUpdatesListener, DroneConnectionListener {

    private val gpsSafetyObserver = GPSSafetyObserver()
    private val flightModeObserver = FlightModeObserver()
    private val batterySafetyObserver = BatterySafetyObserver()

    /**
     * These jobs are kept so that reset can cancel them.
     */
    var checkCameraConnectionJob: Job? = null
    var checkIntervalWorkingJob: Job? = null
    var aircrafStateCheckJob: Job? = null

    /**
     * SAFE clears LowGPSSignalException and then resumes. RISK pauses with that exception. Any
     * other state leaves the mission as it is.
     */
    private val gpsSafetyStatusListener = object : GPSSafetyObserver.SafetyStatusListener {
        override fun onNewSafetyState(safetyState: GPSSafetyObserver.SafetyState) {
            when (safetyState) {
                GPSSafetyObserver.SafetyState.SAFE -> {
                    missionExecutor.errorFixed(LowGPSSignalException::class)
                    missionExecutor.resume()
                }
                GPSSafetyObserver.SafetyState.RISK -> {
                    missionExecutor.pause(LowGPSSignalException())
                }
                else -> {}
            }
        }
    }

    /**
     * Works like the GPS listener: P mode clears WrongFlightModeException and resumes, and a wrong
     * mode pauses.
     */
    private val flightModeObserverListener = object : FlightModeObserver.FlightModeObserverListener {
        override fun onChangeFlightMode(flightModeState: FlightModeObserver.FlightModeState) {
            when (flightModeState) {
                FlightModeObserver.FlightModeState.FLIGHT_MODE_P -> {
                    missionExecutor.errorFixed(WrongFlightModeException::class)
                    missionExecutor.resume()
                }
                FlightModeObserver.FlightModeState.WRONG_FLIGHT_MODE -> {
                    missionExecutor.pause(WrongFlightModeException())
                }
                else -> {}
            }
        }
    }

    /**
     * Battery warnings are only logged and never pause the mission.
     */
    private val batterySafetyListener = object : BatterySafetyObserver.BatterySafetyListener {
        override fun onLowBatteryLevel(batteryLevel: Int) {
            Timber.d("onLowBatteryLevel(batterLevel=$batteryLevel)")
        }

        override fun onBatteryNotEnoughToGoHome(batteryLevel: Int) {
            Timber.d("onBatteryNotEnoughToGoHome(batterLevel=$batteryLevel)")
        }
    }

    init {
        gpsSafetyObserver.addSafetyStatusListener(gpsSafetyStatusListener)
        flightModeObserver.addListener(flightModeObserverListener)
        batterySafetyObserver.addBatterySafetyListener(batterySafetyListener)

        // If the drone has no battery module at construction, the battery observer never gets
        // levels.
        DroneManager.instance.drone.batteryModule?.addBatteryLevelListener(batterySafetyObserver)

        checkCameraConnectionJob = missionExecutor.launch {
            while (isActive) {
                delay(2.seconds)

                // A missing camera module counts as disconnected.
                val isConnected =
                    missionExecutor.sdkConnector.cameraModule?.isConnected ?: false
                // While the SDK itself is disconnected, the camera error is cleared but nothing is
                // resumed.
                if (missionExecutor.sdkConnector.isConnected) {
                    val isPausedByCamera =
                        missionExecutor.isPausedByError(CameraModuleDisconnectedException::class)

                    // Checking the paused-by-camera flag stops a repeat pause every 2 seconds.
                    // Resume happens only when the camera error is what paused the mission.
                    if (!isConnected && !isPausedByCamera) {
                        missionExecutor.pause(CameraModuleDisconnectedException())
                    } else if (isConnected && isPausedByCamera) {
                        missionExecutor.errorFixed(CameraModuleDisconnectedException::class)
                        missionExecutor.resume()
                    }
                } else {
                    missionExecutor.errorFixed(CameraModuleDisconnectedException::class)
                }
            }
        }

        checkIntervalWorkingJob = missionExecutor.launch {
            while (isActive) {
                delay(3.seconds)

                // The result is nullable, so null is treated as not stopped.
                if (missionExecutor.cameraController.isIntervalStoppedWhilePlaying() == true) {
                    if (missionExecutor.isPlaying()) {
                        val exception = SkyNonFatalException("isIntervalStoppedWhilePlaying=true")
                        Timber.e(exception, "isIntervalStoppedWhilePlaying=true")

                        // Pauses without an error type. A stopped interval while the mission plays
                        // is also logged as a non-fatal exception.
                        missionExecutor.pause(null)
                    }
                }
            }
        }

        // This loop only delays and makes no check.
        aircrafStateCheckJob = missionExecutor.launch {
            while (isActive) {
                delay(2.seconds)

            }
        }
    }

    fun reset() {
        gpsSafetyObserver.removeSafetyStatusListener(gpsSafetyStatusListener)
        flightModeObserver.removeListener(flightModeObserverListener)
        batterySafetyObserver.removeBatterySafetyListener(batterySafetyListener)

        checkCameraConnectionJob?.cancel()
        aircrafStateCheckJob?.cancel()
        checkIntervalWorkingJob?.cancel()
    }

    var firstAircraftStateAfterDisconnect: AircraftState? = null
    var lastAircraftState: AircraftState? = null
    /**
     * Null updates are dropped. The observers see each state before the first state since the
     * disconnect is recorded.
     */
    override fun onDroneStateUpdate(aircraftState: AircraftState?) {
        aircraftState ?: return
        flightModeObserver.onDroneStateUpdate(aircraftState)
        gpsSafetyObserver.onDroneStateUpdate(aircraftState)

        // The latch makes sure only the first update after it was cleared is stored.
        if (firstAircraftStateLoaded.get() == false) {
            firstAircraftStateAfterDisconnect = aircraftState
            firstAircraftStateLoaded.set(true)
        }

        lastAircraftState = aircraftState
    }

    /**
     * Starts false, so the first update after construction is stored as well.
     */
    val firstAircraftStateLoaded: AtomicBoolean = AtomicBoolean(false)

    public suspend fun waitUntil(block: () -> Unit) {

    }

    /**
     * Starts true, so an initial connected callback does nothing, while an initial disconnect
     * pauses.
     */
    private var droneConnected = true
    override fun onDroneConnectionChanged(isConnected: Boolean) {
        // Only real transitions act. Repeated values fall through and just store the flag.
        if (droneConnected != isConnected) {
            if (!isConnected)  {
                missionExecutor.pause(DroneDisconnectedException())
                // Clearing both values lets the next state update be taken as the first one after
                // reconnection.
                firstAircraftStateLoaded.set(false)
                firstAircraftStateAfterDisconnect = null

            } else {
                missionExecutor.errorFixed(DroneDisconnectedException::class)
                missionExecutor.resume()

                missionExecutor.launch {
                    try {
                        // Polls every 1000 ms for up to 3000 ms. For example, a state that arrives
                        // at 1.5 s is seen at the 2 s check. On timeout, the thrown exception is
                        // caught and nothing is reported.
                        withTimeout (3000) {
                            // wait for the first aircraft state after reconnecting
                            while ((firstAircraftStateLoaded.get() == false) && (firstAircraftStateAfterDisconnect == null)) {
                                delay(1000)
                            }
                            true
                        }
                    } catch (ex: Exception) {
                        return@launch
                    }

                    try {

                        // The non-null assertions throw if no state was stored, and the catch
                        // below swallows that.
                        val isGoingHome =
                            firstAircraftStateAfterDisconnect!!.isGoingHome
                        val isFlying = firstAircraftStateAfterDisconnect!!.isFlying
                        val activeStep = missionExecutor.missionStepsRunner?.activeStep

                        // The event is posted only when a step other than ReturnToHome is active
                        // and the first state after reconnection shows the drone both flying and
                        // going home.
                        if (activeStep != null && activeStep !is ReturnToHome) {
                            if (isGoingHome && isFlying) {
                                Timber.d("\n\nDroneRTHAfterDisconnect\n\n")
                                EventBus.getDefault().post(DroneRTHAfterDisconnect())
                            }
                        }

                    } catch (ex: Exception) {
                        // no aircraft state after reconnecting; nothing to report
                    }
                }
            }
        }

        // Saved after every call, even when nothing changed, so the next call compares against the
        // latest value.
        droneConnected = isConnected
    }
}
