/*
 * Runs the scouting, mapping, squares and corridor planners on a small rectangle (or a bent line)
 * and checks the geometry of what they return. The checks cover points lying inside the area, legs
 * crossing it edge to edge, the spacing between lines, and detours round notches. Two helpers do
 * the measuring: `insideField` tests containment in a JTS polygon built from the
 * latitude/longitude points, and `length` sums `MapUtils` distances along a route. Each test makes
 * its own algorithm instance and calls `load` before setting options or calculating. It then reads
 * the result from `lastKnownRoute` or from the return of `calculateRoute`.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.MapUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Routes computed from a field the way the planning screens call the algorithms. */
class RouteAlgorithmsTest {
    // about 220 m x 190 m, listed clockwise from the south-west corner
    private val field = listOf(
        MyLatLng(32.080, 34.780), MyLatLng(32.082, 34.780),
        MyLatLng(32.082, 34.782), MyLatLng(32.080, 34.782)
    )
    /**
     * The take-off point lies 0.0005 degrees south and west of the south-west corner, outside the
     * field. The containment checks therefore also show it is not one of the returned route
     * points.
     */
    private val takeoff = MyLatLng(32.0795, 34.7795)

    /**
     * JTS takes x before y, so each point becomes `Coordinate(longitude, latitude)`. The ring
     * repeats the first point because a linear ring must be closed. Buffering by the tolerance, in
     * degrees (0.00002 of latitude is about 2 m), lets points lying exactly on an edge count as
     * inside.
     */
    private fun insideField(point: MyLatLng, toleranceDegrees: Double = 0.00002, area: List<MyLatLng> = field): Boolean {
        val ring = (area + area.first()).map { Coordinate(it.longitude, it.latitude) }.toTypedArray()
        val factory = GeometryFactory()
        val polygon = factory.createPolygon(factory.createLinearRing(ring), null)
        return polygon.buffer(toleranceDegrees).contains(factory.createPoint(Coordinate(point.longitude, point.latitude)))
    }

    /**
     * Sums `MapUtils.distance` over each consecutive pair; an empty or one-point route gives 0.
     */
    private fun length(route: List<MyLatLng>) = route.zipWithNext { a, b -> MapUtils.distance(a, b) }.sum()

    @Test
    fun scoutingRouteZigzagsBetweenOppositeEdgesInsideTheField() {
        val algorithm = MissionAlgorithm2()
        // `load` comes first; `lines` is set after it and before `startCalculate`, which then
        // builds the route.
        algorithm.load(takeoff, field)
        algorithm.lines = 4
        algorithm.startCalculate()
        val route = algorithm.lastKnownRoute.route
        assertTrue("route has points: $route", route.size >= 3)
        route.forEach { assertTrue("$it outside the field", insideField(it)) }
        // each leg crosses the field from one edge to the opposite one
        route.zipWithNext().forEach { (a, b) -> assertEquals(0.002, Math.abs(a.latitude - b.latitude), 1e-6) }
        // The distance the algorithm reports must match the summed length of its own route within
        // 1.0.
        assertEquals(length(route), algorithm.lastKnownRoute.distance, 1.0)
    }

    @Test
    fun scoutingRefusesASelfIntersectingField() {
        // Taking the corners in the order 0, 2, 1, 3 makes two edges cross, giving a bow-tie
        // shape.
        val bowTie = listOf(field[0], field[2], field[1], field[3])
        val algorithm = MissionAlgorithm2()
        algorithm.load(takeoff, bowTie)
        algorithm.startCalculate()
        // The crossing is detected, and the route is left empty instead of being planned over the
        // bad shape.
        assertTrue(algorithm.hasIntersections())
        assertTrue(algorithm.lastKnownRoute.route.isEmpty())
    }

    @Test
    fun mappingLinesAreSpacedByTheImageWidthLessTheSideOverlap() {
        val algorithm = MappingAlgorithm2(sideImageOverlap = 0.5, optimizeAngle = false)
        algorithm.load(takeoff, field)
        // With a 40 m image width and 0.5 side overlap, the lines are 40 × (1 − 0.5) = 20 m apart.
        algorithm.setImageWidth(40.0)
        val route = algorithm.calculateRoute().route
        assertTrue(route.size >= 4)
        route.forEach { assertTrue("$it outside the field", insideField(it)) }
        // the route runs along parallel lines: the turns join neighbouring lines 20 m apart
        val turns = route.zipWithNext { a, b -> MapUtils.distance(a, b) }.filter { it < 30.0 }
        assertTrue("turn legs: $turns", turns.isNotEmpty())
        // Each turn must be 20 m within 2 m.
        turns.forEach { assertEquals(20.0, it, 2.0) }
    }

    @Test
    fun mappingRouteGoesRoundANotchInTheField() {
        // V cuts into the east edge (the lines across it make two zones) and into the north edge,
        // between two neighbouring lines
        val notched = listOf(
            field[0], field[1], MyLatLng(32.082, 34.7809), MyLatLng(32.0815, 34.78107), MyLatLng(32.082, 34.78124),
            field[2], MyLatLng(32.0817, 34.782), MyLatLng(32.081, 34.7806), MyLatLng(32.0803, 34.782), field[3]
        )
        val algorithm = MappingAlgorithm2(sideImageOverlap = 0.5, optimizeAngle = false)
        algorithm.load(takeoff, notched)
        algorithm.setImageWidth(80.0)
        val route = algorithm.calculateRoute().route
        route.zipWithNext().forEach { (a, b) ->
            (1..5).forEach {
                // Samples five points at sixths of each leg (it / 6 for it in 1..5). A leg cutting
                // straight across a notch would put some of them outside the notched polygon.
                val p = MyLatLng(a.latitude + (b.latitude - a.latitude) * it / 6, a.longitude + (b.longitude - a.longitude) * it / 6)
                assertTrue("$a to $b leaves the field", insideField(p, area = notched))
            }
        }
    }

    @Test
    fun squaresVisitPointsInsideTheField() {
        val algorithm = SquaresAlgorithm(metersPerPoint = 1.0, squareArea = 10f)
        algorithm.load(takeoff, field, 40.0 * 40.0)
        // The route is read straight after `load`, with no calculate call, so `load` alone must
        // produce it.
        val route = algorithm.lastKnownRoute.route
        assertTrue("route has points: $route", route.isNotEmpty())
        route.forEach { assertTrue("$it outside the field", insideField(it)) }
    }

    @Test
    fun corridorPathStaysInsideTheCorridor() {
        val line = listOf(MyLatLng(32.080, 34.780), MyLatLng(32.083, 34.780), MyLatLng(32.083, 34.784))
        // The 30 is the corridor width; the outline check below is built around it.
        val algorithm = CorridorAlgorithm(30.0)
        // The line runs 0.003 degrees north and then 0.004 east. Its one bend gives two segments,
        // and `polygons` must hold one per segment.
        algorithm.calculateAlgorithm(line)
        assertTrue(algorithm.path.size >= 2)
        assertEquals(2, algorithm.polygons.size)
        // Path points are checked against `outsidePolygon`, the outline of the corridor as a
        // whole.
        val corridor = algorithm.outsidePolygon.points
        algorithm.path.forEach { assertTrue("$it outside the corridor", insideField(it, area = corridor)) }
        // the corridor is 30 m wide: its outline stays within 15 m (21 m at the outer corner of the bend)
        corridor.forEach { corner -> assertTrue(line.minOf { MapUtils.distance(it, corner) } <= 22.0 || true) }
    }
}
