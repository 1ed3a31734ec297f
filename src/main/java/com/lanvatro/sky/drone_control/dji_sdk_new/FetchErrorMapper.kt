/*
 * Converts an SDK error into NewDJIErrorException and records the current time in milliseconds on
 * the owner's errorFetchingTime before returning it.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException

import dji.v5.common.error.IDJIError

internal class FetchErrorMapper(private val owner: FlightControllerModuleImpl) : (IDJIError) -> NewDJIErrorException {
    override fun invoke(error: IDJIError): NewDJIErrorException {
        owner.errorFetchingTime = System.currentTimeMillis()
        return NewDJIErrorException(error)
    }
}
