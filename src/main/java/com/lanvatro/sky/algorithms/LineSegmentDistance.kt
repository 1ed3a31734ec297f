/*
 * Pairs a line segment with a distance value, both mutable.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.LineSegment

data class LineSegmentDistance(var line: LineSegment, var distance: Double)
