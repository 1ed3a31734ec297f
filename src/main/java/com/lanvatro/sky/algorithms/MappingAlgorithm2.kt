/*
 * Builds a back-and-forth coverage route over a polygon. load stores the polygon, its bounding
 * container and a start vertex. calculateRoute then lays parallel sweep lines at an angle, which
 * is scored over 0 to 180 degrees when optimizeAngle is set. It clips those lines to the polygon
 * crossings and turns each crossing pair into a Pattern grouped by zone. Where a straight link
 * leaves the polygon, it adds vertex detours found with a visibility graph and Dijkstra, and
 * mappingRoute_2 flattens the result. The sweep state is shared by these steps and cleared before
 * each run, so calculateRoute must follow load.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.utils.MapUtils
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import timber.log.Timber

// Drops points whose segment from the last kept point was already seen (rounded to precision)
fun deleteRepeatedLines(
    points: List<MyLatLng>,
    precision: Int = 7,
    considerReverse: Boolean = true
): List<MyLatLng> {
    // Fewer than two points form no segment, so the list is returned as given.
    if (points.size < 2) return points

    // Rounding to precision decimals lets points that differ only past that digit share a key;
    // with precision 7, x = 1.23456789 formats as 1.2345679.
    fun keyOf(lng: MyLatLng): String {
        val x = String.format("%.${precision}f", lng.x)
        val y = String.format("%.${precision}f", lng.y)
        return "$x,$y"
    }
    fun segKey(lng1: MyLatLng, lng2: MyLatLng): String {
        val k1 = keyOf(lng1)
        val k2 = keyOf(lng2)
        // Ordering the two keys makes A to B and B to A produce one key, so a segment walked back
        // the other way counts as repeated.
        return if (considerReverse) {
            if (k1 <= k2) "$k1|$k2" else "$k2|$k1"
        } else {
            "$k1|$k2"
        }
    }

    val result = ArrayList<MyLatLng>()
    val seen = HashSet<String>()

    result.add(points.first())
    var previous = points.first()

    for (i in 1 until points.size) {
        val current = points[i]
        val key = segKey(previous, current)
        // A dropped point leaves previous unchanged, so the next segment is measured from the last
        // kept point. Example: P, Q, P, Q keeps P and Q. It drops the second P because Q to P
        // repeats P to Q, then keeps the final Q since Q to Q is new, giving P, Q, Q.
        if (key !in seen) {
            seen.add(key)
            result.add(current)
            previous = current
        }

    }
    return result
}

/**
 * sideImageOverlap is the fraction of imageWidth shared by neighbouring sweep lines; optimizeAngle
 * makes calculateRoute score angles instead of using angle as set.
 */
