package com.lanvatro.sky.ui.flight_wp

import com.lanvatro.sky.helpers.getSuspeded
import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.PhotoFileFormat
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create

// The attempt index is accepted so this fits a suspend (Int) -> T callback; it is not used.
suspend fun readPhotoFileFormat(attempt: Int): PhotoFileFormat {
    // Always reads the LEFT_OR_MAIN camera's format, so every attempt queries the same camera.
    return CameraKey.KeyPhotoFileFormat.create(ComponentIndexType.LEFT_OR_MAIN).getSuspeded()
}
