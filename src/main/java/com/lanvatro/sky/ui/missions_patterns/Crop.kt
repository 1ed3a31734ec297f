/*
 * Sealed base for crop options, each holding a title key and drawable id.
 */
package com.lanvatro.sky.ui.missions_patterns

sealed class Crop(var titleKey: String, var image: Int)
