/*
 * Compiles a new pattern on each call, splitting mission JSON file names into prefix, number and
 * extension.
 */
package com.lanvatro.sky.data

import java.util.regex.Pattern

object MissionFileNameRegexPattern : () -> Pattern {
    override fun invoke(): Pattern =
        Pattern.compile("(mission_)(\\d{1,})(.json)", Pattern.MULTILINE)
}
