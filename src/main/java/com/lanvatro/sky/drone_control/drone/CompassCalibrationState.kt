/*
 * Calibration stages and outcomes passed to CompassModule's calibration state callback.
 */
package com.lanvatro.sky.drone_control.drone

enum class CompassCalibrationState {
    NOT_CALIBRATING,
    HORIZONTAL,
    VERTICAL,
    SUCCESSFUL,
    FAILED,
    UNKNOWN
}
