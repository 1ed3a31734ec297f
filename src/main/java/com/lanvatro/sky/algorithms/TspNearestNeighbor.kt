/*
 * Orders planar points into routes in two ways: a greedy nearest-neighbour walk from the first
 * point, and an exhaustive search over every ordering for the shortest open path. Both measure
 * legs with calculateDistance. findAllDistances builds the ordered-pair lookup that the exhaustive
 * search reads its leg lengths from.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.helpers.permutations
import kotlin.math.sqrt

/**
 * Euclidean distance; for (0,0) and (3,4) it is sqrt(9+16) = 5.
 */
fun calculateDistance(p1: Point2, p2: Point2): Double {
    val dx = p1.x - p2.x
    val dy = p1.y - p2.y
    return sqrt(dx * dx + dy * dy)
}
fun findNearestNeighbor(
    current: Point2,
    points: List<Point2>,
    visited: Set<Point2>
): Point2? {
    // The strict < keeps the earliest point in list order on ties. The result is null once every
    // other point is visited or equal to current.
    var nearest: Point2? = null
    var minDistance = Double.MAX_VALUE

    for (point in points) {
        if (point != current && !visited.contains(point)) {
            val distance = calculateDistance(current, point)
            if (distance < minDistance) {
                minDistance = distance
                nearest = point
            }
        }
    }

    return nearest
}
fun tspNearestNeighbor(points: List<Point2>): List<Point2> {
    // An empty list makes points.first() throw. The path never returns to its start.
    val visited = mutableSetOf<Point2>()
    val path = mutableListOf<Point2>()

    // Start with the first point
    var current = points.first()
    visited.add(current)
    path.add(current)

    // Visit all points
    while (visited.size < points.size) {
        val nearest = findNearestNeighbor(current, points, visited)
        if (nearest != null) {
            visited.add(nearest)
            path.add(nearest)
            current = nearest
        } else {
            // When equal points repeat in the list, the visited set cannot reach the list size, so
            // this break ends the loop.
            break
        }
    }

    return path
}
fun findAllDistances(
    points: List<Point2>
): Map<Pair<Point2, Point2>, Double> {
    // Stores both directions of each pair, so n points give n*(n-1) entries; equal points collapse
    // to one key.
    val distances = mutableMapOf<Pair<Point2, Point2>, Double>()
    for (i in points.indices) {
        for (j in points.indices) {
            if (i != j) {
                val point1 = points[i]
                val point2 = points[j]
                val distance = calculateDistance(point1, point2)
                distances[Pair(point1, point2)] = distance
            }
        }
    }
    return distances
}

fun findShortestRoutePoints(
    points: List<Point2>,
    distances: Map<Pair<Point2, Point2>, Double> = findAllDistances(points)
): PointsRoute? {
    if (points.isEmpty() || points.size == 1) {
        return null
    }

    var shortestRoute: PointsRoute? = null
    var shortestDistance = Double.POSITIVE_INFINITY

    // Every ordering is scored, so work grows factorially. Legs only join neighbours, with no
    // return leg: A(0,0), B(3,4), C(6,0) totals 5+5 = 10.
    for (route in points.permutations()) {
        // A missing leg makes the whole route unusable
        val totalDistance = route.windowed(2).fold(0.0) { acc, (from, to) ->
            acc + (distances[Pair(from, to)] ?: return@fold Double.POSITIVE_INFINITY)
        }

        // An infinite total never beats the starting value, so null comes back if no route has all
        // its legs.
        if (totalDistance < shortestDistance) {
            shortestRoute = PointsRoute(route, totalDistance)
            shortestDistance = totalDistance
        }
    }

    return shortestRoute
}
