/*
 * ScoutPrefer option passed true for isRecommended; it uses the same drawable as Squares.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object Statistically : ScoutPrefer("statistically", "larger_area", R.drawable.ic_pattern_squares_2, true)
