/*
 * Sealed base for scouting-preference options, each carrying string keys, a drawable and a
 * recommended flag that defaults to false.
 */
package com.lanvatro.sky.ui.missions_patterns

sealed class ScoutPrefer (var titleKey: String, var subtitleKey: String, var image: Int, var isRecommended: Boolean = false)
