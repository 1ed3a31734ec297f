package com.lanvatro.sky.drone_control.drone

interface CompassModule {
    fun release()
    val isCalibrating: Boolean
    val hasError: Boolean

    fun setCalibrationStateCallback(callback: (state: CompassCalibrationState) -> Unit)
    /**
     * This callback's DroneError is non-null, unlike GimbalModule's callback.
     */
    fun startCalibration(callback: (error: DroneError) -> Unit)
    fun stopCalibration(callback: (error: DroneError) -> Unit)
}
