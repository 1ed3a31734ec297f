package com.lanvatro.sky.drone_control.drone

interface CompassModule {
    fun release()
    val isCalibrating: Boolean
    val hasError: Boolean

    /**
     * Null detaches the callback.
     */
    fun setCalibrationStateCallback(callback: ((state: CompassCalibrationState) -> Unit)?)
    /**
     * The callback gets null on success, as with GimbalModule's callback.
     */
    fun startCalibration(callback: (error: DroneError?) -> Unit)
    fun stopCalibration(callback: (error: DroneError?) -> Unit)
}
