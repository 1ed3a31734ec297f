/*
 * Turns the ESC beep on for about one second and then off, swallowing any exception from the SDK
 * calls so that only coroutine cancellation escapes to the caller.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.v5.et.create
import dji.v5.et.set

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

import timber.log.Timber

internal suspend fun runEscBeep() {
    Timber.d("runESCBeep")
    try {
        FlightControllerKey.KeyESCBeepEnabled.create().set(true)
        delay(1000)
    } catch (e: Exception) {
        // A failed enable or wait still attempts the disable before returning.
        try {
            FlightControllerKey.KeyESCBeepEnabled.create().set(false)
        } catch (e2: Exception) {
        }
        // Cancellation is rethrown only after the disable attempt, so the beep is still switched
        // off when the caller is cancelled.
        if (e is CancellationException) throw e
        return
    }
    try {
        FlightControllerKey.KeyESCBeepEnabled.create().set(false)
    } catch (e: Exception) {
    }
}
