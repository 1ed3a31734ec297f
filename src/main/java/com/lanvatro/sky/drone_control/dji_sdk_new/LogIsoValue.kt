/*
 * Reads the ISO key of the main camera and logs the result; any exception is logged instead of
 * being thrown to the caller.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.helpers.getSuspededOrNull
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create
import timber.log.Timber

suspend fun logISOValue() {
    try {
        Timber.d("iso value: " + CameraKey.KeyISO.create(ComponentIndexType.LEFT_OR_MAIN).getSuspededOrNull())
    } catch (e: Exception) {
        Timber.e(e)
    }
}
