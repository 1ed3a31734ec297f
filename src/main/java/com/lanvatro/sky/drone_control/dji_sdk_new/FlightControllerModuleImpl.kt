/*
 * Connects the app's flight-controller interface to the DJI MSDK v5 key-value and virtual-stick
 * APIs. On construction it registers listeners on flight-controller and remote-controller keys and
 * writes a set of flight settings. It also starts a coroutine that, every 100 ms, reads location,
 * flying flag and ultrasonic height directly when their listeners have been silent for over 200
 * ms. Listeners and the poller write into one shared MutableAircraftState, which the poller
 * timestamps and publishes through stateCallback on each tick. The update* setters only change a
 * shared virtual-stick parameter object that the send methods push to the aircraft, and release()
 * undoes the registrations.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.Constants
import com.lanvatro.sky.drone_control.drone.CompletionCallback
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.FlightControllerModule
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import com.lanvatro.sky.helpers.getSuspededOrNull
import com.lanvatro.sky.helpers.toMyLatLng
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.mission_execution.data.FlightMode
import com.lanvatro.sky.mission_execution.data.MutableAircraftState
import com.lanvatro.sky.mission_execution.data.convertToAppFormat
import com.lanvatro.sky.mission_execution.data.toAppWindDirection
import com.lanvatro.sky.models.MyLatLng3D

import dji.sdk.keyvalue.key.DJIKey
import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.key.RemoteControllerKey
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.common.LocationCoordinate2D
import dji.sdk.keyvalue.value.flightcontroller.FailsafeAction
import dji.sdk.keyvalue.value.flightcontroller.FlightCoordinateSystem
import dji.sdk.keyvalue.value.flightcontroller.RollPitchControlMode
import dji.sdk.keyvalue.value.flightcontroller.VerticalControlMode
import dji.sdk.keyvalue.value.flightcontroller.VirtualStickFlightControlParam
import dji.sdk.keyvalue.value.flightcontroller.YawControlMode
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.et.action
import dji.v5.et.create
import dji.v5.et.get
import dji.v5.et.listen
import dji.v5.et.set
import dji.v5.manager.KeyManager
import dji.v5.manager.aircraft.virtualstick.VirtualStickManager
import dji.v5.manager.aircraft.virtualstick.VirtualStickState
import dji.v5.manager.aircraft.virtualstick.VirtualStickStateListener

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * The constructor subscribes to SDK keys, writes flight-controller settings and starts its polling
 * job, all before returning. The poll loop casts drone to DroneImpl, so only that type is expected
 * here. The class is its own CoroutineScope, so every coroutine it launches ends when release()
 * cancels it.
 */
class FlightControllerModuleImpl(val drone: Drone) : FlightControllerModule, CoroutineScope {
    init {
        Timber.d("init")
    }

    /**
     * Written both by the KeyIsFlying listener and by the poller, and a null reading from either
     * one becomes false.
     */
    private var _isFlying = false
    override val isFlying: Boolean
        get() = _isFlying

    private var _isLowerThanSeriousBatteryWarningThreshold = false
    /**
     * Holds 10 until KeyLowBatteryRTHInfo delivers a non-null value, and a later null value leaves
     * the last reported figure in place.
     */
    private var _batteryPercentageNeededToGoHome = 10

    override val batteryPercentageNeededToGoHome: Int
        get() = _batteryPercentageNeededToGoHome

    override val isLowerThanSeriousBatteryWarningThreshold: Boolean
        get() = _isLowerThanSeriousBatteryWarningThreshold

    /**
     * Turns the motors' beep on for a second (runEscBeep).
     */
    override fun beepESC() {
        // Runs on Dispatchers.Default inside this scope and returns at once, so the caller never
        // sees the beep's outcome; after release() the scope is cancelled and the launched job
        // does not run.
        launch {
            Timber.d("beepESC()")
            runEscBeep()
        }
    }

    /**
     * Turns a KeyManager action callback into a suspension: it resumes with the result on success
     * and throws NewDJIErrorException wrapping the IDJIError on failure. suspendCoroutine is not
     * cancellable, so a cancelled caller still waits until the SDK calls back. Being a member
     * extension, it is callable only where this instance is the receiver scope.
     */
    suspend fun <Param, Result>
            DJIKey.ActionKey<Param, Result>.actionSuspend(param: Param): Result =
        suspendCoroutine { continuation ->
            KeyManager.getInstance().performAction(
                this,
                param,
                object : CommonCallbacks.CompletionCallbackWithParam<Result> {
                    override fun onSuccess(result: Result) {
                        continuation.resume(result)
                    }

                    override fun onFailure(error: IDJIError) {
                        continuation.resumeWithException(NewDJIErrorException(error))
                    }
                }
            )
        }

