/*
 * Logs each low-battery return-to-home info value at debug level, printing the value through its
 * string form.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.value.flightcontroller.LowBatteryRTHInfo

import timber.log.Timber

internal object LowBatteryRthInfoLogger : (LowBatteryRTHInfo?) -> Unit {
    override fun invoke(value: LowBatteryRTHInfo?) {
        Timber.d("FlightControllerKey.KeyLowBatteryRTHInfo $value")
    }
}
