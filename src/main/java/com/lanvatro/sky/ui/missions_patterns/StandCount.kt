/*
 * Singleton Target object built from its title key and a drawable resource.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object StandCount : Target("stand_count", R.drawable.ic_plant)
