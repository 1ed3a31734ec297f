/*
 * Logs each received wind warning value at debug level under the wind direction label.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.value.flightcontroller.WindWarning

import timber.log.Timber

internal object WindWarningLogger : (WindWarning?) -> Unit {
    override fun invoke(value: WindWarning?) {
        Timber.d("KeyWindDirection=$value")
    }
}
