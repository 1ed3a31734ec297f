/*
 * Runs the same greedy nearest-neighbour ordering over POI objects, measuring each step with the
 * distance their point property reports. The route starts at the first POI and never closes back
 * to it.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.data.model.missions.POI

fun findNearestNeighbor(
    current: POI,
    points: List<POI>,
    visited: Set<POI>
): POI? {
    var nearest: POI? = null
    var minDistance = Double.MAX_VALUE

    for (point in points) {
        if (point != current && !visited.contains(point)) {
            val distance = current.point.distance(point.point)
            if (distance < minDistance) {
                minDistance = distance
                nearest = point
            }
        }
    }

    return nearest
}
fun tspNearestNeighbor(points: List<POI>): List<POI> {
    val visited = mutableSetOf<POI>()
    val path = mutableListOf<POI>()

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
            // Reached when POIs that are equal by equals repeat in the list, because the visited
            // set then cannot grow to the list size.
            break
        }
    }

    return path
}
