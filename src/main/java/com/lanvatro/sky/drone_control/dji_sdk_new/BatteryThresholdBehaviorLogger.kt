/*
 * Logs each battery threshold behavior value it is given at debug level; it keeps no state and
 * returns nothing.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.value.flightcontroller.FCBatteryThresholdBehavior

import timber.log.Timber

internal object BatteryThresholdBehaviorLogger : (FCBatteryThresholdBehavior?) -> Unit {
    override fun invoke(value: FCBatteryThresholdBehavior?) {
        Timber.d("FlightControllerKey.KeyBatteryThresholdBehavior $value")
    }
}
