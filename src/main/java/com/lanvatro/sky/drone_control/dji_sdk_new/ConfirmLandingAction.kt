/*
 * Triggers the flight controller's confirm-landing key action each time it is invoked, passing an
 * empty message as the action's argument.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.key.FlightControllerKey
import dji.sdk.keyvalue.value.common.EmptyMsg
import dji.v5.et.action
import dji.v5.et.create

internal object ConfirmLandingAction : () -> Unit {
    override fun invoke() {
        FlightControllerKey.KeyConfirmLanding.create().action(EmptyMsg())
    }
}
