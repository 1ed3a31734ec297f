package com.lanvatro.sky.drone_control.drone

interface FlightControllerModule {

    val isFlying: Boolean
    /**
     * It is mutable and nullable, unlike the other state members.
     */
    var serialNumber: String?
    val isConnected: Boolean

    /**
     * Take off the drone
     * @param callback with the [DroneError] if error occurred
     */
    fun startTakeoffProcedure(callback: CompletionCallback<DroneError>? = null)

    /**
     * Go home with the drone
     * @param callback with the [DroneError] if error occurred
     */
    fun goHome(callback: CompletionCallback<DroneError>? = null)

    /**
     * Start going home, the same as goHome without a callback
     */
    fun startGoHome()
    val batteryPercentageNeededToGoHome: Int
    val isLowerThanSeriousBatteryWarningThreshold: Boolean
    /**
     * Unlike goHome, this takes no callback.
     */
    fun stopGoHome()
    fun beepESC()

    /**
     * Disable the virtual stick mode
     */
    fun disableVirtualStickMode()
    /**
     * Disable the virtual stick mode
     */
    suspend fun disableVirtualStickModeSuspend()

    /**
     * Enable the virtual stick mode
     */
    suspend fun enableVirtualStickModeSuspend()
    /**
     * This is the suspend counterpart of sendVirtualStickFlightControlData, which takes an
     * optional callback instead.
     */
    suspend fun sendVirtualStickFlightControlDataSuspend()

    /**
     * Update the vertical speed of the virtual stick mode
     */
    fun updateVerticalSpeed(speed: Float)

    /**
     * Update the direction of the virtual stick mode
     */
    fun updateDirection(direction: Float)

    /**
     * Update the speed of the virtual stick mode
     */
    fun updateSpeed(speed: Float)

    /**
     * It sets both values in one call instead of calling updateDirection and then updateSpeed.
     */
    fun updateDirectionAndGroundSpeed(direction: Float, speed: Float)

    /**
     * The callback defaults to null, so callers may omit it.
     */
    fun sendVirtualStickFlightControlData(callback: CompletionCallback<DroneError>? = null)

}
