/*
 * Sealed base for target choices, each holding a title key and a drawable id.
 */
package com.lanvatro.sky.ui.missions_patterns

sealed class Target(var titleKey: String, var image: Int)
