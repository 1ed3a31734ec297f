/*
 * Singleton visibility state showing only the error layout.
 */
package com.lanvatro.sky.ui.precheck

object ERROR: CompassCalibrationViewsVisibility(
        errorLayout = true
)
