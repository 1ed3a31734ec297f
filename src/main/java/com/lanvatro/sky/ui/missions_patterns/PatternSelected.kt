/*
 * Pairs a chosen Pattern with its settings, which default to an all-null PatternConfig.
 */
package com.lanvatro.sky.ui.missions_patterns

data class PatternSelected (
    var pattern: Pattern,
    var patternConfig: PatternConfig = PatternConfig()
)
