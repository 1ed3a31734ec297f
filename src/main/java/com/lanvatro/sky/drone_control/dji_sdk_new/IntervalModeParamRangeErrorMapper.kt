/*
 * Maps an SDK IDJIError to a NewDJIErrorException by plain wrapping, as an (IDJIError) ->
 * NewDJIErrorException function object.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException

import dji.v5.common.error.IDJIError

internal object IntervalModeParamRangeErrorMapper: (IDJIError) -> NewDJIErrorException {
    override fun invoke(it: IDJIError): NewDJIErrorException = NewDJIErrorException(it)
}
