/*
 * Finds the cheapest order to visit a list of POIs by brute force. findAllDistances stores a
 * distance for every ordered pair of distinct points. findShortestRoutePOI then sums the legs of
 * each ordering from permutations() against that map and keeps the lowest total.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.data.model.missions.POI
import com.lanvatro.sky.helpers.permutations

fun findAllDistances(points: List<POI>): MutableMap<Pair<POI, POI>, Double> {
    val distances = mutableMapOf<Pair<POI, POI>, Double>()

    for (i in points.indices) {
        for (j in points.indices) {
            if (j != i) distances[points[i] to points[j]] = points[i].point.distance(points[j].point)
        }
    }

    return distances
}

/**
 * Returns null for fewer than two points. On equal totals the earlier ordering is kept, because
 * the comparison below is strict.
 */
fun findShortestRoutePOI(points: List<POI>, distances: Map<Pair<POI, POI>, Double> = findAllDistances(points)): POIRoute? {
    if (points.isEmpty() || points.size == 1) return null

    var shortest: POIRoute? = null
    var shortestDistance = Double.POSITIVE_INFINITY

    points.permutations().forEach { route ->
        var d = 0.0
        var lastPoint: POI? = null

        for (point in route) {
            if (lastPoint != null) {
                // A missing distance makes this ordering unusable
                d += distances[lastPoint to point] ?: run {
                    d = Double.POSITIVE_INFINITY
                    return@forEach
                }
            }

            lastPoint = point
        }

        if (d < shortestDistance) {
            shortest = POIRoute(route, d)
            shortestDistance = d
        }
    }

    return shortest
}
