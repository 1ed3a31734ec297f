/*
 * Field size option titled 0-5 with hectares as its unit and its own icon.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object FieldSize0to5 : FieldSize("0-5",R.drawable.ic_field_size_0_5,"hectares")
