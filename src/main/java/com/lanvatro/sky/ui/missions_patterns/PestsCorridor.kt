/*
 * Singleton ScoutPrefer option with its title key, subtitle key and icon, marked not recommended.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object PestsCorridor : ScoutPrefer("pests_corridor_validation", "validate_presence_of_pests", R.drawable.ic_pests_corridor_validation, false)
