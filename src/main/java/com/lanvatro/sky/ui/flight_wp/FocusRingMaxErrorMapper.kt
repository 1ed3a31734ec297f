/*
 * Converts any IDJIError into a NewDJIErrorException by wrapping it, adding no other information.
 */
package com.lanvatro.sky.ui.flight_wp

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError

object FocusRingMaxErrorMapper : (IDJIError) -> NewDJIErrorException {
    override fun invoke(error: IDJIError): NewDJIErrorException {
        return NewDJIErrorException(error)
    }
}
