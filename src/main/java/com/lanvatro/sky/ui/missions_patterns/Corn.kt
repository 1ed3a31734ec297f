/*
 * Declares the corn crop option with its title key and icon.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object Corn : Crop("crop_corn", R.drawable.ic_corn)
