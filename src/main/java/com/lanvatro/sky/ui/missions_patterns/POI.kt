/*
 * Points-of-interest pattern, emitted for POIPrefer under every target that has a scout step.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object POI : Pattern(
    titleKey = "poi_title",
    image = R.drawable.ic_pattern_poi_2
)
