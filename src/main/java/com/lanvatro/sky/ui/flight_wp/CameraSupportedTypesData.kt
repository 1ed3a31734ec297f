/*
 * Pairs the camera types the drone reports with its currently selected type.
 */
package com.lanvatro.sky.ui.flight_wp

import com.lanvatro.sky.drone_control.drone.CameraTypes

data class CameraSupportedTypesData(
    var cameraSupportedTypesList: List<CameraTypes>,
    var selected: CameraTypes
)
