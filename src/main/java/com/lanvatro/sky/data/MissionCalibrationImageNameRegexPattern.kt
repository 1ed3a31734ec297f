/*
 * Compiles a new pattern on each call, capturing the prefix, number and extension of calibration
 * image names.
 */
package com.lanvatro.sky.data

import java.util.regex.Pattern

object MissionCalibrationImageNameRegexPattern : () -> Pattern {
    override fun invoke(): Pattern =
        Pattern.compile("(calibration_image_)(\\d{1,})(.png)", Pattern.MULTILINE)
}
