/*
 * Mutable gimbal orientation, returned by GimbalModule.getGimbalAttitude.
 */
package com.lanvatro.sky.drone_control.drone

data class GimbalAttitude(
    var pitch: Double,
    var roll: Double,
    var yaw: Double
)
