/*
 * Sealed base for field size options: a display title, drawable id and unit label.
 */
package com.lanvatro.sky.ui.missions_patterns

sealed class FieldSize(var title:String,var image: Int,var unitText:String)
