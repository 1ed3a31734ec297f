package com.lanvatro.sky.ui.precheck

/**
 * Shared visibility state with vertical finish-taking shown; other flags keep base defaults.
 */
object VERTICALLY : CompassCalibrationViewsVisibility(
    needVerticallyFinishTaking = true
)
