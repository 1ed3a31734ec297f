/*
 * Reads the current shutter speed from the LEFT_OR_MAIN camera component. It builds that
 * component's shutter speed key and suspends in getSuspeded until a value is returned.
 */
package com.lanvatro.sky.ui.flight

import com.lanvatro.sky.helpers.getSuspeded

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create

private suspend fun readShutterSpeed(index: Int): CameraShutterSpeed {
    val key = CameraKey.KeyShutterSpeed.create(ComponentIndexType.LEFT_OR_MAIN)
    return key.getSuspeded()
}