    /**
     * Scale applied to raw ultrasonic readings by both the poller and the listener, so a reading
     * of 25 becomes 2.5 m.
     */
    private val ONE_DECIMETRE_TO_METER = 1 / 10f

    /**
     * Stays null until the asynchronous KeySerialNumber read started in init calls back.
     */
    override var serialNumber: String? = null
    private var flightMode = FlightMode.UNKNOWN
    /**
     * Invoked only from the poll loop, with the result of AircraftState.makeCopy, roughly every
     * 100 ms plus the time the reads take.
     */
    var stateCallback: ((AircraftState) -> Unit)? = null
    /**
     * Mutated in place by many listeners and by the poller; it begins with time 0 and a default
     * MyLatLng3D until the first location arrives.
     */
    var aircraftState: MutableAircraftState = MutableAircraftState(0L, MyLatLng3D())
    /**
     * A single instance reused for every send: init fixes yaw to angle mode, roll/pitch to
     * body-frame velocity and vertical to velocity, and the update* methods overwrite only the
     * axis values.
     */
    val virtualStickAdvancedParam: VirtualStickFlightControlParam
    private var isFlightControllerConnected = false
    /**
     * Receives every location the class sees, from the KeyAircraftLocation3D listener as well as
     * from the poller.
     */
    val supplierOfLocationByTime = SupplierOfLocationByTime()

    /**
     * Each of these three is stamped by its key's listener, and the poller reads a key directly
     * only once its stamp is more than 200 ms old.
     */
    var keyAircraftLocation3DLastTime = 0L
    var keyIsFlyingLastTime = 0L
    var keyUltrasonicHeightLastTime = 0L
    /**
     * Shared by all three polls: one failed read stamps it, and then every direct read is skipped
     * for the next 200 ms.
     */
    var errorFetchingTime = 0L

    private var job: Job? = null

    /**
     * Lazy so the scope is built on first use; SupervisorJob keeps a failing child, such as the
     * poll loop, from cancelling other coroutines in this scope.
     */
    override val coroutineContext: CoroutineContext by lazy { SupervisorJob() + Dispatchers.Default }

