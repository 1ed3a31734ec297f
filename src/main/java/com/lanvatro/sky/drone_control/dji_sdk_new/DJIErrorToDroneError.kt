package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.DroneError
import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError

/**
 * The SDK error as the app's DroneError, keeping the original error inside.
 */
fun IDJIError.toDroneError(): DroneError = NewDJIErrorException(this)
