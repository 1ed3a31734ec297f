/*
 * Singleton ScoutPrefer option with its own keys and icon, marked not recommended.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object ScouterWay : ScoutPrefer("scouter_way", "more_images", R.drawable.ic_scouter_way, false)
