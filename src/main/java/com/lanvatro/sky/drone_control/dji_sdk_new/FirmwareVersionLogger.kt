/*
 * Writes each received firmware version string to the debug log, null included.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import timber.log.Timber

internal object FirmwareVersionLogger : (String?) -> Unit {
    override fun invoke(value: String?) {
        Timber.d("KeyFirmwareVersion=$value")
    }
}
