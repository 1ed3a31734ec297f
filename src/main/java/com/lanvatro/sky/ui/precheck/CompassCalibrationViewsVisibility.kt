/*
 * Visibility flags for the calibration layouts; subclasses fix which flag is true.
 */
package com.lanvatro.sky.ui.precheck

sealed class CompassCalibrationViewsVisibility(
    var doneLayout: Boolean = false,
    var rotateVerticallyLayout: Boolean = false,
    var rotateHorizontallyLayout: Boolean = false,
    var calibrateLayout: Boolean = false,
    var errorLayout : Boolean = false
)
