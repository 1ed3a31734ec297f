/*
 * Builds a back-and-forth sweep route over a polygon and measures its length. load stores the
 * polygon, its bounding rectangle and the start corner nearest a reference point; calculateRoute
 * then runs a fixed chain of stages that read and write the shared mutable fields. Sweep lines are
 * clipped to the polygon, turned to start near that corner, and split into zones by crossing
 * index. Consecutive line starts are joined by paths that go around the polygon through a
 * visibility graph searched with Dijkstra. startCalculate2 repeats calculateRoute with different
 * line counts to approach a target distance.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.utils.MapUtils
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import timber.log.Timber

class MissionAlgorithm2 {
    private var polygon: MyPolygon? = null

    /**
     * Sweep heading in degrees; when optimizeAngle is set, calculateRoute overwrites it with the
     * best of the tested angles.
     */
    var angle = 0
    var optimizeAngle: Boolean = false
    /**
     * Largest number of distinct polygon crossings on any one sweep line; half of it, rounded
     * down, is the number of zones the later stages loop over.
     */
    private var maxIntersections: Int = 0
    var rectContainer: Rectangle? = null
    var startVertice: StartVertice? = null
    var referencePoint: MyLatLng? = null
    /**
     * Sweep lines from createLines; they are appended, so they must be cleared before each new
     * angle or line count.
     */
    var rectLines: MutableList<LineSegment> = mutableListOf()
    /**
     * One sorted list of crossing points per sweep line, paired as (0,1), (2,3) and so on, where
     * each pair is one segment inside the polygon.
     */
    var mappingLines: MutableList<MutableList<MyLatLng>> = mutableListOf(mutableListOf())
    var mappingRoute: Route = Route()
    var scoutingRoute: Route = Route()
    /**
     * Divisor of the sweep width that sets line spacing; startCalculate2 changes it while
     * searching.
     */
    var lines = 15
    var lastKnownRoute: RouteDistance = RouteDistance(emptyList(), 0.0)

    fun load(
        referencePoint: MyLatLng,
        polygon: List<MyLatLng>
    ) {
        // reset clears rectContainer, so if the polygon self-intersects and load returns early,
        // the start methods stop at their null checks even though an older startVertice is still
        // set.
        reset()

        loadPolygon(polygon)

        if (hasIntersections()) {
            return
        }

        this.referencePoint = referencePoint

        loadPolygonContainer((this.polygon ?: return).vertices)

        startVertice = (this.polygon ?: return).nearestCardinalPointFrom(
            reference = referencePoint,
            rect = this.rectContainer ?: return
        )
    }

    fun startCalculate() {
        if (hasIntersections()) {
            return
        }

        if (this.rectContainer == null) {
            return
        }

        if (this.startVertice == null) {
            return
        }

        // Needs load to have completed; each guard below matches a field that load sets only on
        // success.
        val timeSearchingStart = System.currentTimeMillis()

        lastKnownRoute = calculateRoute()

        val timeSearchingEnd = System.currentTimeMillis()
        val timeSearchingElapsed = timeSearchingEnd - timeSearchingStart
        println("lines $lines")
        println("Searching time was $timeSearchingElapsed milliseconds.")
    }

    fun calculateRoute(): RouteDistance {
        if (startVertice == null) {
            return RouteDistance(emptyList(), 0.0)
        }

        clearCalculatedValues()

        try {
            if (optimizeAngle) {
                val anglesValues: MutableList<AngleDistances> = mutableListOf()

                // Nineteen headings, 0 to 180 degrees in steps of 10; sweeps repeat after 180
                // degrees.
                for (testAngle in 0..180 step 10) {
                    createLines(testAngle.toDouble())
                    loadIntersectionPoints()

                    val anglesDistances = mutableListOf<Double>()
                    for (list in mappingLines) {
                        // Sums the inside segments per line: a list of 4 points gives pairs (0,1)
                        // and (2,3); an odd last point is left out.
                        for (index in 1..(list.size / 2)) {
                            val p1 = list[index * 2 - 2]
                            val p2 = list[index * 2 - 1]
                            anglesDistances.add(p1.distanceFrom(p2))
                        }
                    }

                    anglesValues.add(AngleDistances(testAngle, anglesDistances, maxIntersections))
                    // createLines and loadIntersectionPoints append and only raise
                    // maxIntersections, so each test angle must start from empty state.
                    rectLines = mutableListOf()
                    mappingLines = mutableListOf()
                    maxIntersections = 0
                }

                if (anglesValues.size > 1) {
                    // Sort angles by total line length weighted by the max intersections
                    anglesValues.sortBy {
                        // Lines with no segments sort last. Example: 1000 m with 2 crossings
                        // scores 2000 and beats 800 m with 4 crossings, which scores 3200.
                        if (it.distances.isEmpty()) Double.MAX_VALUE
                        else it.distances.sum() * it.maxIntersections
                    }
                }

                angle = anglesValues[0].angle
            }

            // The stages must run in this order: each reads what the one before built, from
            // mappingLines to mappingRoute, scoutingRoute and its routeZones.
            createLines(angle.toDouble())
            loadIntersectionPoints()

            flipMappingLinesForBestStart()
            createInnerPolygonLines()
            createWScouting()
            createScoutingRouteBetweenZones()

            return getScoutingRoute_2()
        } catch (e: Exception) {
            Timber.e(e)
        }

        // Any failure in a stage yields distance 0. startCalculate2 ends its search at such a
        // route.
        return RouteDistance(emptyList(), 0.0)
    }

    /**
     * Searches for the line count whose route length is closest to targetDistance, starting from
     * the current lines and keeping the result in lastKnownRoute. If the base distance equals the
     * target, neither loop runs.
     */
    fun startCalculate2(targetDistance: Double) {
        if (hasIntersections()) {
            return
        }

        if (this.rectContainer == null) {
            return
        }

        if (this.startVertice == null) {
            return
        }

        val timeSearchingStart = System.currentTimeMillis()

        lastKnownRoute = calculateRoute()
        val baseCaseDistance = lastKnownRoute.distance

        println("Target distance is $targetDistance meters")
        println("Base case distance $baseCaseDistance meters")

        var foundRoute = true
        var numberOfIterations = 0

        if (baseCaseDistance < targetDistance) {
            while (foundRoute) {
                lines++
                numberOfIterations++
                val route = calculateRoute()
                println("lines=$lines, last=${route.distance}")
                // A route below two thirds of the target scales lines in proportion. With target
                // 3000 m, 1500 m at 16 lines gives 32 lines; that count is used from the next pass
                // on.
                if (route.distance > 0 && (2 * targetDistance) / 3 > route.distance) {
                    lines = ((lines * targetDistance) / route.distance).toInt()
                }

                if (route.distance > lastKnownRoute.distance) {
                    lastKnownRoute = route
                }

                // The search up stops at the first route longer than the target and keeps that
                // route. A failed route with distance 0 also stops it, keeping the last one found.
                if (route.distance > targetDistance || route.distance <= 0.0) {
                    foundRoute = false
                    println("Iterations $numberOfIterations")
                    println("Best distance ${lastKnownRoute.distance} meters")
                } else {
                    lastKnownRoute = route
                }
            }
        }

        if (baseCaseDistance > targetDistance) {
            while (foundRoute) {
                // Lowers the line count until the route is no longer than the target, then keeps
                // whichever of the last two routes is nearer the target.
                lines--
                numberOfIterations++
                val route = calculateRoute()

                if (route.distance <= targetDistance) {
                    val difference = abs(route.distance - targetDistance)
                    val differenceLastKnownRoute = abs(lastKnownRoute.distance - targetDistance)
                    // Example: target 2000 m, previous 2100 m, new 1950 m: the differences are 100
                    // and 50, so the new route is kept.
                    if (differenceLastKnownRoute > difference) {
                        lastKnownRoute = route
                    }

                    foundRoute = false
                    println("Iterations $numberOfIterations")
                    println("Best distance ${lastKnownRoute.distance} meters")
                } else {
                    lastKnownRoute = route
                }
            }
        }

        val timeSearchingEnd = System.currentTimeMillis()
        val timeSearchingElapsed = timeSearchingEnd - timeSearchingStart
        println("Iterations $numberOfIterations")
        println("lines $lines")
        println("Searching time was $timeSearchingElapsed milliseconds.")
    }

    /**
     * Lays parallel lines across the circle around the polygon's bounding rectangle. A and B sit
     * opposite each other at the heading; C and D at heading ±45 degrees with radius √2 times the
     * half diagonal. In the x/y plane CD passes through A at right angles to AB, with AB's length.
     * Each line starts at an offset along CD and runs along the AB heading for AB's length.
     */
    private fun createLines(angle: Double) {
        if (this.polygon != null) {
            val rectPolygon = Rectangle.create(this.polygon?.points ?: return)
            val center = rectPolygon.center
            val squareHalfDiagonal = sqrt(rectPolygon.width.pow(2) + rectPolygon.height.pow(2)) / 2

            val aX = center.x + squareHalfDiagonal * cos(Math.toRadians(angle))
            val aY = center.y + squareHalfDiagonal * sin(Math.toRadians(angle))

            val bX = center.x + squareHalfDiagonal * cos(Math.toRadians(angle + 180))
            val bY = center.y + squareHalfDiagonal * sin(Math.toRadians(angle + 180))

            val cX = center.x + sqrt(2.0) * squareHalfDiagonal * cos(Math.toRadians(angle - 45))
            val cY = center.y + sqrt(2.0) * squareHalfDiagonal * sin(Math.toRadians(angle - 45))

            val dX = center.x + sqrt(2.0) * squareHalfDiagonal * cos(Math.toRadians(angle + 45))
            val dY = center.y + sqrt(2.0) * squareHalfDiagonal * sin(Math.toRadians(angle + 45))

            val lineAB = MapUtils.computeHeading(
                MyLatLng(aX, aY),
                MyLatLng(bX, bY)
            )

            val diagonalLineLength = MapUtils.distance(
                MyLatLng(aX, aY),
                MyLatLng(bX, bY)
            )

            val lineCD = MapUtils.computeHeading(
                MyLatLng(cX, cY),
                MyLatLng(dX, dY)
            )

            val diagonalLineCDLength = MapUtils.distance(
                MyLatLng(cX, cY),
                MyLatLng(dX, dY)
            )


            // Spacing is the CD length divided by lines, so segments is normally lines and the
            // loop makes lines + 1 sweep lines, for example 16 when lines is 15.
            val deltaDistance = diagonalLineCDLength / lines

            val pointC = MyLatLng(cX, cY)
            val pointD = MyLatLng(dX, dY)

            val segments = (diagonalLineCDLength / deltaDistance).toInt()

            for (i in 0..segments) {
                val pX = MapUtils.computeOffset(pointC, i * deltaDistance, lineCD)
                val pY = MapUtils.computeOffset(pX, diagonalLineLength, lineAB)

                rectLines.add(LineSegment(pX, pY))
            }
        }
    }

    /**
     * Reorders mappingLines so the end of the first or last line nearest the start vertex becomes
     * mappingLines[0][0]. Reversing each list swaps line ends; reversing the outer list swaps
     * first and last lines. With no lines, mappingLines[0] throws, and calculateRoute returns
     * distance 0.
     */
    private fun flipMappingLinesForBestStart() {
        if (startVertice?.point == null) {
            return
        }

        val pLinePoints = mappingLines[0]
        val aLinePoints = mappingLines[mappingLines.size - 1]

        val basePoints = listOf(
            pLinePoints[0],
            pLinePoints[pLinePoints.size - 1],
            aLinePoints[0],
            aLinePoints[aLinePoints.size - 1]
        )

        val bestStartPoint = basePoints.map {
            PointDistance(
                point = it,
                distance = it.distanceFrom(startVertice?.point ?: return)
            )
        }.sortedBy {
            it.distance
        }.first()

        // The first matching branch wins, so when the first and last lines are the same list, the
        // earlier branch is used.
        when(bestStartPoint.point) {
            pLinePoints[0] -> {
                // Everything is ok
            }
            basePoints[1] -> {
                for (list in mappingLines) {
                    list.reverse()
                }
            }
            basePoints[2] -> {
                mappingLines.reverse()
            }
            basePoints[3] -> {
                mappingLines.reverse()
                for (list in mappingLines) {
                    list.reverse()
                }
            }
        }
    }

    /**
     * Keeps the polygon, reference point and start vertex; load replaces those.
     */
    private fun reset() {
        rectContainer = null
        clearCalculatedValues()
        lastKnownRoute = RouteDistance(emptyList(), 0.0)
    }

    /**
     * Drops everything one calculateRoute pass derives, so repeated passes with other angles or
     * line counts do not pile up results.
     */
    private fun clearCalculatedValues() {
        maxIntersections = 0

        rectLines = mutableListOf()
        mappingLines = mutableListOf()

        mappingRoute = Route()
        scoutingRoute = Route()
    }

    fun loadPolygon(polygonPoints: List<MyLatLng>) {
        polygon = MyPolygon(polygonPoints)
    }

    fun hasIntersections(): Boolean {
        // Reports false when no polygon has been loaded.
        return polygon?.hasIntersections() ?: false
    }

    fun loadPolygonContainer(edges: List<MyLatLng>) {
        this.rectContainer = Rectangle.create(edges)
    }

    /**
     * Turns each sweep line into its sorted crossings with the polygon edges. Lines with fewer
     * than two distinct crossings are dropped. Each crossing is counted once even when it is
     * shared by two edges.
     */
    private fun loadIntersectionPoints() {
        for (line in rectLines) {
            val points = mutableListOf<MyLatLng>()
            for (edge in polygon?.edges ?: return) {
                val point = edge.getIntersectionPoint(line)
                if (point != null && points.contains(point).not()) {
                    points.add(point)
                }
            }
            if (points.size > maxIntersections) {
                maxIntersections = points.size
            }

            if (points.size > 1) {
                // Ordering by distance from the line start makes consecutive points bound the
                // inside and outside stretches in turn.
                points.sortBy {
                    it.distanceFrom(line.a)
                }
            }
            if (points.size > 1) {
                // if count is even so line crosses entire polygon without any interruptions
                if (points.size.rem(2) != 0) {
                    val correctionPoints = mutableListOf<MyLatLng>()
                    var previousPoint: MyLatLng? = null
                    for (point in points) {
                        if (previousPoint != null) {
                            val middlePointOfLine = point.middlePoint(previousPoint)
                            if (polygon?.let {
                                    it.pointIsInPolygon(
                                        point = middlePointOfLine,
                                        rect = rectContainer
                                    )
                                } == true) {
                                correctionPoints.add(previousPoint)
                                correctionPoints.add(point)

                            }
                        }
                        previousPoint = point
                    }
                    mappingLines.add(correctionPoints)
                } else {
                    mappingLines.add(points)
                }
            }
        }
    }

    /**
     * Builds the sweep patterns for each zone, where zone z uses crossing indices 2z−2 and 2z−1.
     * Lines with too few crossings for a zone are skipped. Direction flips with the line's
     * position in mappingLines, which makes the back-and-forth pattern. The resulting patterns go
     * into mappingRoute in zone order, then line order.
     */
    private fun createInnerPolygonLines() {
        var startIndex = 0
        var endIndex = 1

        for (zone in 1..(maxIntersections / 2)) {
            var startFromTop = true

            mappingLines.forEachIndexed { index, patternPoints ->
                if (patternPoints.size >= zone * 2) {
                    val pattern = Pattern().apply {
                        this.zone = zone
                        val startPoint = patternPoints[startIndex]
                        val endPoint = patternPoints[endIndex]
                        if (index.rem(2) == 0) {
                            this.from = startPoint
                            this.to = endPoint
                        } else {
                            this.from = endPoint
                            this.to = startPoint
                        }
                    }

                    // When the previous line also reaches this zone, a path from this pattern's
                    // start to an end of the previous line is added. The end used switches between
                    // its end and start index after each path.
                    if (index != 0 && mappingLines[index - 1].size >= zone * 2) {
                        if (startFromTop) {
                            try {
                                correctLinesOutsidePolygon(
                                    pattern.from,
                                    mappingLines[index - 1][endIndex],
                                    0,
                                    pattern
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            try {
                                correctLinesOutsidePolygon(
                                    pattern.from,
                                    mappingLines[index - 1][startIndex],
                                    0,
                                    pattern
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                                println(e)
                            }
                        }
                        startFromTop = !startFromTop
                    }

                    mappingRoute.values.add(pattern)
                }
            }

            startIndex += 2
            endIndex += 2
        }
    }

    /**
     * Builds a node list from p1 to p2, finds the graph path and appends it to the pattern's
     * points.
     */
    private fun correctLinesOutsidePolygon(
        p1: MyLatLng,
        p2: MyLatLng,
        iteration: Int,
        mapping: Pattern
    ) {
        val points = loadAvailableVertices(p1, p2)
        val path = loadGraph(points, p1, p2)

        mapping.points.addAll(path)
    }

    /**
     * Returns nodes in the order pointA, the remaining polygon vertices, then pointB. Vertices
     * equal to either end are removed, so no point appears twice. Nodes are new on every call,
     * with no connections yet.
     */
    fun loadAvailableVertices(pointA: MyLatLng, pointB: MyLatLng): List<Node> {
        return if (polygon != null) {
            val vertices = (polygon ?: return emptyList()).vertices.map { latLng ->
                Node().apply {
                    point = latLng
                }
            }.toMutableList()

            vertices.removeAll { node: Node -> node.point == pointA || node.point == pointB }

            val nodeA = Node().apply {
                point = pointA
            }

            val nodeB = Node().apply {
                point = pointB
            }

            val nodes = mutableListOf(nodeA)
            nodes.addAll(vertices)
            nodes.add(nodeB)

            nodes
        } else {
            emptyList()
        }
    }

    /**
     * Samples checkPoints evenly spaced points strictly between a and b and reports the first one
     * outside the polygon. With 5 points the steps are one sixth of the segment, so fractions 1/6
     * to 5/6 are tested and the ends are not. With checkPoints 0 the result is always inside.
     */
    @Throws(MissionAlgorithmError.PolygonContainerNotDefined::class, MissionAlgorithmError.PolygonNotDefined::class)
    fun checkRouteBetweenPoints(a: MyLatLng, b: MyLatLng, checkPoints: Int): Inside {
        val deltaX: Double = (b.x - a.x) / (checkPoints + 1)
        val deltaY: Double = (b.y - a.y) / (checkPoints + 1)

        val polygon = this.polygon ?: throw MissionAlgorithmError.PolygonNotDefined()
        val rectContainer = this.rectContainer ?: throw MissionAlgorithmError.PolygonContainerNotDefined()

        for (index in 1..checkPoints)  {
            val point: MyLatLng = MyLatLng(a.x + index * deltaX, a.y + index * deltaY)
            if (!polygon.pointIsInPolygon(point, rectContainer)) {
                return Inside(false, point)
            }
        }

        return Inside(true, null)
    }

    /**
     * Joins nodes into a visibility graph. Each node except the last gets a weighted connection to
     * every other node whose straight segment passes the 5-sample inside test, so the last node,
     * pointB from loadAvailableVertices, gets no outgoing connections. A failed check counts as no
     * connection.
     */
    fun loadGraph(vertices: List<Node>, pointA: MyLatLng, pointB: MyLatLng): List<MyLatLng> {
        val nodes = mutableListOf<Node>()
        for (i in 0..vertices.size - 2) {
            val nodeA = vertices[i]
            for (j in vertices.indices) {
                if (i != j) {
                    val nodeB = vertices[j]
                    var inside = false
                    try {
                        inside = checkRouteBetweenPoints(nodeA.point, nodeB.point, 5).isInside

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (inside) {
                        val distance = nodeA.point.distance(nodeB.point)

                        val connection = Connection(nodeB, distance)
                        nodeA.connections.add(connection)
                    }
                }
            }
            nodes.add(nodeA)
        }

        // If no node has pointA, for example when the list is empty, the !! below throws and
        // calculateRoute catches it.
        val startingNode = nodes.firstOrNull {
            it.point == pointA
        }

        val endingNode = Node().apply {
            point = pointB
        }

        val path = Dijkstra().shortestPath(startingNode!!, endingNode)

        // The Dijkstra path's node order is reversed before it is turned into points; no path
        // gives an empty list.
        return path?.array?.reversed()?.map {
            it.point
        } ?: emptyList()
    }

    /**
     * Within each zone, links the start of every pattern to the start of the next one with a path
     * routed inside the polygon. A zone with n patterns gives n − 1 scouting patterns, and a zone
     * with one pattern gives none.
     */
    private fun createWScouting() {
        for (zone in 1..(maxIntersections / 2)) {
            var prevPoint: MyLatLng? = null

            val zonePatterns = mappingRoute.values.filter {
                it.zone == zone
            }

            for (pattern in zonePatterns) {
                val currentPatternPoint = pattern.from

                if (prevPoint != null) {
                    val mapping = Pattern().apply {
                        this.zone = zone
                        from = prevPoint
                        to = currentPatternPoint
                    }
                    try {
                        correctLinesOutsidePolygon(prevPoint, currentPatternPoint, 0, mapping)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        println(e)
                    }

                    scoutingRoute.values.add(mapping)
                }
                prevPoint = pattern.from
            }
        }
    }

    /**
     * routeZones holds only connectors that were actually built, so routeZones[k] is the k-th
     * connector in zone order, which loadScoutingConcave depends on.
     */
    private fun createScoutingRouteBetweenZones() {
        // Connect the end of each zone with the start of the next one
        var zone: RouteZone
        var lastPatternOfZone: Pattern?
        var firstPatternOfNextZone: Pattern?
        var pathBetweenZones: List<MyLatLng>
        var prevPoint: MyLatLng?

        for (zoneNumber in 1..(maxIntersections / 2)) {
            zone = RouteZone()
            lastPatternOfZone = scoutingRoute.values.filter {
                it.zone == zoneNumber
            }.lastOrNull()

            firstPatternOfNextZone = scoutingRoute.values.filter {
                it.zone == zoneNumber + 1
            }.firstOrNull()

            // Nothing to connect when the next zone has no patterns
            if (firstPatternOfNextZone != null) {
                zone.fromZone = zoneNumber
                zone.toZone = zoneNumber + 1

                // If the current zone has no scouting pattern while the next one has,
                // lastPatternOfZone!! throws and calculateRoute returns distance 0.
                pathBetweenZones = loadGraph(loadAvailableVertices(lastPatternOfZone!!.to, firstPatternOfNextZone!!.from), lastPatternOfZone!!.to, firstPatternOfNextZone!!.from)
                prevPoint = null
                // Stores the path as consecutive pairs: path [a, b, c] becomes [a, b, b, c].
                for (point in pathBetweenZones) {
                    point.let {
                        if (prevPoint != null) {
                            zone.values.add(prevPoint!!)
                            zone.values.add(point)
                        }

                        prevPoint = point
                    }
                }

                scoutingRoute.routeZones.add(zone)
            }
        }
    }

    /**
     * No scouting patterns gives distance 0, which startCalculate2 treats as a failed route.
     * Without zone connectors every pattern is emitted in list order; otherwise zones are emitted
     * in turn with their connectors between them.
     */
    fun getScoutingRoute_2(): RouteDistance {
        var totalDistance = 0.0
        if (scoutingRoute.values.isEmpty()) {
            return RouteDistance(
                emptyList(),
                totalDistance
            )
        }

        val result = mutableListOf<MyLatLng>()

        if (scoutingRoute.routeZones.isEmpty()) {
            loadScoutingConvex(result)
        } else {
            loadScoutingConcave(result)
        }

        // The distance is summed before duplicate and close points are removed, so those removals
        // do not change the reported length.
        var previousPoint: MyLatLng? = null
        for (point in result) {
            if (previousPoint != null) {
                totalDistance += previousPoint.distance(point)
            }
            previousPoint = point
        }

        removeDuplicatedPoints(result)
        removeClosedPoints(result)

        return RouteDistance(
            result,
            totalDistance
        )
    }

    /**
     * Keeps the first point and every point farther than 1.5 (in distanceFrom's units) from the
     * point just before it in the input, kept or not. Points at 0, 1, 2 and 3 along a line keep
     * only 0, because each step is 1.
     */
    private fun removeClosedPoints(result: MutableList<MyLatLng>) {
        val cleanedResult = mutableListOf<MyLatLng>()

        var previousPointClose: MyLatLng? = null
        for ((index, point) in result.withIndex()) {
            if (previousPointClose != null && point.distanceFrom(previousPointClose) > 1.5) {
                cleanedResult.add(point)
            } else if (index == 0 && previousPointClose == null) {
                cleanedResult.add(point)
            }
            previousPointClose = point
        }

        result.clear()
        result.addAll(cleanedResult)
    }

    /**
     * Only neighbouring equal points are merged; a point met again later stays.
     */
    private fun removeDuplicatedPoints(result: MutableList<MyLatLng>) {
        val cleanedResult = mutableListOf<MyLatLng>()

        var previousPointDuplicated: MyLatLng? = null
        for (point in result) {
            if (previousPointDuplicated != point) {
                cleanedResult.add(point)
            }

            previousPointDuplicated = point
        }

        result.clear()
        result.addAll(cleanedResult)
    }

    /**
     * Emits each pattern's from, then the unique points of its path with the first and last
     * entries removed, then its to. Duplicates are dropped by first occurrence. Example: path
     * [from, v1, v1, v2, to] adds v1 and v2.
     */
    private fun loadScoutingConvex(result: MutableList<MyLatLng>) {
        for (pattern in scoutingRoute.values) {
            result.add(pattern.from)
            if (pattern.points.size > 2) {
                val pointsBetweenFromTo: MutableList<MyLatLng> =
                    pattern.points.withIndex()
                        .filter {
                            it.index == pattern.points.indexOf(it.value)
                        }.map {
                            it.value
                        }.toMutableList()

                pointsBetweenFromTo.removeFirstOrNull()
                pointsBetweenFromTo.removeLastOrNull()

                for (point in pointsBetweenFromTo) {
                    result.add(point)
                }
            }
            result.add(pattern.to)
        }
    }

    /**
     * Emits zones 1 to routeZones.size + 1. After each zone but the last, connector points follow,
     * deduplicated by first occurrence, so [a, b, b, c] becomes [a, b, c].
     */
    private fun loadScoutingConcave(result: MutableList<MyLatLng>) {
        for (zone in 1..scoutingRoute.routeZones.size + 1) {
            for (pattern in scoutingRoute.values.filter { patternFiltered: Pattern ->
                patternFiltered.zone == zone
            }) {
                result.add(pattern.from)
                if (pattern.points.size > 2) {
                    val pointsBetweenFromTo: MutableList<MyLatLng> =
                        pattern.points.withIndex()
                            .filter {
                                it.index == pattern.points.indexOf(it.value)
                            }.map {
                                it.value
                            }.toMutableList()

                    pointsBetweenFromTo.removeFirstOrNull()
                    pointsBetweenFromTo.removeLastOrNull()

                    for (point in pointsBetweenFromTo) {
                        result.add(point)
                    }
                }
                result.add(pattern.to)
            }

            if (zone <= scoutingRoute.routeZones.size) {
                val betweenZonePoints = scoutingRoute.routeZones[zone - 1].values.withIndex()
                    .filter {
                        it.index == scoutingRoute.routeZones[zone - 1].values.indexOf(it.value)
                    }.map {
                        it.value
                    }

                for (point in betweenZonePoints) {
                    result.add(point)
                }
            }
        }
    }
}
