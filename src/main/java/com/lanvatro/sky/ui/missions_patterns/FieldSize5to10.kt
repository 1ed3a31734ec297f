/*
 * Field size option titled 5-10 with hectares as its unit and its own icon.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object FieldSize5to10:FieldSize("5-10",R.drawable.ic_field_size_5_10,"hectares")
