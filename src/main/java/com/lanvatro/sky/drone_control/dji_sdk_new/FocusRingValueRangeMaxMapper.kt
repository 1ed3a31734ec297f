/*
 * Stateless function object that wraps a DJI error in a NewDJIErrorException and returns it
 * without throwing.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError

object FocusRingValueRangeMaxMapper : (IDJIError) -> NewDJIErrorException {
    override fun invoke(error: IDJIError) = NewDJIErrorException(error)
}
