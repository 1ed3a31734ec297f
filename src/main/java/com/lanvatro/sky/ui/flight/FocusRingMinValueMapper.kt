/*
 * Wraps each IDJIError it receives in a new NewDJIErrorException, so callers get an exception
 * rather than the raw SDK error.
 */
package com.lanvatro.sky.ui.flight

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException

import dji.v5.common.error.IDJIError

private object FocusRingMinValueMapper: (IDJIError) -> NewDJIErrorException {
    override fun invoke(it: IDJIError): NewDJIErrorException = NewDJIErrorException(it)
}
