/*
 * Singleton Crop built from a key string and a drawable resource.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object Potato : Crop("crop_potato", R.drawable.ic_potoato)
