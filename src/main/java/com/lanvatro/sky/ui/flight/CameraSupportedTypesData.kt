/*
 * Holds the camera types on offer and the one currently chosen.
 */
package com.lanvatro.sky.ui.flight

import com.lanvatro.sky.drone_control.drone.CameraTypes

data class CameraSupportedTypesData(
    var cameraSupportedTypesList: List<CameraTypes>, var selected: CameraTypes
)
