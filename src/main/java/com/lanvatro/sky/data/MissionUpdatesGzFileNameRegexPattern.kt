/*
 * Compiles a new pattern on each call for gzipped mission update file names, capturing the prefix,
 * two numbers, the separator and the extension.
 */
package com.lanvatro.sky.data

import java.util.regex.Pattern

object MissionUpdatesGzFileNameRegexPattern : () -> Pattern {
    override fun invoke(): Pattern =
        Pattern.compile("(mission_updates_)(\\d{1,})(_)(\\d{1,})(.json.gz)", Pattern.MULTILINE)
}
