/*
 * Singleton Crop, separate from Potato, with its own key and drawable.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object PotatoCrop : Crop("crop_potato_crop", R.drawable.ic_potoato_crop)
