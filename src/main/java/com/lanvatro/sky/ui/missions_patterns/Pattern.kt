/*
 * Sealed base for patterns, each with a title key and a drawable resource id.
 */
package com.lanvatro.sky.ui.missions_patterns

sealed class Pattern(
    var titleKey: String,
    var image: Int
)
