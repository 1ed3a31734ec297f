/*
 * Compiles a new pattern on each call for mission update JSON file names, capturing the prefix,
 * two numbers, the separator and the extension.
 */
package com.lanvatro.sky.data

import java.util.regex.Pattern

object MissionUpdatesFileNameRegexPattern : () -> Pattern {
    override fun invoke(): Pattern =
        Pattern.compile("(mission_updates_)(\\d{1,})(_)(\\d{1,})(.json)", Pattern.MULTILINE)
}
