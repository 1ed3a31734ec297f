/*
 * Declares the linear scouting pattern with its title key and icon.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object Linear : Pattern("linear_scouting", R.drawable.ic_pattern_linear_2)
