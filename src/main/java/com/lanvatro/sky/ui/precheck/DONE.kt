/*
 * Singleton visibility state showing only the done layout.
 */
package com.lanvatro.sky.ui.precheck

object DONE: CompassCalibrationViewsVisibility(
        doneLayout = true
)
