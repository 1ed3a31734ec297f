/*
 * Groups a line with its right and left side segments; copy() builds a new instance from each
 * segment's copy().
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.LineSegment

data class CorridorSideLines(
    var line: LineSegment,
    var right: LineSegment,
    var left: LineSegment
) {
    fun copy(): CorridorSideLines {
        return CorridorSideLines(
            line = line.copy(),
            right = right.copy(),
            left = left.copy()
        )
    }
}
