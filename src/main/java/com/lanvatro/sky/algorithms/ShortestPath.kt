/*
 * Picks the cheapest ordering of points by summing the directed distances map over the consecutive
 * pairs of each row from points.permutations(). The first row with the lowest total is kept as a
 * Route2.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.helpers.permutations
import java.util.concurrent.ArrayBlockingQueue
import kotlin.Pair

fun findShortestRoute(points: List<Point>, distances: Map<Pair<Point, Point>, Double>): Route2? {
    val routes = ArrayBlockingQueue<Route2>(10);
    // A row with a missing leg gets this same value, so under the strict < check it never wins; if
    // every row has one, null is returned.
    var minDist: Double = Int.MAX_VALUE.toDouble()
    var bestRoute: Route2? = null
    val p = points.permutations()
    var count = 0;
    println("permutations: ")
    for (row in p) {
        count ++;
        var dist = 0.0
        var previousPoint: Point? = null
        for (point in row.iterator()) {
            if (previousPoint != null) {
                // Keys are ordered pairs, so only the (previous, next) entry is looked up.
                val distance = distances[Pair(previousPoint, point)]
                if (distance == null) {
                    dist = Int.MAX_VALUE.toDouble()
                    break
                } else {
                    dist += distance
                }
            }
            previousPoint = point
        }

        if (dist < minDist) {
            minDist = dist
            bestRoute = Route2(row, dist)
            // Bounded queue: extra routes are dropped once it is full
            routes.offer(bestRoute)

        }
    }

    println("count=$count")

    return bestRoute
}