    init {
        // The control modes are set before the poller or any send can read this object.
        virtualStickAdvancedParam = VirtualStickFlightControlParam().apply {
            yawControlMode = YawControlMode.ANGLE
            rollPitchControlMode = RollPitchControlMode.VELOCITY
            rollPitchCoordinateSystem = FlightCoordinateSystem.BODY
            verticalControlMode = VerticalControlMode.VELOCITY
        }
        // Poll the keys whose listeners have not reported for a while and publish the state
        job = launch {
            while (isActive) {
                delay(100)
                // Example: if the listener last reported at t=1000 and no read has failed
                // recently, at t=1250 the gap is 250 > 200, so the poller fetches the location
                // itself.
                if (System.currentTimeMillis() - keyAircraftLocation3DLastTime > 200 && System.currentTimeMillis() - errorFetchingTime > 200) {
                    // getSuspededOrNull yields null when the read fails; the lambda records the
                    // failure time, which holds back the next polls.
                    FlightControllerKey.KeyAircraftLocation3D.create().getSuspededOrNull { error ->
                        errorFetchingTime = System.currentTimeMillis()
                        NewDJIErrorException(error)
                    }?.let {
                        aircraftState.aircraftLocation = MyLatLng3D(
                            latitude = it.latitude,
                            longitude = it.longitude,
                            altitude = it.altitude.toFloat()
                        )
                        // Adds polled positions to the same location history that the listener
                        // feeds.
                        supplierOfLocationByTime.addNewLocation(aircraftState.aircraftLocation.toMyLatLng())
                    }
                }
                if (System.currentTimeMillis() - keyIsFlyingLastTime > 200 && System.currentTimeMillis() - errorFetchingTime > 200) {
                    // A failed read falls through to false, so the aircraft is reported as not
                    // flying until a later read or listener update says otherwise.
                    _isFlying =
                        FlightControllerKey.KeyIsFlying.create().getSuspededOrNull { error ->
                            errorFetchingTime = System.currentTimeMillis()
                            NewDJIErrorException(error)
                        } ?: false
                    aircraftState.isFlying = _isFlying
                }
                if (System.currentTimeMillis() - keyUltrasonicHeightLastTime > 200 && System.currentTimeMillis() - errorFetchingTime > 200) {
                    val ultrasonicHeightInDecimeters =
                        FlightControllerKey.KeyUltrasonicHeight.create().getSuspededOrNull { error ->
                            errorFetchingTime = System.currentTimeMillis()
                            NewDJIErrorException(error)
                        }
                    // Same rule as the KeyUltrasonicHeight listener: a missing reading marks
                    // ultrasonic as unused and zeroes the height rather than keeping a stale
                    // value.
                    if (ultrasonicHeightInDecimeters != null) {
                        aircraftState.isUltrasonicBeingUsed = true
                        aircraftState.ultrasonicHeightInMeters =
                            ultrasonicHeightInDecimeters * ONE_DECIMETRE_TO_METER
                    } else {
                        aircraftState.isUltrasonicBeingUsed = false
                        aircraftState.ultrasonicHeightInMeters = 0f
                    }
                }
                // Stamped on every tick even when no read was made, so timeInMillis reflects the
                // publish time rather than the age of the data.
                aircraftState.timeInMillis = System.currentTimeMillis()
                // After publishing, the drone height uses the ultrasonic value when present and
                // otherwise the location altitude; for example, a raw reading of 25 gives 2.5 m
                // even if the location altitude is 40.
                stateCallback?.invoke(AircraftState.makeCopy(aircraftState))
                (drone as DroneImpl)._droneHeight =
                    if (aircraftState.isUltrasonicBeingUsed) aircraftState.ultrasonicHeightInMeters else aircraftState.aircraftLocation.altitude
            }
        }
        // Besides updating location and history, this stamp keeps the poller from also reading
        // KeyAircraftLocation3D while updates keep arriving.
        FlightControllerKey.KeyAircraftLocation3D.create().listen(this) { value ->
            value?.let {
                aircraftState.aircraftLocation =
                    MyLatLng3D(
                        latitude = value.latitude,
                        longitude = value.longitude,
                        altitude = value.altitude.toFloat()
                    )
                supplierOfLocationByTime.addNewLocation(aircraftState.aircraftLocation.toMyLatLng())
                aircraftState.timeInMillis = System.currentTimeMillis()
                keyAircraftLocation3DLastTime = System.currentTimeMillis()
            }
        }

        // Only logs; landing confirmation is not acted on here.
        FlightControllerKey.KeyIsLandingConfirmationNeeded.create().listen(this) { value ->
            Timber.d("FlightControllerKey.KeyIsLandingConfirmationNeeded $value")
        }
        FlightControllerKey.KeyIsFlying.create().listen(this) { value ->
            Timber.d("FlightControllerKey.KeyIsFlying $value")
            // Shares the null-to-false rule with the poller, and its timestamp suspends the
            // poller's own KeyIsFlying reads for 200 ms.
            _isFlying = value ?: false
            aircraftState.isFlying = _isFlying
            keyIsFlyingLastTime = System.currentTimeMillis()
        }
        FlightControllerKey.KeyConnection.create().listen(this) { newValue ->
            Timber.d("FlightControllerKey.KeyConnection $newValue")
            // Backs isConnected; a null value counts as disconnected.
            isFlightControllerConnected = newValue ?: false
        }
        FlightControllerKey.KeyFlightMode.create().listen(this) { value ->
            Timber.d("FlightControllerKey.KeyFlightMode $value")
            // Null maps to UNKNOWN, and the mapped mode also sets isGoingHome in the shared state.
            flightMode = value?.convertToAppFormat() ?: FlightMode.UNKNOWN
            aircraftState.flightMode = flightMode
            // isGoingHome is true only while the flight mode is GO_HOME.
            aircraftState.isGoingHome = flightMode === FlightMode.GO_HOME
        }
        FlightControllerKey.KeyAircraftAttitude.create().listen(this) { }
        // Each missing component is stored as 0, so a null value reads as a stationary aircraft.
        FlightControllerKey.KeyAircraftVelocity.create().listen(this) { value ->
            aircraftState.velocityX = value?.x?.toFloat() ?: 0f
            aircraftState.velocityY = value?.y?.toFloat() ?: 0f
            aircraftState.velocityZ = value?.z?.toFloat() ?: 0f
        }
        FlightControllerKey.KeyGPSSatelliteCount.create().listen(this) { value ->
            Timber.d("FlightControllerKey.KeyGPSSatelliteCount $value")
            // Null counts as zero satellites, whereas a null signal level below stays null.
            aircraftState.satelliteCount = value ?: 0
        }
        FlightControllerKey.KeyGPSSignalLevel.create().listen(this) { value ->
            Timber.d("FlightControllerKey.KeyGPSSignalLevel $value")
            aircraftState.gpsSignalLevel = value?.convertToAppFormat()
        }
        FlightControllerKey.KeyCompassHeading.create().listen(this) { value ->
            aircraftState.aircraftHeadDirection = value?.toInt() ?: 0
        }
        FlightControllerKey.KeyUltrasonicHeight.create().listen(this) { value ->
            Timber.d("FlightControllerKey.KeyUltrasonicHeight $value")
            // Mirrors the poller's branch and also stamps the time that pauses direct ultrasonic
            // polling.
            if (value != null) {
                aircraftState.isUltrasonicBeingUsed = true
                aircraftState.ultrasonicHeightInMeters = value * ONE_DECIMETRE_TO_METER
            } else {
                aircraftState.isUltrasonicBeingUsed = false
                aircraftState.ultrasonicHeightInMeters = 0f
            }
            keyUltrasonicHeightLastTime = System.currentTimeMillis()
        }
        FlightControllerKey.KeyIsSeriousLowBatteryWarning.create().listen(this) { value ->
            Timber.d("FlightControllerKey.KeyIsSeriousLowBatteryWarning $value")
            // Backs isLowerThanSeriousBatteryWarningThreshold; null counts as no warning.
            _isLowerThanSeriousBatteryWarningThreshold = value ?: false
        }
        FlightControllerKey.KeyLowBatteryRTHInfo.create().listen(this) { value ->
            Timber.d("FlightControllerKey.KeyLowBatteryRTHInfo $value")
            // A null value keeps the last battery percentage but clears the remaining flight time.
            if (value != null) {
                this@FlightControllerModuleImpl._batteryPercentageNeededToGoHome =
                    value.batteryPercentNeededToGoHome
            }
            if (value != null) {
                aircraftState.remainingFlightTime = value.remainingFlightTime
            } else {
                aircraftState.remainingFlightTime = null
            }
        }
        // These listeners only log their values and change no state.
        FlightControllerKey.KeyBatteryPercentNeededToGoHome.create().listen(this) { value ->
            Timber.d("FlightControllerKey.KeyBatteryPercentNeededToGoHome $value")
        }
        FlightControllerKey.KeyBatteryThresholdBehavior.create().listen(this) { value ->
            Timber.d("FlightControllerKey.KeyBatteryThresholdBehavior $value")
        }
        // Registers another listener on KeyLowBatteryRTHInfo that only logs; the listener above is
        // the one that updates state.
        FlightControllerKey.KeyLowBatteryRTHInfo.create().listen(this) { value ->
            Timber.d("FlightControllerKey.KeyLowBatteryRTHInfo $value")
        }
        // These settings are written once, when the module is constructed; no completion handlers
        // are passed, so this class does not check whether each write succeeded.
        FlightControllerKey.KeyDistanceLimitEnabled.create().set(false)
        // enable RTH when low battery
        FlightControllerKey.KeyLowBatteryRTHEnabled.create().set(true)
        // With GOHOME as the failsafe action, the aircraft returns home when it loses the
        // controller link.
        FlightControllerKey.KeyFailsafeAction.create().set(FailsafeAction.GOHOME)
        // Return height and ceiling come from Constants, so changing them there changes what every
        // new module writes.
        FlightControllerKey.KeyGoHomeHeight.create().set(Constants.GO_HOME_HEIGHT_IN_METERS)
        FlightControllerKey.KeyHeightLimit.create().set(Constants.MAX_FLIGHT_HEIGHT)
        FlightControllerKey.KeyCoordinatedTurnEnabled.create().set(false)
        FlightControllerKey.KeyFCYawRateInNormal.create().set(1)
        FlightControllerKey.KeyGentleModeYawExp.create().set(0.1)
        FlightControllerKey.KeyNormalModeYawExp.create().set(0.1)
        // Asynchronous read; serialNumber is assigned only when the callback runs.
        FlightControllerKey.KeySerialNumber.create().get({ s ->
            serialNumber = s
        })
        // The home point is set only if the drone already has a takeoff location when this module
        // is built, and only latitude and longitude are passed.
        drone.takeoffLocation?.let { myLatLng ->
            FlightControllerKey.KeyHomeLocation.create()
                .set(LocationCoordinate2D(myLatLng.latitude, myLatLng.longitude))
        }
        FlightControllerKey.KeyTerrainFollowModeEnabled.create().listen(this, false) { value ->
            Timber.d("FlightControllerKey.KeyTerrainFollowModeEnabled $value")
        }
        FlightControllerKey.KeyAutoRTHReason.create().listen(this, false) { value ->
            Timber.d("FlightControllerKey.KeyAutoRTHReason $value")
        }
        // A missing wind speed is stored as 0, and a missing direction as UNKNOWN.
        FlightControllerKey.KeyWindSpeed.create().listen(this, false) { value ->
            aircraftState.windSpeed = value ?: 0
        }
        FlightControllerKey.KeyWindDirection.create().listen(this, false) { value ->
            aircraftState.windDirection =
                value?.toAppWindDirection() ?: com.lanvatro.sky.mission_execution.data.WindDirection.UNKNOWN
        }
        FlightControllerKey.KeyWindWarning.create().listen(this, false) { value ->
            Timber.d("FlightControllerKey.KeyWindWarning $value")
        }
        FlightControllerKey.KeyFirmwareVersion.create().listen(this, false) { value ->
            Timber.d("FlightControllerKey.KeyFirmwareVersion $value")
        }
        FlightControllerKey.KeyGoHomeStatus.create().listen(this, false) { value ->
            Timber.d("FlightControllerKey.KeyGoHomeStatus $value")
        }
        // The four stick listeners only log positions; stick input does not feed the aircraft
        // state.
        RemoteControllerKey.KeyStickLeftVertical.create().listen(this, false) { value ->
            Timber.d("RemoteControllerKey.KeyStickLeftVertical $value")
        }
        RemoteControllerKey.KeyStickRightVertical.create().listen(this, false) { value ->
            Timber.d("RemoteControllerKey.KeyStickRightVertical $value")
        }
        RemoteControllerKey.KeyStickRightHorizontal.create().listen(this, false) { value ->
            Timber.d("RemoteControllerKey.KeyStickRightHorizontal $value")
        }
        RemoteControllerKey.KeyStickLeftHorizontal.create().listen(this, false) { value ->
            Timber.d("RemoteControllerKey.KeyStickLeftHorizontal $value")
        }

        // Only logs virtual-stick changes; release() clears this listener.
        VirtualStickManager.getInstance().setVirtualStickStateListener(object : VirtualStickStateListener {
            override fun onVirtualStickStateUpdate(p0: VirtualStickState?) {
                    Timber.d("onVirtualStickStateUpdate $p0")
            }

            override fun onVirtualStickAdvancedModeEnabledChange(enabled: Boolean) {
                Timber.d("onVirtualStickAdvancedModeEnabledChange $enabled")
            }
        })
    }

