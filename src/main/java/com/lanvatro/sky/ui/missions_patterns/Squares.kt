/*
 * Singleton Pattern with its own key string and drawable resource.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object Squares : Pattern("square_scout", R.drawable.ic_pattern_squares_2)
