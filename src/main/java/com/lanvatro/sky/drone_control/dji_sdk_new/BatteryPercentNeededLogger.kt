/*
 * Logs each received battery-percent-needed-to-go-home value at debug level, null included.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import timber.log.Timber

internal object BatteryPercentNeededLogger : (Int?) -> Unit {
    override fun invoke(value: Int?) {
        Timber.d("FlightControllerKey.KeyBatteryPercentNeededToGoHome $value")
    }
}