    /**
     * The callback gets null once the aircraft accepts the take-off, or the error.
     */
    override fun startTakeoffProcedure(callback: CompletionCallback<DroneError>?) {
        Timber.d("startTakeoffProcedure()")
        // Reports only whether the aircraft accepted the command: the callback gets null on
        // success or the mapped DroneError, not a signal that takeoff has finished.
        KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartTakeoff),
            object : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
                override fun onSuccess(result: EmptyMsg?) {
                    callback?.onResult(null)
                }

                override fun onFailure(error: IDJIError) {
                    Timber.e("KeyStartTakeoff onFailure")
                    callback?.onResult(error.toDroneError())
                }
            })
    }

    override fun stopGoHome() {
        // Fire-and-forget: success and failure are only logged, and callers get no result.
        FlightControllerKey.KeyStopGoHome.create().action(EmptyMsg(),
            {
                Timber.d("KeyStopGoHome success")
            },
            { error ->
                Timber.e("KeyStopGoHome onFailure $error")
            })
    }

    /**
     * As with takeoff, the callback gets null once the aircraft accepts the command, or the error.
     */
    override fun goHome(callback: CompletionCallback<DroneError>?) {
        Timber.d("goHome()")
        // isGoingHome in the aircraft state changes only when KeyFlightMode later reports GO_HOME,
        // not when this call succeeds.
        KeyManager.getInstance().performAction(KeyTools.createKey(FlightControllerKey.KeyStartGoHome), object :
            CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
            override fun onSuccess(result: EmptyMsg?) {
                Timber.d("KeyStartGoHome success")
                callback?.onResult(null)
            }

            override fun onFailure(error: IDJIError) {
                Timber.e("KeyStartGoHome onFailure")
                callback?.onResult(error.toDroneError())
            }
        })
    }

    override fun startGoHome() {
        // Passes no callback, so the outcome is only logged by goHome.
        goHome()
    }

    /**
     * Advanced mode is switched on before virtual stick is enabled. The call suspends until the
     * SDK answers and throws NewDJIErrorException on failure, and it is not cancellable while
     * waiting.
     */
    override suspend fun enableVirtualStickModeSuspend() {
        Timber.d("enableVirtualStickModeSuspend()")
        VirtualStickManager.getInstance().apply {
            setVirtualStickAdvancedModeEnabled(true)
            suspendCoroutine<Unit> { continuation ->
                enableVirtualStick(object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(error: IDJIError) {
                        continuation.resumeWithException(NewDJIErrorException(error))
                    }
                })
            }
        }
    }

    /**
     * Reverse of enabling: advanced mode is switched off first, then the call suspends until
     * disableVirtualStick reports and throws NewDJIErrorException on failure.
     */
    override suspend fun disableVirtualStickModeSuspend() {
        Timber.d("disableVirtualStickModeSuspend()")
        VirtualStickManager.getInstance().apply {
            setVirtualStickAdvancedModeEnabled(false)
            suspendCoroutine<Unit> { continuation ->
                disableVirtualStick(object : CommonCallbacks.CompletionCallback {
                    override fun onSuccess() {
                        continuation.resume(Unit)
                    }

                    override fun onFailure(error: IDJIError) {
                        continuation.resumeWithException(NewDJIErrorException(error))
                    }
                })
            }
        }
    }

    override fun disableVirtualStickMode() {
        Timber.d("disableVirtualStickMode()")
        // Non-suspending variant that leaves advanced mode unchanged and only logs the result.
        VirtualStickManager.getInstance().disableVirtualStick(object : CommonCallbacks.CompletionCallback {
            override fun onSuccess() {
                Timber.d("disableVirtualStick success")
            }

            override fun onFailure(error: IDJIError) {
                Timber.e("disableVirtualStick onFailure $error")
            }
        })
    }

    override fun updateSpeed(speed: Float) {
        // Only stores the value in roll; nothing reaches the aircraft until a send method runs.
        virtualStickAdvancedParam.roll = speed.toDouble()
    }

    override fun updateDirection(direction: Float) {
        // In ANGLE yaw mode this value is a target heading angle, not a turn rate.
        virtualStickAdvancedParam.yaw = direction.toDouble()
    }

    override fun updateVerticalSpeed(speed: Float) {
        virtualStickAdvancedParam.verticalThrottle = speed.toDouble()
    }

    override fun updateDirectionAndGroundSpeed(direction: Float, speed: Float) {
        // Sets both axes at once so a following send carries a matching heading and speed.
        virtualStickAdvancedParam.yaw = direction.toDouble()
        virtualStickAdvancedParam.roll = speed.toDouble()
    }

    override fun sendVirtualStickFlightControlData(callback: CompletionCallback<DroneError>?) {
        Timber.d("sendVirtualStickFlightControlData()")
        // Sends whatever the shared parameter object holds at this moment, including values left
        // over from earlier update calls.
        VirtualStickManager.getInstance().sendVirtualStickAdvancedParam(virtualStickAdvancedParam)
    }

    override suspend fun sendVirtualStickFlightControlDataSuspend() {
        // Makes the same non-blocking send as the callback version, with no waiting for an
        // acknowledgement.
        VirtualStickManager.getInstance().sendVirtualStickAdvancedParam(virtualStickAdvancedParam)
    }

    override val isConnected: Boolean
        get() = isFlightControllerConnected

    fun release() {
        // Removes every key listener registered with this instance as holder, then the
        // virtual-stick listeners, then stops publishing. It cancels the poller and the whole
        // scope, so the instance cannot be restarted afterwards.
        KeyManager.getInstance().cancelListen(this)
        VirtualStickManager.getInstance().clearAllVirtualStickStateListener()
        stateCallback = null
        job?.cancel()
        cancel()
    }

}
