/*
 * Drone camera models read through CameraModule.droneCameraType, plus UNKNOWN.
 */
package com.lanvatro.sky.drone_control.drone

enum class DroneCameraType {
    MAVIC_MINI_2,
    MAVIC_AIR_2S,
    MAVIC_3,
    M3E,
    M3T,
    M3M,
    UNKNOWN
}
