/*
 * Checks three route solvers on small inputs: the greedy nearest-neighbour order over POIs, the
 * exhaustive open-route search that returns the ordered points with their total distance, and the
 * Held-Karp dynamic program over a plain distance matrix. Each test builds its own input, so no
 * state is shared between them.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.data.model.missions.POI
import com.lanvatro.sky.models.MyLatLng
import org.junit.Assert.assertEquals
import org.junit.Test

class PoiRouteTest {
    /**
     * Builds a POI named "P" plus its id, so the asserted orders can be written with ids alone.
     */
    private fun poi(id: Long, lat: Double, lon: Double) = POI(id, "P$id", MyLatLng(lat, lon))

    @Test
    fun nearestNeighbourVisitsEveryPointOnceFromTheFirst() {
        val points = listOf(poi(1, 32.0, 34.0), poi(2, 32.003, 34.0), poi(3, 32.001, 34.0), poi(4, 32.002, 34.0))
        val route = tspNearestNeighbor(points)
        // Traced from the first point, 1 at 32.000: the nearest unvisited point is 3 (0.001 away),
        // then 4 (0.001), then 2. Each point is visited once, and the given order does not matter
        // after the start.
        assertEquals(listOf(1L, 3L, 4L, 2L), route.map { it.id })
    }

    @Test
    fun shortestRouteTriesEveryOrder() {
        // on a line: 1 at 0, 2 at 3, 3 at 1, 4 at 2 (thousandths of a degree); the best open route
        // walks the line from one end, whatever order the points were given in
        val points = listOf(poi(1, 32.000, 34.0), poi(2, 32.003, 34.0), poi(3, 32.001, 34.0), poi(4, 32.002, 34.0))
        // The result is non-null for four points, so `!!` holds here.
        val route = findShortestRoutePOI(points)!!
        assertEquals(listOf(1L, 3L, 4L, 2L), route.points.map { it.id })
        // Walking the line end to end covers the same ground as the straight span from point 1
        // (32.000) to point 2 (32.003). The total must equal that span within 1.0, in the units
        // `distance` returns.
        assertEquals(points[0].point.distance(points[1].point), route.distance, 1.0)
        // A single point has no route, so the search returns null rather than a one-point route.
        assertEquals(null, findShortestRoutePOI(points.take(1)))
    }

    @Test
    fun heldKarpFindsTheShortestClosedTour() {
        // a square with its corners given out of order: the best tour goes round the edges
        val d = arrayOf(
            doubleArrayOf(0.0, 1.4, 1.0, 1.0),
            doubleArrayOf(1.4, 0.0, 1.0, 1.0),
            doubleArrayOf(1.0, 1.0, 0.0, 1.4),
            doubleArrayOf(1.0, 1.0, 1.4, 0.0)
        )
        val (cost, path) = HeldKarpSolver(d).solve()
        // The cheapest tour uses four edges of 1.0: 0–2, 2–1, 1–3 and 3–0. Either tour that uses
        // the 1.4 diagonals costs 1.4 + 1.0 + 1.4 + 1.0 = 4.8.
        assertEquals(4.0, cost, 1e-9)
        // The path is the tour as `solve` returns it, ending at node 0. Going 2→1→3→0 uses only
        // edges of 1.0.
        assertEquals(listOf(2, 1, 3, 0), path)
    }
}
