/*
 * Gimbal control; zeroing has a callback form with a nullable DroneError and a suspend form.
 */
package com.lanvatro.sky.drone_control.drone

interface GimbalModule {
    fun setGimbalTo0Degrees(callback: (DroneError?) -> Unit)
    suspend fun setGimbalTo0Degrees()
    suspend fun pointGimbalToTheGround()
    fun release()
    suspend fun getGimbalAttitude(): GimbalAttitude
}
