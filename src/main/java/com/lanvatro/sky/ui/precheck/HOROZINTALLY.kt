/*
 * Singleton visibility state showing only the horizontal rotation layout.
 */
package com.lanvatro.sky.ui.precheck

object HOROZINTALLY: CompassCalibrationViewsVisibility(
        rotateHorizontallyLayout = true
)
