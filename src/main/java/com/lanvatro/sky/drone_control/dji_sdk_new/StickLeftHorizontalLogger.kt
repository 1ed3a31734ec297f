/*
 * Logs each received left stick horizontal value at debug level, null included.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import timber.log.Timber

internal object StickLeftHorizontalLogger : (Int?) -> Unit {
    override fun invoke(value: Int?) {
        Timber.d("KeyStickLeftHorizontal=$value")
    }
}
