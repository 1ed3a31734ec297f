/*
 * Reads the current photo file format from the LEFT_OR_MAIN camera component. It builds that
 * component's photo file format key and suspends in getSuspeded until a value is returned.
 */
package com.lanvatro.sky.ui.flight

import com.lanvatro.sky.helpers.getSuspeded

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.PhotoFileFormat
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create

private suspend fun readPhotoFileFormat(index: Int): PhotoFileFormat {
    val key = CameraKey.KeyPhotoFileFormat.create(ComponentIndexType.LEFT_OR_MAIN)
    return key.getSuspeded()
}
