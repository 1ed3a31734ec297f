/*
 * Camera types selectable and listed through CameraModule's suspend functions.
 */
package com.lanvatro.sky.drone_control.drone

enum class CameraTypes {
    RGB,
    RGB_AND_NDVI,
    WMV
}
