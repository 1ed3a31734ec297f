/*
 * ScoutPrefer option that reuses PestsCorridor's drawable, with its own keys, marked not
 * recommended.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object ToCoverMore : ScoutPrefer("to_cover_more", "to_cover_more_subtitle", R.drawable.ic_pests_corridor_validation, false)
