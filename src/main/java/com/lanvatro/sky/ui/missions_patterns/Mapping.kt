/*
 * Declares the mapping pattern with its title key and icon resource.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object Mapping : Pattern("mapping", R.drawable.ic_pattern_mapping_2)
