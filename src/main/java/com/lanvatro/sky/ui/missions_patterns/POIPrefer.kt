/*
 * Scout preference that leads to the POI pattern for every supported target.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object POIPrefer : ScoutPrefer(
    subtitleKey = "poi_prefer",
    titleKey = "points_of_interests",
    image = R.drawable.ic_pattern_poi_2
)
