/*
 * Field size option titled 10+ with hectares as its unit and its own icon.
 */
package com.lanvatro.sky.ui.missions_patterns

import com.lanvatro.sky.R

object FieldSize10plus : FieldSize("10+",R.drawable.ic_field_size_10_plus,"hectares")
