/*
 * Maps an SDK error to NewDJIErrorException and, as a side effect, stamps the owner's
 * errorFetchingTime with the current wall-clock time in milliseconds.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.NewDJIErrorException

import dji.v5.common.error.IDJIError

internal class AircraftLocationErrorMapper(private val owner: FlightControllerModuleImpl) : (IDJIError) -> NewDJIErrorException {
    override fun invoke(error: IDJIError): NewDJIErrorException {
        owner.errorFetchingTime = System.currentTimeMillis()
        return NewDJIErrorException(error)
    }
}
