/*
 * Wraps an SDK error in NewDJIErrorException and, before returning it, updates the owner's
 * errorFetchingTime to the current time in epoch milliseconds.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException

import dji.v5.common.error.IDJIError

internal class UltrasonicErrorMapper(private val owner: FlightControllerModuleImpl) : (IDJIError) -> NewDJIErrorException {
    override fun invoke(error: IDJIError): NewDJIErrorException {
        owner.errorFetchingTime = System.currentTimeMillis()
        return NewDJIErrorException(error)
    }
}
