/*
 * Declares the full cover scout preference; its second key is small_area.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object FullCover : ScoutPrefer("full_cover", "small_area", R.drawable.ic_full_cover)
