/*
 * Logs every landing-confirmation-needed value and, only when it is true, posts
 * LandingConfirmationNeededEvent on the default EventBus carrying ConfirmLandingAction for a
 * subscriber to run.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.LandingConfirmationNeededEvent

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

internal object LandingConfirmationHandler : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        Timber.d("FlightControllerKey.KeyIsLandingConfirmationNeeded $value")
        if (value == true) {
            EventBus.getDefault().post(LandingConfirmationNeededEvent(ConfirmLandingAction))
        }
    }
}
