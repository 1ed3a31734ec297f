/*
 * Pairs an angle with its distances and maximum intersection count.
 */
package com.lanvatro.sky.algorithms

data class AngleDistances(
    var angle: Int, var distances: MutableList<Double>,
    var maxIntersections: Int

)
