package com.lanvatro.sky.ui.flight_wp

import com.lanvatro.sky.helpers.getSuspeded
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create

// The attempt index is accepted so this fits a suspend (Int) -> T callback; it is not used.
suspend fun readAperture(attempt: Int): CameraAperture {
    // Always queries the LEFT_OR_MAIN camera index, whatever attempt value is passed in.
    return CameraKey.KeyAperture.create(ComponentIndexType.LEFT_OR_MAIN).getSuspeded()
}