class MappingAlgorithm2(
    var sideImageOverlap: Double = 0.7,
    var optimizeAngle: Boolean = true
) {

    private var polygon: MyPolygon? = null
    /**
     * Bounding rectangle of the polygon vertices; pointIsInPolygon receives it, and
     * checkRouteBetweenPoints throws while it is null.
     */
    var rectContainer: Rectangle? = null
    /**
     * Largest crossing count of any sweep line at the current angle, taken before odd counts are
     * corrected; half of it is the number of zones.
     */
    private var maxIntersections = 0
    /**
     * Sweep lines of the current angle before clipping; createLines appends to it, so it must be
     * emptied between angles.
     */
    var rectLines: MutableList<LineSegment> = mutableListOf()
        private set
    /**
     * One entry per sweep line with at least two raw crossings, sorted from the line start, so
     * positions 0 and 1 form zone 1, 2 and 3 zone 2, and so on; indices therefore do not follow
     * rectLines.
     */
    var mappingLines: MutableList<MutableList<MyLatLng>> = mutableListOf(mutableListOf())
        private set
    /**
     * Patterns for each line segment of each zone plus the links between zones, filled by
     * createInnerPolygonLines and createMappingRouteBetweenZones.
     */
    var mappingRoute: Route = Route()
        private set

    /**
     * Set by load; calculateRoute returns an empty route while it is null, and reset leaves it
     * untouched.
     */
    var startVertice: StartVertice? = null

    val lines = 15
    /**
     * Base spacing for sweep lines, changed through setImageWidth and used on the next
     * calculateRoute.
     */
    private var imageWidth: Double = 20.0
    /**
     * Sweep angle in degrees; when optimizeAngle is set it is overwritten by the best scored
     * angle.
     */
    var angle: Int = 0

    /**
     * Result of the latest calculateRoute, cleared by load.
     */
    var lastKnownRoute = RouteDistance(listOf(), 0.0)

    fun load(referencePoint: MyLatLng, polygon: List<MyLatLng>) {
        reset()
        loadPolygon(polygon)
        // A self-crossing polygon stops loading before the container and start vertex are
        // computed, so rectContainer stays null after reset.
        if (hasIntersections()) return
        val polygonVertices = this.polygon?.vertices ?: return
        loadPolygonContainer(polygonVertices)
        val rectContainer = this.rectContainer ?: return
        // The container is built first because nearestCardinalPointFrom receives it.
        startVertice = this.polygon!!.nearestCardinalPointFrom(referencePoint, rectContainer)
    }

    fun calculateRoute(): RouteDistance {
        if (startVertice == null) return RouteDistance(listOf(), 0.0)
        // Keeps polygon, container and start vertex, so the route can be recomputed after changing
        // angle, overlap or image width.
        clearCalculatedValues()

        try {
            // Tries 0, 10, ..., 180 degrees, nineteen angles, and keeps the one whose summed
            // inside segment lengths multiplied by maxIntersections is lowest.
            if (optimizeAngle) {
                val result = mutableListOf<AngleDistances>()
                var i = 0
                while (i <= 180) {
                    createLines(i.toDouble())
                    loadIntersectionPoints()
                    val distances = mutableListOf<Double>()
                    for (mappingLine in mappingLines) {
                        // Crossings come in pairs, so a list of four gives segments 0-1 and 2-3;
                        // an odd last point has no partner and is ignored.
                        val indices = (1..mappingLine.size / 2).toList()
                        for (j in indices) {
                            distances.add(mappingLine[2 * j - 2].distanceFrom(mappingLine[2 * j - 1]))
                        }
                    }
                    result.add(AngleDistances(i, distances, maxIntersections))
                    // createLines and loadIntersectionPoints append and maxIntersections only
                    // grows, so the state is emptied before the next angle.
                    rectLines = mutableListOf()
                    mappingLines = mutableListOf()
                    maxIntersections = 0
                    i += 10
                }
                // Angles with no inside segment score Double.MAX_VALUE and sink to the end.
                // Example: a total of 500 with 2 crossings scores 1000, which beats 400 with 4
                // crossings at 1600. sortBy is stable, so on a tie the smaller angle stays first.
                if (result.size > 1) {
                    result.sortBy {
                        if (it.distances.isEmpty()) Double.MAX_VALUE
                        else it.distances.sum() * it.maxIntersections
                    }
                }
                // result holds nineteen entries here, so index 0 exists.
                angle = result[0].angle
            }
            // The trial loop discarded its lines, so the chosen angle is built again for the real
            // route.
            createLines(angle.toDouble())
            loadIntersectionPoints()

            // Order matters: lines are flipped before patterns read their ends, patterns must
            // exist before zones are linked, and mappingRoute_2 flattens both.
            flipMappingLinesForBestStart()
            createInnerPolygonLines()
            createMappingRouteBetweenZones()
            // Cleanup runs in three steps: consecutive equal points, then segments already walked,
            // then segments no longer than 0.8 by distanceFrom.
            val removedDuplicated = removeDuplicatedPoints(mappingRoute_2.route)
            val removedShortSegments = removeShortSegments(deleteRepeatedLines(removedDuplicated))

            println("angle($angle) removedDuplicated.size => ${removedDuplicated.size}")
            println("angle($angle) removedShortSegments.size => ${removedShortSegments.size}")
            // Only reports that points were lost in the last two cleanup steps; the route is kept.
            if (removedDuplicated.size > removedShortSegments.size) {
                Timber.e(SkyNonFatalException("removed shorten segments"))
            }
            val distance = calculateDistance(removedShortSegments)
            lastKnownRoute = RouteDistance(removedShortSegments, distance)
        } catch (e: Exception) {
            Timber.e(e)
            println("MissionAlgorithm error")
            lastKnownRoute = RouteDistance(listOf(), 0.0)
        }
        return lastKnownRoute
    }

    private fun flipMappingLinesForBestStart() {
        val start = startVertice?.point ?: return
        // With no crossing lines, first() throws; calculateRoute catches it and returns an empty
        // route.
        val first = mappingLines.first()
        val last = mappingLines.last()
        // Orient the lines so the route begins at the outer corner nearest to the start point
        val cornerA = first.first()
        val cornerB = first.last()
        val cornerC = last.first()
        val cornerD = last.last()
        val bestCorner =
            listOf<MyLatLng>(cornerA, cornerB, cornerC, cornerD)
                .map { PointDistance(it, it.distanceFrom(start)) }.sortedBy { it.distance }
                .first()
                .point
        // Corner B ends the first line, so every line is reversed; C starts the last line, so the
        // line order is reversed; D needs both. Corner A already starts the route.
        if (bestCorner != cornerA) {
            when (bestCorner) {
                cornerB -> mappingLines.forEach { it.reverse() }
                cornerC -> mappingLines.reverse()
                cornerD -> {
                    mappingLines.reverse()
                    mappingLines.forEach { it.reverse() }
                }
            }
        }
    }

    /**
     * Sums distanceFrom between consecutive points; zero for fewer than two points.
     */
    private fun calculateDistance(cleanRoute: List<MyLatLng>): Double {
        var distance = 0.0
        var lastPoint: MyLatLng? = null
        for (point in cleanRoute) {
            if (lastPoint != null) {
                distance += point.distanceFrom(lastPoint)
            }
            lastPoint = point
        }
        return distance
    }

    /**
     * Unlike clearCalculatedValues it also drops the container and the last route, so it suits a
     * new polygon.
     */
    private fun reset() {
        rectContainer = null
        clearCalculatedValues()
        lastKnownRoute = RouteDistance(listOf(), 0.0)
    }

    private fun clearCalculatedValues() {
        maxIntersections = 0
        rectLines = mutableListOf()
        mappingLines = mutableListOf()
        mappingRoute = Route()
    }

    fun loadPolygon(polygonPoints: List<MyLatLng>) {
        polygon = MyPolygon(polygonPoints)
    }

    /**
     * Returns false when no polygon has been loaded.
     */
    fun hasIntersections() = polygon?.hasIntersections() ?: false

    fun loadPolygonContainer(edges: List<MyLatLng>) {
        rectContainer = Rectangle.create(edges)
    }

    /**
     * Rotates each point about the coordinate origin by angle, keeping its radius and shifting its
     * polar angle, then bounds the rotated points. It rotates the rectangle corners back by the
     * negative angle and lays lines every imageWidth along the first corner edge. Each line is
     * heightContainer + 20 long at 90 degrees left of that edge's heading. Example: an edge 100
     * long with imageWidth 20 gives five lines at 20, 40, ..., 100, since the loop starts at 1.
     */
    private fun createLines2(angle: Double) {
        val points = polygon?.points ?: return

        val rotate =
            points.map {
                MyLatLng(
                    ecludianDistance(it.x, it.y) * Math.cos(Math.atan2(it.y, it.x) + toRadians(angle)),
                    ecludianDistance(it.x, it.y) * Math.sin(Math.atan2(it.y, it.x) + toRadians(angle))
                ).also { _ ->
                    val distance = ecludianDistance(it.x, it.y)
                    println(distance)
                }
            }

        val rectangle = Rectangle.create(rotate)

        val rotateReverse = listOf(
            rectangle.topLeft,
            rectangle.topRight,
            rectangle.bottomRight,
            rectangle.bottomLeft
        ).map {
            MyLatLng(
                ecludianDistance(it.x, it.y) * Math.cos(Math.atan2(it.y, it.x) - toRadians(angle)),
                ecludianDistance(it.x, it.y) * Math.sin(Math.atan2(it.y, it.x) - toRadians(angle))
            ).also { _ ->
                val distance = ecludianDistance(it.x, it.y)
                println(distance)
            }
        }

        val lrl = LineSegment(rotateReverse[0], rotateReverse[1])
        val lrr = LineSegment(rotateReverse[2], rotateReverse[3])

        val heightContainer = rectangle.topLeft.distanceFrom(rectangle.bottomLeft)

        val lineHeading = MapUtils.computeHeading(lrl.a, lrl.b)
        val containerHeadingOffset = (lineHeading - 90)
        val numLines = (lrl.a.distanceFrom(lrl.b) / imageWidth).toInt()
        for (i in 1..numLines) {
            val containerA = MapUtils.computeOffset(lrl.a, (i * imageWidth), lineHeading)
            val containerB =
                MapUtils.computeOffset(containerA, 20.0 + heightContainer, containerHeadingOffset)

            rectLines.add(LineSegment(containerA, containerB))

        }
    }

    fun toRadians(angle: Double) = Math.toRadians(angle)

    /**
     * Length of the vector (x, y) from the origin, for example 5 for (3, 4).
     */
    fun ecludianDistance(x: Double, y: Double): Double {
        return sqrt(x.pow(2.0) + y.pow(2.0))
    }

    /**
     * Works in the x/y values of the polygon points: the center and half-diagonal of their
     * bounding rectangle define a circle that holds every point.
     */
    private fun createLines(angle: Double) {
        val points = polygon?.points ?: return
        val rectangle = Rectangle.create(points)
        val center = rectangle.center
        val centerRadius =
            sqrt(rectangle.width.pow(2) + rectangle.height.pow(2)) / 2
        // a and b are opposite ends of the circle's diameter along angle; their heading and
        // distance give each sweep line's direction and length, twice the radius.
        val a = MyLatLng(
            center.x + (centerRadius * cos(Math.toRadians(angle))),
            center.y + (centerRadius * sin(Math.toRadians(angle)))
        )
        val b = MyLatLng(
            center.x + (centerRadius * cos(Math.toRadians(180.0 + angle))),
            center.y + (centerRadius * sin(Math.toRadians(180.0 + angle)))
        )
        // c and d lie √2·r from the center at angle ∓ 45 degrees, the two corners of the side
        // through a of the square enclosing the circle, so lines laid from c to d cover the
        // polygon at any angle.
        val c = MyLatLng(
            center.x + (sqrt(2.0) * centerRadius) * cos(Math.toRadians(angle - 45)),
            center.y + (sqrt(2.0) * centerRadius) * sin(Math.toRadians(angle - 45))
        )
        val d = MyLatLng(
            center.x + (sqrt(2.0) * centerRadius) * cos(Math.toRadians(angle + 45)),
            center.y + (sqrt(2.0) * centerRadius) * sin(Math.toRadians(angle + 45))
        )

        val heading = MapUtils.computeHeading(a, b)
        val offset = MapUtils.distance(a, b)

        // Lines start along the c-d edge, spaced by the image width reduced by the side overlap
        val lineHeading = MapUtils.computeHeading(c, d)
        // sideImageOverlap must stay below 1; at 1 the step is zero. With imageWidth 20 and
        // overlap 0.7 the step is 6; if c.distance(d) is 50, numLines is 8 and the loop lays 9
        // lines at offsets 0, 6, ..., 48.
        val numLines =
            (MapUtils.distance(c, d) / (imageWidth * (1 - sideImageOverlap))).toInt()
        for (i in 0..numLines) {
            val containerA =
                MapUtils.computeOffset(
                    c,
                    (i * (imageWidth * (1 - sideImageOverlap))),
                    lineHeading
                )
            // Each line starts on the c-d side and runs the full diameter toward b, ending on the
            // opposite side of the square.
            val containerB = MapUtils.computeOffset(containerA, offset, heading)
            rectLines.add(LineSegment(containerA, containerB))
        }
    }

    /**
     * Turns each sweep line into its polygon crossings and stores them in mappingLines; a line
     * with zero or one crossing adds nothing.
     */
    private fun loadIntersectionPoints() {
        val edges = polygon?.edges ?: return
        for (mappingLine in this.rectLines) {
            val intersections: MutableList<MyLatLng> = mutableListOf()
            for (line in edges) {
                val intersection = line.getIntersectionPoint(mappingLine)
                if (intersection != null) {
                    // Avoid duplicated intersection point
                    if (!intersections.contains(intersection)) {
                        intersections.add(intersection)
                    }
                }
            }
            // Counted before the odd-count correction, so the number of zones follows the raw
            // crossings.
            if (intersections.size > maxIntersections) {
                maxIntersections = intersections.size
            }
            if (intersections.size > 1) {
                // Sorting by distance from the line start makes crossings alternate entry, exit
                // along the line.
                intersections.sortBy { it.distanceFrom(mappingLine.a) }
            }
            if (intersections.size > 1) {
                // An odd count means one crossing is not a real entry or exit; only neighbouring
                // pairs whose midpoint is inside the polygon are kept, stored earlier point first.
                if (intersections.size % 2 != 0) {
                    var lastPoint: MyLatLng? = null
                    val correctedIntersections: MutableList<MyLatLng> = mutableListOf()
                    for (point in intersections) {
                        if (lastPoint != null) {
                            val middlePoint = point.middlePoint(lastPoint)
                            if (this.polygon?.let {
                                    it.pointIsInPolygon(middlePoint, rectContainer)
                                } == true) {
                                // Example: crossings p1, p2, p3 with only the p1-p2 midpoint
                                // inside give [p1, p2]. If both midpoints are inside, p2 is stored
                                // twice as [p1, p2, p2, p3]. If neither is, an empty list is still
                                // added.
                                correctedIntersections.add(lastPoint)
                                correctedIntersections.add(point)
                            }
                        }
                        lastPoint = point
                    }
                    mappingLines.add(correctedIntersections)
                } else {
                    mappingLines.add(intersections)
                }
            }
        }
    }

    /**
     * For zone i, positions 2i-2 and 2i-1 of each line hold its segment, and aCoordinate and
     * bCoordinate step by two per zone. Every line long enough gets a Pattern for that zone.
     */
    private fun createInnerPolygonLines() {
        var aCoordinate = 0
        var bCoordinate = 1
        val zoneCount = maxIntersections / 2
        if (1 <= zoneCount) {
            for (i in 1..zoneCount) {
                var v = 0
                var otherIntersection = 1

                mappingLines.forEachIndexed { index, lines ->
                    if (lines.size >= 2 * i) {
                        val pattern = Pattern().apply { zone = i }
                        val nodeA = lines[aCoordinate]
                        val nodeB = lines[bCoordinate]
                        // v counts every line, including ones too short for this zone, so
                        // direction follows the line's position: index 0 runs a to b, index 1 runs
                        // b to a, giving the back-and-forth sweep.
                        if (v % 2 == 0) {
                            pattern.from = nodeA
                            pattern.to = nodeB
                        } else {
                            pattern.from = nodeB
                            pattern.to = nodeA
                        }

                        if (index != 0) {
                            var lastLineActivePoints = mappingLines[index - 1]
                            if (lastLineActivePoints.size >= i * 2) {
                                // otherIntersection tracks which end of the previous line's
                                // segment its pattern finished at. Starting at 1 it is the b end,
                                // since the even-indexed pattern before ran a to b, and it flips
                                // each time a link is checked.
                                if (otherIntersection != 0) {
                                    try {
                                        correctLinesOutsidePolygon(
                                            pattern.from,
                                            lastLineActivePoints[bCoordinate], mapping = pattern
                                        )
                                    } catch (e: Exception) {
                                        // A failed check is printed and the pattern is kept
                                        // without detour points.
                                        e.printStackTrace()
                                    }
                                } else {
                                    try {
                                        correctLinesOutsidePolygon(
                                            pattern.from,
                                            lastLineActivePoints[aCoordinate], mapping = pattern
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        println(e)
                                    }
                                }
                                otherIntersection = otherIntersection xor 1
                            }


                        }

                        // The pattern is added whether or not a detour was found.
                        mappingRoute.values.add(pattern)
                    }
                    v++
                }
                aCoordinate += 2
                bCoordinate += 2
            }
        }
    }

    @Throws(
        MissionAlgorithmError.PolygonContainerNotDefined::class,
        MissionAlgorithmError.PolygonNotDefined::class
    )
    /**
     * Leaves mapping untouched when the five sample points between a and b are all inside.
     * Otherwise it routes through polygon vertices with loadGraph and removes one occurrence each
     * of a and b, so only the intermediate vertices are appended.
     */
    private fun correctLinesOutsidePolygon(
        a: MyLatLng,
        b: MyLatLng,
        index: Int = 0,
        mapping: Pattern
    ) {
        println("correctLinesOutsidePolygon(a=$a,b=$b, mapping=$mapping)")
        val inside = checkRouteBetweenPoints(a, b, 5)
        if (inside.isInside) {
            return
        } else {
            val availableVertices = loadAvailableVertices(a, b)
            var path = loadGraph(availableVertices, a, b)
            path = path.toMutableList().apply {
                firstOrNull { it == a }?.let {
                    remove(it)
                }
                firstOrNull { it == b }?.let {
                    remove(it)
                }
            }
            println("path=$path")
            mapping.points.addAll(path)
        }
    }

    /**
     * Links each zone to the next, from the last pattern end of zone i to the first pattern start
     * of zone i + 1, through the vertex graph; a zone with no following pattern is skipped.
     */
    private fun createMappingRouteBetweenZones() {
        val zoneCount = maxIntersections / 2
        if (1 <= zoneCount) {
            for (i in 1..zoneCount) {
                val routeZone = RouteZone()
                val finalPatternZone = mappingRoute.values.filter { it.zone == i }.lastOrNull()
                val initialPatternZone =
                    mappingRoute.values.filter { it.zone == i + 1 }.firstOrNull() ?: continue
                routeZone.fromZone = i
                routeZone.toZone = i + 1

                // finalPatternZone is null when zone i has no pattern but zone i + 1 does; the
                // resulting exception ends in calculateRoute's catch.
                val availableVerticesBetweenZones = loadAvailableVertices(
                    finalPatternZone!!.to,
                    initialPatternZone.from
                )
                val pathsZone = loadGraph(
                    availableVerticesBetweenZones, finalPatternZone.to, initialPatternZone.from
                )
                // The path is stored as consecutive pairs including both ends: [p, q, r] becomes
                // [p, q, q, r].
                var lastPoint: MyLatLng? = null
                for (point in pathsZone) {
                    if (lastPoint != null) {
                        routeZone.values.add(lastPoint)
                        routeZone.values.add(point)
                    }
                    lastPoint = point
                }
                mappingRoute.routeZones.add(routeZone)
            }
        }
    }

    /**
     * Builds the node list loadGraph expects: pointA first, then the polygon vertices other than
     * the two end points, then pointB last. Fresh nodes are made on each call, so Dijkstra's
     * visited flags start cleared. The list is empty when no polygon is loaded.
     */
    fun loadAvailableVertices(pointA: MyLatLng, pointB: MyLatLng): List<Node> {
        val polygonVertices = polygon?.vertices ?: return listOf()
        val polygonNodes = polygonVertices.map { Node().apply { point = it } }.toMutableList()
        polygonNodes.removeAll { it.point == pointA || it.point == pointB }
        val nodeA = Node().apply { point = pointA }
        val nodeB = Node().apply { point = pointB }
        return mutableListOf(nodeA).apply { addAll(polygonNodes); add(nodeB) }
    }

    @Throws(
        MissionAlgorithmError.PolygonContainerNotDefined::class,
        MissionAlgorithmError.PolygonNotDefined::class
    )
    /**
     * Splits a-b into checkPoints + 1 equal steps and tests only the inner division points, not a
     * or b. Example: checkPoints 5 tests the points at 1/6, 2/6, ..., 5/6 of the way and returns
     * the first outside one.
     */
    fun checkRouteBetweenPoints(a: MyLatLng, b: MyLatLng, checkPoints: Int): Inside {
        val lineWidth = b.x - a.x
        val lineHeight = b.y - a.y
        val multiplier = checkPoints + 1
        val internalPathWidth = lineWidth / multiplier
        val internalPathHeight = lineHeight / multiplier
        val polygon = polygon ?: throw MissionAlgorithmError.PolygonNotDefined()
        val polygonContainer =
            rectContainer ?: throw MissionAlgorithmError.PolygonContainerNotDefined()
        for (i in 1..checkPoints) {
            val pointX = a.x + (internalPathWidth * i)
            val pointY = a.y + (internalPathHeight * i)
            val point = MyLatLng(pointX, pointY)
            val inside = polygon.pointIsInPolygon(point, polygonContainer)
            if (!inside) {
                return Inside(false, point)
            }
        }
        return Inside(true, null)
    }

    /**
     * Adds a weighted connection from each node except the last to every other node whose straight
     * link passes checkRouteBetweenPoints, with distance as weight; a check that throws counts as
     * blocked. With n nodes this runs about n² checks.
     */
    fun loadGraph(vertices: List<Node>, pointA: MyLatLng, pointB: MyLatLng): List<MyLatLng> {
        val paths = mutableListOf<Node>()
        for ((i, a) in vertices.dropLast(1).withIndex()) {
            for ((k, b) in vertices.withIndex()) {
                if (i != k) {
                    val inside = try {
                        checkRouteBetweenPoints(a.point, b.point, checkPoints = 5).isInside
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                    if (inside) {
                        val dist = a.point.distance(b.point)
						val connection = Connection(b, dist)
                        a.connections.add(connection)
					}
                }
            }
            paths.add(a)
        }

        // source!! throws when no node has pointA's value; loadAvailableVertices puts it first.
        val source = paths.firstOrNull { it.point == pointA }
        // The search compares nodes with the data-class equals over point, visited and
        // connections. The last node never gets connections and is compared before it is marked
        // visited, so it matches this fresh node with pointB.
        val destination = Node().apply { point = pointB }
        val dijkstra = Dijkstra()
        // No path gives an empty list.
        return dijkstra.shortestPath(source!!, destination)?.array?.reversed()?.map { it.point }
            ?: listOf()
    }

    /**
     * Recomputed on every read. It starts from the first pattern's from and to, then appends the
     * rest by zones when zone links exist or pattern by pattern otherwise. Finally it sums the
     * distance between consecutive points.
     */
    val mappingRoute_2: RouteDistance
        get() {
            if (mappingRoute.values.isEmpty()) return RouteDistance(listOf(), 0.0)
            val results = mutableListOf<MyLatLng>()
            val pattern = mappingRoute.values[0]
            results.add(pattern.from)
            results.add(pattern.to)
            if (mappingRoute.routeZones.isEmpty()) {
                loadMappingConvex(results)
            } else {
                loadMappingConcave(results)
            }
            var lastPoint: MyLatLng? = null
            var distance = 0.0
            for (point in results) {
                if (lastPoint != null) {
                    distance += lastPoint.distance(point)
                }
                lastPoint = point
            }
            return RouteDistance(results, distance)
        }

    /**
     * Each later pattern contributes its detour points reversed, then from and to; a pattern with
     * points [v1, v2] adds v2, v1, from, to.
     */
    private fun loadMappingConvex(result: MutableList<MyLatLng>) {
        println("loadMappingConvex(result: $result)")
        (1 until mappingRoute.values.size).forEach {
            val routeItem = mappingRoute.values[it]
            result.addAll(routeItem.points.asReversed())
            result.add(routeItem.from)
            result.add(routeItem.to)
        }
    }

    private fun loadMappingConcave(result: MutableList<MyLatLng>) {
        (1..mappingRoute.routeZones.size + 1).forEach { index ->
            val mappingZoneValues = mappingRoute.values.filter { it.zone == index }
            for (mappingItem in mappingZoneValues) {
                // The detour points already exclude from and to, which are added explicitly. They
                // run from this start towards the previous line's end, so they come reversed first.
                if (mappingItem.points.isNotEmpty()) {
                    // Keeps the first occurrence of each point, so [v1, v2, v1] becomes [v1, v2].
                    val noDuplicatedPoints =
                        mappingItem.points.withIndex().filter {
                            mappingItem.points.indexOf(it.value) == it.index
                        }.map { it.value }
                    noDuplicatedPoints.asReversed().forEach { result.add(it) }
                }
                result.add(mappingItem.from)
                result.add(mappingItem.to)
            }
            // A link follows every zone except the last, taken from routeZones in the order they
            // were added.
            if (index <= mappingRoute.routeZones.size) {
                val routeZone = mappingRoute.routeZones[index - 1]
                // Removing repeats undoes the pair form, so [p, q, q, r] becomes [p, q, r].
                val noDuplicatedPoints =
                    routeZone.values.withIndex().filter {
                        routeZone.values.indexOf(it.value) == it.index
                    }.map { it.value }
                result.addAll(noDuplicatedPoints)
            }
        }
    }

    /**
     * Drops only repeats that sit next to each other: [p, p, q, p] becomes [p, q, p].
     */
    private fun removeDuplicatedPoints(list: List<MyLatLng>): List<MyLatLng> {
        var cleanPoints = mutableListOf<MyLatLng>()
        var last: MyLatLng? = null
        for (current in list) {
            if (last != current) {
                cleanPoints.add(current)
            }
            last = current
        }
        return cleanPoints
    }

    /**
     * The first point is always kept, and a dropped point does not advance last, so the next gap
     * is measured from the last kept point. Example: points 0, 0.5, 1.0 and 3.0 along a line keep
     * 0, 1.0 and 3.0. Since every kept gap already exceeds minDistance, the second pass finds none
     * and the loop stops.
     */
    fun removeShortSegments(points: List<MyLatLng>, minDistance: Double = 0.8): List<MyLatLng> {
        var safePoints = points.toMutableList()
        var anyShort = false
        do {
            anyShort = false
            var last: MyLatLng? = null
            var nextSafePoints = mutableListOf<MyLatLng>()
            for (current in safePoints) {
                if (last == null) {
                    nextSafePoints.add(current)
                } else {
                    val currentDistance = current.distanceFrom(last)
                    if (currentDistance > minDistance) {
                        nextSafePoints.add(current)
                    } else {
                        anyShort = true
                        Timber.e(SkyNonFatalException("removed short segment: $currentDistance"))
                        continue
                    }
                }
                last = current
            }
            safePoints = nextSafePoints
        } while (anyShort)
        return safePoints
    }

    /**
     * Single pass with the same rule as removeShortSegments and a fixed 0.8 threshold.
     */
    fun removeShortSegments2(result: List<MyLatLng>): List<MyLatLng> {
        var safePoints = mutableListOf<MyLatLng>()
        var last: MyLatLng? = null
        for (current in result) {
            if (last != null) {
                val currentDistance = current.distanceFrom(last)
                if (currentDistance > 0.8) {
                    safePoints.add(current)
                } else {
                    Timber.e(SkyNonFatalException("removed short segment: $currentDistance"))
                    continue
                }
            } else {
                safePoints.add(current)
            }
            last = current
        }
        return safePoints
    }

    /**
     * Takes effect on the next calculateRoute, which rebuilds the sweep lines.
     */
    fun setImageWidth(imageWidth: Double) {
        this.imageWidth = imageWidth
    }

}
