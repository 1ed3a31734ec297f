/*
 * Declares the dense coverage scout preference with two string keys and an icon.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object DenseCoverage :
    ScoutPrefer("dense_coverage", "dense_coverage_subtitle", R.drawable.ic_densed_coverage)
