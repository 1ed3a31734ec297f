/*
 * Declares the two pattern modes, mapping and scouting.
 */
package com.lanvatro.sky.algorithms

enum class PatternMode {
    mapping, scouting
}
