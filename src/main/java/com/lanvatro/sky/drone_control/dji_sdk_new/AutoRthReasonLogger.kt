/*
 * Writes each received auto return-to-home reason to the debug log, printing null as is.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.value.flightcontroller.FCAutoRTHReason

import timber.log.Timber

internal object AutoRthReasonLogger : (FCAutoRTHReason?) -> Unit {
    override fun invoke(value: FCAutoRTHReason?) {
        Timber.d("KeyAutoRTHReason=$value")
    }
}
