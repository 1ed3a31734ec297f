package com.lanvatro.sky.ui.flight_wp

import com.lanvatro.sky.helpers.getSuspeded
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create

// The attempt index is accepted so this fits a suspend (Int) -> T callback; it is not used.
suspend fun readShutterSpeed(attempt: Int): CameraShutterSpeed {
    // Always reads the LEFT_OR_MAIN camera's shutter speed, so every attempt queries the same
    // camera.
    return CameraKey.KeyShutterSpeed.create(ComponentIndexType.LEFT_OR_MAIN).getSuspeded()
}
