/*
 * Singleton Pattern created from its key string and a drawable resource.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object Scouting : Pattern("scouting", R.drawable.ic_pattern_scouting_2)
