package com.lanvatro.sky.algorithms

/**
 * Shortest route (path) between set of [Point2], that represents POIs or regular [Point2]s
 *
 */
class PointsRoute(

    val points: List<Point2>,

    /**
     * Total distance between all points in this route
     */
    val distance: Double
)
