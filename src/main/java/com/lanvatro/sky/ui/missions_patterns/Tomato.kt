/*
 * Singleton Crop defined by its key string and a drawable resource.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object Tomato : Crop("crop_tomato", R.drawable.ic_tomato)
