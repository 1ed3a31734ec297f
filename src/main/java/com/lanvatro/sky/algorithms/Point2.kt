/*
 * Compared by x and y; Point is an alias, not another type.
 */
package com.lanvatro.sky.algorithms

/** A point in the plane, as the route solvers use it. */
data class Point2(val x: Double, val y: Double)

typealias Point = Point2
