/*
 * A singleton visibility state in which only the calibrate layout shows.
 */
package com.lanvatro.sky.ui.precheck

object CALIBRATE: CompassCalibrationViewsVisibility(
        calibrateLayout = true
)
