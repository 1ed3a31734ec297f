/*
 * Wraps an IDJIError in a NewDJIErrorException through the exception's constructor; as a function
 * object it can be handed to callers directly.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException
import dji.v5.common.error.IDJIError

object CurrentFlatModeRangeErrorMapper : (IDJIError) -> NewDJIErrorException {
	override fun invoke(it: IDJIError): NewDJIErrorException {
		return NewDJIErrorException(it)
	}
}
