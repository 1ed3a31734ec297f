/*
 * Connects the flight controller's compass keys to the app's CompassModule. The init block
 * subscribes to four keys. Heading, calibrating and error values are cached in fields that the
 * getters read. Each calibration status is translated into the app's state and passed to whichever
 * listener is set at that moment. Start and stop calibration are one-shot actions that report null
 * on success or a wrapped SDK error on failure. Every subscription uses this instance as its
 * holder, so release cancels all of them together.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.CompassCalibrationState
import com.lanvatro.sky.drone_control.drone.CompassModule
import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.sdk.keyvalue.value.flightcontroller.CompassCalibrationState as CalibrationState
import dji.v5.common.callback.CommonCallbacks
import dji.v5.common.error.IDJIError
import dji.v5.manager.KeyManager

class CompassModuleImpl : CompassModule {
    /**
     * Stays null until the first heading update arrives.
     */
    private var compassHeading: Double? = null
    private var isCompassCalibrating: Boolean = false
    private var isCompassHasError: Boolean = false
    private var _calibrationStateListener: ((CompassCalibrationState) -> Unit)? = null


    init {
        KeyManager.getInstance().listen(
            KeyTools.createKey(FlightControllerKey.KeyCompassHeading),
            this
        ) { _, curVal ->
            compassHeading = curVal
        }
        // A null key value is stored as false, so isCalibrating reads false until a real value
        // arrives.
        KeyManager.getInstance().listen(
            KeyTools.createKey(FlightControllerKey.KeyIsCompassCalibrating),
            this
        ) { _, curVal ->
            isCompassCalibrating = curVal ?: false
        }
        KeyManager.getInstance().listen(
            KeyTools.createKey(FlightControllerKey.KeyCompassHasError),
            this
        ) { _, curVal ->
            isCompassHasError = curVal ?: false
        }
        // Only the listener set when a status arrives is called, so a listener set later gets only
        // the next change. Statuses other than the six mapped ones fall into the empty else branch
        // and reach no listener.
        KeyManager.getInstance().listen(
            KeyTools.createKey(FlightControllerKey.KeyCompassCalibrationStatus),
            this
        ) { _, curVal ->
            curVal?.let {
                when (it) {
                    CalibrationState.SUCCEEDED -> _calibrationStateListener?.invoke(
                        CompassCalibrationState.SUCCESSFUL
                    )

                    CalibrationState.FAILED -> _calibrationStateListener?.invoke(
                        CompassCalibrationState.FAILED
                    )

                    CalibrationState.VERTICAL -> _calibrationStateListener?.invoke(
                        CompassCalibrationState.VERTICAL
                    )

                    CalibrationState.HORIZONTAL -> _calibrationStateListener?.invoke(
                        CompassCalibrationState.HORIZONTAL
                    )

                    // IDLE is reported as NOT_CALIBRATING, not as a state of its own.
                    CalibrationState.IDLE ->
                        _calibrationStateListener?.invoke(CompassCalibrationState.NOT_CALIBRATING)

                    CalibrationState.UNKNOWN ->
                        _calibrationStateListener?.invoke(CompassCalibrationState.UNKNOWN)

                    else -> {}
                }
            }
        }
    }

    override val isCalibrating: Boolean
        get() = isCompassCalibrating

    override val hasError: Boolean
        get() = isCompassHasError

    /**
     * The callback gets null once the flight controller accepts the action. On failure it gets the
     * SDK error wrapped in a NewDJIErrorException.
     */
    override fun startCalibration(callback: (DroneError?) -> Unit) {
        KeyManager.getInstance().performAction(
            KeyTools.createKey(FlightControllerKey.KeyStartCompassCalibration),
            EmptyMsg(),
            object : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
                override fun onSuccess(result: EmptyMsg?) {
                    callback(null)
                }

                override fun onFailure(error: IDJIError) {
                    callback(NewDJIErrorException(djiError = error))
                }
            }
        )
    }

    override fun stopCalibration(callback: (DroneError?) -> Unit) {
        KeyManager.getInstance().performAction(
            KeyTools.createKey(FlightControllerKey.KeyStopCompassCalibration),
            EmptyMsg(),
            object : CommonCallbacks.CompletionCallbackWithParam<EmptyMsg> {
                override fun onSuccess(result: EmptyMsg?) {
                    callback(null)
                }

                override fun onFailure(error: IDJIError) {
                    callback(NewDJIErrorException(djiError = error))
                }
            }
        )

    }

    /**
     * Only one listener is held, so setting a new one replaces the previous one, and passing null
     * detaches it.
     */
    override fun setCalibrationStateCallback(callback: ((CompassCalibrationState) -> Unit)?) {
        _calibrationStateListener = callback
    }

    /**
     * Cancels every key listener registered with this instance as holder. After that, the getters
     * keep returning their last cached values.
     */
    override fun release() {
        KeyManager.getInstance().cancelListen(this);
    }
}
