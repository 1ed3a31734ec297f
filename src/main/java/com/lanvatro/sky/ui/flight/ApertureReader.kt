/*
 * Reads the current aperture from the LEFT_OR_MAIN camera component. It builds that component's
 * aperture key and suspends in getSuspeded until a value is returned.
 */
package com.lanvatro.sky.ui.flight

import com.lanvatro.sky.helpers.getSuspeded

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create

private suspend fun readAperture(index: Int): CameraAperture {
    val key = CameraKey.KeyAperture.create(ComponentIndexType.LEFT_OR_MAIN)
    return key.getSuspeded()
}
