/*
 * Logs each go-home state value it receives at debug level, without acting on it.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.value.flightcontroller.GoHomeState

import timber.log.Timber

internal object GoHomeStatusLogger : (GoHomeState?) -> Unit {
    override fun invoke(value: GoHomeState?) {
        Timber.d("KeyGoHomeStatus=$value")
    }
}
