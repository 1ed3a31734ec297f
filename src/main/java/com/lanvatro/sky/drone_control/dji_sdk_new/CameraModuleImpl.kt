package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.DroneCameraType
import dji.sdk.keyvalue.value.camera.CameraType

/**
 * Camera types not listed here map to UNKNOWN, so each newly supported model needs its own branch.
 */
fun CameraType.toMSD5DroneCameraType(): DroneCameraType {
    return when (this) {
        CameraType.M3M -> DroneCameraType.M3M
        CameraType.M3E -> DroneCameraType.M3E
        CameraType.MAVIC_3 -> DroneCameraType.MAVIC_3
        CameraType.MAVIC_MINI_2 -> DroneCameraType.MAVIC_MINI_2
        CameraType.MAVIC_AIR_2S -> DroneCameraType.MAVIC_AIR_2S
        else -> DroneCameraType.UNKNOWN
    }
}
