/*
 * Wraps an SDK IDJIError in a NewDJIErrorException, as a singleton usable as an (IDJIError) ->
 * NewDJIErrorException function.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException

import dji.v5.common.error.IDJIError

internal object ShutterSpeedRangeErrorMapper: (IDJIError) -> NewDJIErrorException {
    override fun invoke(it: IDJIError): NewDJIErrorException = NewDJIErrorException(it)
}
