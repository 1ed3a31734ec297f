/*
 * Behaves like the max mapper: a stateless object that wraps any IDJIError in a new
 * NewDJIErrorException.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError

object FocusRingValueRangeMinMapper : (IDJIError) -> NewDJIErrorException {
    override fun invoke(error: IDJIError) = NewDJIErrorException(error)
}
