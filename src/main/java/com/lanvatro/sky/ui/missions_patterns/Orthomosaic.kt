/*
 * Orthomosaic target; choosing it emits Mapping at drone height 100 directly.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object Orthomosaic : Target(
    titleKey = "orthomosaic",
    image = R.drawable.ic_map_ortho
)
