/*
 * Enumerates the four compass directions, with lowercase constant names.
 */
package com.lanvatro.sky.algorithms

enum class CardinalPoints {
    west, east, north, south
}
