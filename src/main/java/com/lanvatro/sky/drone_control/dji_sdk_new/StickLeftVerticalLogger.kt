/*
 * Logs each received left stick vertical value at debug level.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import timber.log.Timber

internal object StickLeftVerticalLogger : (Int?) -> Unit {
    override fun invoke(value: Int?) {
        Timber.d("KeyStickLeftVertical=$value")
    }
}
