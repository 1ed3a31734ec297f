package com.lanvatro.sky.ui.precheck

/**
 * Visibility state where only the rotate-vertically layout is shown.
 */
object VERTICALLY : CompassCalibrationViewsVisibility(
    rotateVerticallyLayout = true
)
