/*
 * Holds a list of line segments together with a list of points.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng

data class Grid(var lines: List<LineSegment>, var points: List<MyLatLng>)
