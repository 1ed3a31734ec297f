/*
 * Declares the canopy coverage target with its key and icon resource.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object CanopyCoverage : Target("canopy_coverage", R.drawable.ic_canopy)
