/*
 * Compiles a new pattern on each call, splitting gzipped mission JSON file names into prefix,
 * number and extension.
 */
package com.lanvatro.sky.data

import java.util.regex.Pattern

object MissionGzFileNameRegexPattern : () -> Pattern {
    override fun invoke(): Pattern =
        Pattern.compile("(mission_)(\\d{1,})(.json.gz)", Pattern.MULTILINE)
}
