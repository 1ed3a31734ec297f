/*
 * Plans a flight route over a polygon: its bounding rectangle is cut by evenly spaced parallel
 * sweep lines, each line is clipped to the polygon, and the clipped pieces are chained into either
 * a back-and-forth mapping path or a zigzag scouting path. load must run first to store the
 * polygon, its rectangle and the start side. calculateRoute then rebuilds all derived state
 * (rectLines, mappingLines, mappingRoute, scoutingRoute) from the current line count. Links
 * between lines and between zones follow a Dijkstra shortest path over a graph whose edges pass a
 * sampled inside-polygon test. The startCalculate variants keep changing lines and calling
 * calculateRoute to bring the route length, in meters, near targetDistance, leaving the result in
 * lastKnownRoute.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import kotlin.math.abs

/**
 * metersPerPoint converts the coordinate distances summed along a route into meters;
 * targetDistance is the route length in meters that the startCalculate searches aim for.
 */
class MissionAlgorithm(
        pattern: PatternMode,
        metersPerPoint: Double,
        targetDistance: Double = 3333.3333333333335
) {
    /**
     * Polygon to cover, replaced by loadPolygon and read for its edges, its vertices and
     * point-inside tests.
     */
    private var polygon: MyPolygon? = null
    /**
     * Rectangle built from the polygon vertices; its corners and min/max bounds anchor the sweep
     * lines, and while it is null every search returns at once.
     */
    var rectContainer: Rectangle? = null
    /**
     * Start side chosen by load; its cardinal decides whether sweep lines are horizontal or
     * vertical and the order of points along each line, and its point begins the route.
     */
    var startVertice: StartVertice? = null
    /**
     * Point the start side was measured from; it is stored by load but not read by the route code
     * in this class.
     */
    var referencePoint: MyLatLng? = null
    /**
     * Sweep segments across the rectangle, rebuilt by createLines on every calculateRoute.
     */
    var rectLines = mutableListOf<LineSegment>()
    /**
     * For each sweep line that crosses the polygon at least twice, its crossings sorted along the
     * line (odd counts reduced to pairs); lines with fewer crossings are left out, so indices need
     * not match rectLines.
     */
    var mappingLines = mutableListOf<MutableList<MyLatLng>>(mutableListOf())
    /**
     * After calculateRoute, values holds the start leg at index 0 followed by the line passes zone
     * by zone, and routeZones holds the transfer paths between zones.
     */
    var mappingRoute = Route()
    /**
     * Scouting legs derived from mappingRoute, plus their own transfer paths between zones.
     */
    var scoutingRoute = Route()
    /**
     * Number of strips the rectangle is divided into; calculateRoute reads it and the searches
     * change it in place, so a later search starts from the count the previous one ended on.
     */
    var lines = 15
    var patternMode: PatternMode = pattern
    var metersPerPoint: Double
    var targetDistance: Double
    /**
     * Result of the latest search, or an empty 0 m route after reset.
     */
    var lastKnownRoute = RouteDistance(emptyList(), 0.0)

    /**
     * Largest number of distinct crossings any sweep line had in the last calculation, counted
     * before odd counts are filtered; half of it is the number of zones.
     */
    private var maxIntersections: Int = 0

    init {
        this.metersPerPoint = metersPerPoint
        this.targetDistance = targetDistance
    }

    /**
     * reset runs first so that data from an earlier polygon cannot leak into this one.
     */
    fun load(
            referencePoint: MyLatLng,
            polygon: List<MyLatLng>,
            pattern: PatternMode? = null
    ) {
        reset()
        loadPolygon(polygon)
        // A self-intersecting polygon ends the load here with rectContainer still null from reset,
        // so no route can be computed for it.
        if (hasIntersections()) {
            return
        }
        this.referencePoint = referencePoint
        val polygonShape = this.polygon ?: return
        // The rectangle is built from the polygon's own vertices; the start side is then picked as
        // the polygon point nearest referencePoint, measured with that rectangle.
        polygonShape.vertices.apply {
            loadPolygonContainer(this)
        }
        val container = rectContainer ?: return
        startVertice = polygonShape.nearestCardinalPointFrom(
                referencePoint,
                container
        )
        // A null pattern keeps the mode set by the constructor or an earlier load.
        pattern?.let {
            patternMode = it
        }
    }

    /**
     * Searches the line count like startCalculate, but when a route is shorter than two thirds of
     * the target it scales lines by target over current distance instead of only adding one.
     */
    fun startCalculate2() {
        if (hasIntersections()) return
        if (rectContainer == null) return
        if (startVertice == null) return
        val time1 = System.currentTimeMillis()
        var iterations = 0
        lastKnownRoute = calculateRoute()

        val baseDistance = lastKnownRoute.distance
        println("Meters per point $metersPerPoint")
        println("Target distance is $targetDistance meters")

        println("Base case distance $baseDistance meters")
        // Grow branch: one more line per pass until a route goes over the target. When the base
        // distance equals the target, neither branch runs and the base route stays.
        if (baseDistance < targetDistance) {
            var process = true
            while (process) {
                lines += 1
                iterations += 1
                val current = calculateRoute()
                println("lines=$lines, last=${current.distance}")
                if (current.distance > 0.0 && targetDistance * 2/3 > current.distance) {
                    lines = (lines * targetDistance / current.distance).toInt()
                }
                // Every earlier route here was at or under the target, so a route over it is
                // always longer; with the else branch this leaves lastKnownRoute on the first
                // route over the target when the loop stops.
                if (current.distance > lastKnownRoute.distance) {
                    lastKnownRoute = current
                }
                if (current.distance > targetDistance) {
                    process = false
                    println("Iterations $iterations")
                    println("Best distance ${lastKnownRoute.distance} meters")
                } else {
                    lastKnownRoute = current
                }
            }
        }
        // Shrink branch: one line fewer per pass until the route fits within the target, then keep
        // whichever of that route and the previous one over the target lies nearer to it.
        if (baseDistance > targetDistance) {
            var process = true
            while (process) {
                lines -= 1
                iterations += 1
                val current = calculateRoute()
                if (current.distance <= targetDistance) {
                    // Example: target 3333 m, previous 3400 m, current 3250 m; diff1 is 83 and
                    // diff2 is 67, so the previous 3400 m route is kept.
                    val diff1 = abs(current.distance - targetDistance)
                    val diff2 = abs(lastKnownRoute.distance - targetDistance)
                    if (diff2 > diff1) {
                        lastKnownRoute = current
                    }
                    process = false
                    println("Iterations $iterations")
                    println("Best distance ${lastKnownRoute.distance} meters")
                } else {
                    lastKnownRoute = current
                }
            }
        }
        val timeLapsed = System.currentTimeMillis() - time1
        println("Iterations $iterations")
        println("lines $lines")
        println("Searching time was ${timeLapsed} milliseconds.")
    }

    /**
     * Same grow and shrink search as startCalculate2, but a route under half the target makes
     * lines grow by half of itself on top of the single step.
     */
    fun startCalculate() {
        if (hasIntersections()) return
        if (rectContainer == null) return
        if (startVertice == null) return
        // Get the start time
        val time1 = System.currentTimeMillis()

        var iterations = 0

        lastKnownRoute = calculateRoute()
        val baseDistance = lastKnownRoute.distance

        println("Meters per point $metersPerPoint")
        println("Target distance is $targetDistance meters")

        println("Base case distance $baseDistance meters")
        if (baseDistance < targetDistance) {
            var process = true
            while (process) {
                lines += 1
                iterations += 1
                val current = calculateRoute()
                if (current.distance > 0.0 && targetDistance / 2 > current.distance) {
                    lines += lines / 2
                }
                // The else branch below also sets lastKnownRoute, so the loop ends holding the
                // first route over the target.
                if (current.distance> lastKnownRoute.distance) {
                    lastKnownRoute = current
                }
                if (current.distance > targetDistance) {
                    process = false
                    println("Iterations $iterations")
                    println("Best distance ${lastKnownRoute.distance} meters")
                } else {
                    lastKnownRoute = current
                }
            }
        }
        // Same shrink step as in startCalculate2: step down until the route fits, then keep the
        // nearer of the last two routes.
        if (baseDistance > targetDistance) {
            var process = true
            while (process) {
                lines -= 1
                iterations += 1
                val current = calculateRoute()
                if (current.distance <= targetDistance) {
                    val diff1 = abs(current.distance - targetDistance)
                    val diff2 = abs(lastKnownRoute.distance - targetDistance)
                    if (diff2 > diff1) {
                        lastKnownRoute = current
                    }
                    process = false
                    println("Iterations $iterations")
                    println("Best distance ${lastKnownRoute.distance} meters")
                } else {
                    lastKnownRoute = current
                }
            }
        }
        val timeLapsed = System.currentTimeMillis() - time1
        println("lines $lines")
        println("Searching time was ${timeLapsed} milliseconds.")
    }

    /**
     * Adaptive-step search: below the target the step grows by half and lines moves up; at or
     * above it the step halves, down to 1, and lines moves down. Routes are cached by line count,
     * and the search stops the first time a count comes up again.
     */
    fun startCalculate3() {
        if (hasIntersections()) return
        if (rectContainer == null) return
        if (startVertice == null) return
        // Get the start time
        val time1 = System.currentTimeMillis()

        var iterations = 0

        lastKnownRoute = calculateRoute()
        val baseDistance = lastKnownRoute.distance

        println("Meters per point $metersPerPoint")
        println("Target distance is $targetDistance meters")

        println("Base case distance $baseDistance meters")

        val minStep = 1
        var step = lines
        var process = true
        var bestRoute: RouteDistance? = null

        // Keyed by line count; a hit both skips calculateRoute and ends the loop.
        val cache = mutableMapOf<Int, RouteDistance>()

        while (process) {
            val lastRoute: RouteDistance
            val cachedRoute = cache[lines]
            if (cachedRoute == null) {
                lastRoute = calculateRoute()
                cache[lines] = lastRoute
            } else {
                lastRoute = cachedRoute
            }
            // lines moves right after the route is read, so when the loop ends lines holds the
            // next count to try, not necessarily the count of the chosen route.
            if (lastRoute.distance < targetDistance) {
                step += step / 2
                lines += step
            } else {
                step /= 2
                if (step < minStep) {
                    step = minStep
                }
                lines -= step
            }
            // Stop once a line count is visited for the second time
            if (cachedRoute != null) {
                // On a hit lastRoute is the cached entry itself, so both differences are equal and
                // the cached route is chosen.
                val diff1 = abs(cachedRoute.distance - targetDistance)
                val diff2 = abs(lastRoute.distance - targetDistance)
                bestRoute = if (diff1 > diff2) {
                    lastRoute
                } else {
                    cachedRoute
                }
                process = false
            } else {
                iterations += 1
            }
        }

        bestRoute?.let {
            lastKnownRoute = it
        }

        val timeLapsed = System.currentTimeMillis() - time1
        println("Iterations $iterations")
        println("lines $lines")
        println("Best distance ${lastKnownRoute.distance} meters")

        println("Searching time was ${timeLapsed} milliseconds.")
    }

    /**
     * Rebuilds every derived list from the current lines and patternMode and returns the route
     * with its length in meters. The steps must run in this order: sweep lines, their clipped
     * crossings, the line passes, then the start leg prepended as values[0], which both route
     * builders rely on. Any exception, including RouteNotFound when no sweep line crosses the
     * polygon, yields an empty 0 m route.
     */
    fun calculateRoute(): RouteDistance {
        // Without a start side nothing is cleared or rebuilt.
        val start = startVertice ?: return RouteDistance(emptyList(), 0.0)
        clearCalculatedValues()
        return try {
            createLines()
            loadIntersectionPoints()
            createInnerPolygonLines()
            createRouteToStart(start, mappingLines)
            when (patternMode) {
                PatternMode.mapping -> {
                    createMappingRouteBetweenZones()
                    getMappingRoute_2()
                }
                // Scouting reuses the mapping passes built above: its legs join the start points
                // of consecutive passes.
                PatternMode.scouting -> {
                    createWScouting()
                    createScoutingRouteBetweenZones()
                    getScoutingRoute_2()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            println("MissionAlgorithm error")
            RouteDistance(emptyList(), 0.0)
        }
    }

    /**
     * polygon, startVertice, referencePoint, patternMode and lines are not touched here; load
     * overwrites the first three, and lines carries over to the next search.
     */
    private fun reset() {
        rectContainer = null
        clearCalculatedValues()
        lastKnownRoute = RouteDistance(emptyList(), 0.0)
    }

    /**
     * Runs before each calculation so lists from a previous line count never mix with new ones;
     * maxIntersections must be zeroed because loadIntersectionPoints only ever raises it.
     */
    private fun clearCalculatedValues() {
        maxIntersections = 0
        rectLines = mutableListOf()
        mappingLines = mutableListOf()
        mappingRoute = Route()
        scoutingRoute = Route()
    }

    fun loadPolygon(
            polygonPoints: List<MyLatLng>
    ) {
        polygon = MyPolygon(polygonPoints)
    }

    /**
     * False when no polygon has been loaded.
     */
    fun hasIntersections(): Boolean {
        return polygon?.hasIntersections() ?: false
    }

    /**
     * load passes the polygon vertices, so the rectangle encloses the polygon it was built from.
     */
    fun loadPolygonContainer(
            edges: List<MyLatLng>
    ) {
        rectContainer = Rectangle.create(edges)
    }

    private fun createLines() {
        val cardinal = startVertice ?: throw MissionAlgorithmError.StartNotDefined()
        val container = rectContainer ?: throw MissionAlgorithmError.PolygonContainerNotDefined()
        if (cardinal.cardinal == CardinalPoints.north || cardinal.cardinal == CardinalPoints.south) {
            //check if is NORTH or SOUTH
            val separator: Double = (container.maxY - container.minY) / lines
            try {
                createHorizontalLines(separator, cardinal.cardinal)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (cardinal.cardinal == CardinalPoints.east || cardinal.cardinal == CardinalPoints.west) {
            //check if is EAST or WEST
            val separator: Double = (container.maxX - container.minX) / lines
            try {
                createVerticalLines(separator, cardinal.cardinal)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun createHorizontalLines(
            separator: Double,
            cardinalPoint: CardinalPoints
    ) {
        var r1 = MyLatLng()
        var r2 = MyLatLng()
        var newY = 0.0

        var rangeLines: IntRange? = null

        val container = rectContainer ?: throw MissionAlgorithmError.PolygonContainerNotDefined()
        if (cardinalPoint == CardinalPoints.north) {
            r1 = container.topLeft
            r2 = container.topRight
            when (patternMode) {
                PatternMode.mapping -> {
                    newY = r1.y - separator
                    rangeLines = 1 until lines
                }
                PatternMode.scouting -> {
                    newY = r1.y
                    rangeLines = 0..lines
                }
            }
        }
        if (cardinalPoint == CardinalPoints.south) {
            r1 = container.bottomLeft
            r2 = container.bottomRight
            when (patternMode) {
                PatternMode.mapping -> {
                    newY = r1.y + separator
                    rangeLines = 1..lines -1
                }
                PatternMode.scouting -> {
                    newY = r1.y
                    rangeLines = 0..lines
                }
            }
        }
        // Both ends share one y, so each segment spans the full rectangle width horizontally.
        r1.y = newY
        r2.y = newY
        rangeLines!!.forEach {
            val line = LineSegment(r1, r2)
            rectLines.add(
                    line
            )
            if (cardinalPoint == CardinalPoints.north) {
                newY = r1.y - separator
            }
            if (cardinalPoint == CardinalPoints.south) {
                newY = r1.y + separator
            }
            // New MyLatLng objects are made before y changes, so the next y is set on fresh points
            // rather than on those of the segment just stored.
            r1 = MyLatLng(r1)
            r2 = MyLatLng(r2)
            r1.y = newY
            r2.y = newY
        }
    }

    /**
     * Mirror of createHorizontalLines on x: west steps right from the left edge and east steps
     * left from the right edge, with the same line counts per mode.
     */
    private fun createVerticalLines(
            separator: Double,
            cardinalPoint: CardinalPoints
    ) {
        var r1 = MyLatLng()
        var r2 = MyLatLng()
        var newX = 0.0

        var rangeLines: IntRange? = null

        val container = rectContainer ?: throw MissionAlgorithmError.PolygonContainerNotDefined()
        if (cardinalPoint == CardinalPoints.west) {
            r1 = container.topLeft
            r2 = container.bottomLeft
            newX = r1.x + separator
            when (patternMode) {
                PatternMode.mapping -> {
                    newX = r1.x + separator
                    rangeLines = 1..lines -1
                }
                PatternMode.scouting -> {
                    newX = r1.x
                    rangeLines = 0..lines
                }
            }
        }
        if (cardinalPoint == CardinalPoints.east) {
            r1 = container.topRight
            r2 = container.bottomRight
            when (patternMode) {
                PatternMode.mapping -> {
                    newX = r1.x - separator
                    rangeLines = 1..lines -1
                }
                PatternMode.scouting -> {
                    newX = r1.x
                    rangeLines = 0..lines
                }
            }
        }
        r1.x = newX
        r2.x = newX
        rangeLines!!.forEach {
            val line = LineSegment(r1, r2)
            rectLines.add(
                    line
            )
            if (cardinalPoint == CardinalPoints.west) {
                newX = r1.x + separator
            }
            if (cardinalPoint == CardinalPoints.east) {
                newX = r1.x - separator
            }
            r1 = MyLatLng(r1)
            r2 = MyLatLng(r2)
            r1.x = newX
            r2.x = newX
        }
    }

    /**
     * Clips each sweep line against every polygon edge and stores the crossings, sorted along the
     * line, in mappingLines.
     */
    private fun loadIntersectionPoints() {
        val polygon = polygon?: return
        val edges = polygon.edges
        for (line in rectLines) {
            val results = mutableListOf<MyLatLng>()
            edges.forEach { edge ->
                val res = edge.getIntersectionPoint(line) //buscar interseccion entre las dos lÃ­neas
                res?: return@forEach
                // A line through a vertex meets both edges there; the contains check keeps such a
                // point only once.
                if (!results.contains(res)) {
                    results.add(res)
                }
            }
            // Counted before odd-count filtering, so zones are sized by the raw crossings.
            if (results.size > maxIntersections) {
                maxIntersections = results.size
            }
            if (results.size > 1) {
                val cardinalPoint = startVertice?.cardinal
                // The sort direction follows the start side so every line's points run the same
                // way; consecutive points 0-1, 2-3 and so on are then read as spans across the
                // polygon.
                when (cardinalPoint) {
                    CardinalPoints.west -> {//sort by Y ASC
                        results.sortBy {
                            it.y
                        }
                    }
                    CardinalPoints.east -> {//sort by Y DESC
                        results.sortByDescending {
                            it.y
                        }
                    }
                    CardinalPoints.north -> {//sort by X DESC
                        results.sortByDescending {
                            it.x
                        }
                    }
                    CardinalPoints.south -> {//sort by X asc
                        results.sortBy {
                            it.x
                        }
                    }
                    else -> {}
                }
            }
            // A line with zero or one crossing adds nothing to mappingLines.
            if (results.size > 1) {
                // An odd count is reduced to consecutive pairs whose midpoint lies inside the
                // polygon. Each kept pair is stored in sort order, the earlier point first.
                if (results.size % 2 != 0) {
                    val filtered = mutableListOf<MyLatLng>()
                    var lastPoint: MyLatLng? = null
                    results.forEach {
                        if (lastPoint != null) {
                            // Windows overlap: for p0..p4 the pairs p0-p1, p1-p2, p2-p3 and p3-p4
                            // are each tested. Example: a line grazing a vertex gives p0, p1, p2;
                            // if only the p0-p1 midpoint is inside, just p0 and p1 are kept.
                            val middlePoint = it.middlePoint(
                                    lastPoint!!
                            )
                            //check if is a pair valid
                            polygon.let { polygon ->
                                if (polygon.pointIsInPolygon(middlePoint, rectContainer)) {
                                    filtered.add(lastPoint!!)
                                    filtered.add(it)
                                }
                            }
                        }
                        lastPoint = it
                    }
                    mappingLines.add(filtered)
                } else {
                    mappingLines.add(results)
                }
            }
        }
    }

    /**
     * Builds the zone 1 leg from the start point to the first crossing of the first clipped line.
     * It runs after createInnerPolygonLines, so it is prepended to keep it at values[0].
     */
    private fun createRouteToStart(start: StartVertice, mappingLines: MutableList<MutableList<MyLatLng>>) {
        val mapping = Pattern()
        mapping.zone = 1
        mapping.from = start.point

        // No clipped line, or an empty first one after filtering, throws RouteNotFound, which
        // calculateRoute turns into an empty route.
        mappingLines.firstOrNull()?.let {line ->
            line.firstOrNull()?.let {
                mapping.to = it
            } ?: throw MissionAlgorithmError.RouteNotFound()
        } ?: throw MissionAlgorithmError.RouteNotFound()

        val mutableList = mutableListOf(mapping)
        mutableList.addAll(mappingRoute.values)
        mappingRoute.values = mutableList
    }

    /**
     * Turns clipped lines into passes, one zone per pair of crossings: zone z uses points 2z-2 and
     * 2z-1 of every line that has them. Example: maxIntersections 4 gives zones 1 and 2; a line
     * with four points joins both, one with two points only zone 1. All zone 1 passes are added
     * before zone 2's, so the per-zone first and last lookups later find each zone's first and
     * last pass.
     */
    private fun createInnerPolygonLines() {
        val maxSize = maxIntersections / 2
        var index = 1 //start index
        var lastIndexFrom = index - 1 //previous item
        for (zone in 1..maxSize) {
            var isPair = true
            mappingLines.forEachIndexed { lineNumber, secondList ->
                if (secondList.size >= zone * 2) {
                    val mapping = Pattern()
                    mapping.zone = zone
                    val lastFrom = secondList[lastIndexFrom]
                    val lastTo = secondList[index]
                    // Even-numbered lines run from the pair's first point to its second and odd
                    // ones the other way, giving the back-and-forth sweep; parity is by position
                    // in mappingLines, not by how many lines hold this zone.
                    if (lineNumber % 2 == 0) {
                        mapping.from = lastFrom
                        mapping.to = lastTo
                    } else {
                        mapping.from = lastTo
                        mapping.to = lastFrom
                    }
                    if (lineNumber != 0) {
                        val secondList2 = mappingLines[lineNumber - 1]
                        if (secondList2.size >= zone * 2) {
                            // isPair tracks which end the previous line's pass finished on: its
                            // second point after a forward pass, its first after a reversed one.
                            // The path is searched from this pass's from to that end and stored in
                            // mapping.points, which is why the mapping loaders reverse it.
                            if (isPair) {
                                try {
                                    correctLinesOutsidePolygon(
                                            mapping.from,
                                            secondList2[index],
                                            0,
                                            mapping
                                    )
                                } catch (e: Exception) {
                                    // A failed path search is printed and the pass is still added,
                                    // with no path points.
                                    e.printStackTrace()
                                }
                            } else {
                                try {
                                    correctLinesOutsidePolygon(
                                            mapping.from,
                                            secondList2[lastIndexFrom],
                                            0,
                                            mapping
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    println(e)
                                }
                            }
                            isPair = !isPair
                        }
                    }
                    mappingRoute.values.add(mapping) // save this inner line
                }
            }
            lastIndexFrom += 2
            index += 2
        }
    }

    /**
     * Appends to mapping.points a shortest path from a to b over the polygon vertices whose legs
     * pass the inside test.
     */
    private fun correctLinesOutsidePolygon(a: MyLatLng, b: MyLatLng, index: Int, mapping: Pattern) {
        val availableVertices = loadAvailableVertices(a, b)
        val safePath = loadGraph(availableVertices, a, b)
        mapping.points.addAll(safePath)
    }

    /**
     * For every zone followed by another, finds a path from the end of the zone's last pass to the
     * start of the next zone's first pass and stores it as a RouteZone, so routeZones[z-1] links
     * zone z to z+1.
     */
    private fun createMappingRouteBetweenZones() {
        val maxSize = maxIntersections / 2
        for (zone in 1..maxSize) {
            val routeZone = RouteZone()

            //1 - searchLastPoint()
            val lastMappingFromZone = mappingRoute.values.filter {
                it.zone == zone
            }.lastOrNull()

            //2 - searchFirstPoint()
            val firstMappingFromNextZone = mappingRoute.values.filter {
                it.zone == zone + 1
            }.firstOrNull()

            if (firstMappingFromNextZone != null) {
                routeZone.fromZone = zone
                routeZone.toZone = zone + 1

                //3 - loadAvailableVertices()
                val availableVertices = loadAvailableVertices(lastMappingFromZone!!.to, firstMappingFromNextZone.from)
                //4 - loadGraph()
                val safePath = loadGraph(
                        availableVertices,
                        lastMappingFromZone.to,
                        firstMappingFromNextZone.from
                )
                // The path is stored as consecutive point pairs: p, q, r become p, q, q, r; the
                // loaders drop the repeats again.
                var lastPoint: MyLatLng? = null
                for ((index, point) in safePath.withIndex()) {
                    if (lastPoint != null) {
                        routeZone.values.add(lastPoint!!)
                        routeZone.values.add(point)
                    }
                    lastPoint = safePath[index]
                }
                mappingRoute.routeZones.add(routeZone)
            }
        }
    }

    /**
     * Orders the graph nodes as pointA, the polygon vertices, then pointB; loadGraph relies on
     * pointA being first and pointB last. Vertices equal to either end are removed so neither end
     * appears twice. With no polygon the list is empty.
     */
    fun loadAvailableVertices(
            pointA: MyLatLng,
            pointB: MyLatLng
    ): MutableList<Node> {
        val nodes = mutableListOf<Node>()
        val allNodes = polygon?.let { polygon ->
            polygon.vertices.map {
                val node = Node()
                node.point = it
                return@map node
            }.toMutableList()
        } ?: return nodes

        allNodes.removeAll {
            it.point == pointA || it.point == pointB
        }

        val a = Node()
        a.point = pointA
        val b = Node()
        b.point = pointB
        nodes.add(a)
        nodes.addAll(allNodes)
        nodes.add(b)

        return nodes
    }

    /**
     * Tests checkPoints evenly spaced interior points of segment a-b and reports the first one
     * outside the polygon; the endpoints themselves are not tested. Example: checkPoints 5 divides
     * the segment into 6 parts and samples at 1/6 to 5/6 of the way. Throws when the polygon or
     * container is missing.
     */
    fun checkRouteBetweenPoints(a: MyLatLng, b: MyLatLng, checkPoints: Int): Inside {
        val width = b.x - a.x
        val height = b.y - a.y
        //Formula { x0 + (l*r), y0 + (w*r) }
        val sw = width / (checkPoints + 1)
        val sh = height / (checkPoints + 1)
        val polygon = polygon ?: throw MissionAlgorithmError.PolygonNotDefined()
        val container = rectContainer ?: throw MissionAlgorithmError.PolygonContainerNotDefined()
        for (i in 1..checkPoints) {
            val p = MyLatLng(a.x + (sw * i), a.y + (sh * i))
            if (!polygon.pointIsInPolygon(p, container)) {
                return Inside(false, p)
            }
        }
        return Inside(true, null)
    }

    /**
     * Builds a visibility graph and runs Dijkstra from the pointA node to pointB. Each node except
     * the last gets a connection, weighted by straight distance, to every other node whose segment
     * passes a five-sample inside test; a test that throws counts as no connection. The last node
     * gets no outgoing connections, and the target handed to Dijkstra is a new node carrying
     * pointB.
     */
    fun loadGraph(
            vertices: MutableList<Node>,
            pointA: MyLatLng,
            pointB: MyLatLng
    ): MutableList<MyLatLng> {
        val graph = mutableListOf<Node>()
        //Connect each point with all points
        for ((index, a) in vertices.withIndex()) {
            if (index == vertices.size - 1) {//last point, all connected
                break
            }
            vertices.forEachIndexed { index2, b ->
                if (index != index2) {
                    var isInside: Boolean = try {
                        checkRouteBetweenPoints(a.point, b.point, 5).isInside
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                    if (isInside) {
                        val distance = a.point.distance(b.point)
                        val connection = Connection(b, distance)
                        a.connections.add(connection)
                    }
                }
            }
            graph.add(a)
        }
        // Relies on loadAvailableVertices having put pointA first.
        val from = graph.firstOrNull {
            it.point == pointA
        }
        val to = Node()
        to.point = pointB

        val dijkstra = Dijkstra()
        val safePath = dijkstra.shortestPath(from!!, to)
        val response = mutableListOf<Node>()
        // The returned node array is reversed; callers treat the result as running from pointA to
        // pointB, and no path gives an empty list.
        safePath?.let {
            it.array?.reversed()?.let { list ->
                list.forEach { node ->
                    response.add(node)
                }
            }
        }
        return response.map {
            it.point
        }.toMutableList()
    }

    /**
     * Builds scouting legs zone by zone: each leg joins the start point of one pass to the start
     * point of the next pass in the same zone, with a path stored in its points. Passes alternate
     * direction, so these start points alternate sides and the legs zigzag across the area. Zone 1
     * includes the start leg, so the first scouting leg begins at the start point.
     */
    private fun createWScouting() {
        val maxSize = maxIntersections / 2
        for (zone in 1..maxSize) {
            var lastPoint: MyLatLng? = null
            val zoneValues = mappingRoute.values.filter {
                it.zone == zone
            }
            zoneValues.forEach { mapping ->
                if (lastPoint != null) {
                    val scoutingMapping = Pattern()
                    scoutingMapping.zone = zone

                    scoutingMapping.from = lastPoint!!
                    scoutingMapping.to = mapping.from

                    try {
                        correctLinesOutsidePolygon(
                                lastPoint!!,
                                mapping.from,
                                0,
                                scoutingMapping
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        println(e)
                    }

                    scoutingRoute.values.add(scoutingMapping)
                }
                // lastPoint holds the previous pass's from, so each leg's from equals the previous
                // leg's to.
                lastPoint = mapping.from
            }
        }
    }

    /**
     * Same as createMappingRouteBetweenZones, applied to the scouting legs.
     */
    private fun createScoutingRouteBetweenZones() {
        val maxSize = maxIntersections / 2
        for (zone in 1..maxSize) {
            val routeZone = RouteZone()

            //1 - searchLastPoint()
            val lastScoutingFromZone = scoutingRoute.values.filter {
                it.zone == zone
            }.lastOrNull()

            //2 - searchFirstPoint()
            val firstScoutingFromNextZone = scoutingRoute.values.filter {
                it.zone == zone + 1
            }.firstOrNull()

            if (firstScoutingFromNextZone != null) {
                routeZone.fromZone = zone
                routeZone.toZone = zone + 1

                //3 - loadAvailableVertices()
                val availableVertices = loadAvailableVertices(lastScoutingFromZone!!.to, firstScoutingFromNextZone.from)
                //4 - loadGraph()
                val safePath = loadGraph(
                        availableVertices,
                        lastScoutingFromZone.to,
                        firstScoutingFromNextZone.from
                )
                var lastPoint: MyLatLng? = null
                for ((index, point) in safePath.withIndex()) {
                    if (lastPoint != null) {
                        routeZone.values.add(lastPoint!!)
                        routeZone.values.add(point)
                    }
                    lastPoint = safePath[index]
                }
                scoutingRoute.routeZones.add(routeZone)
            }
        }
    }

    /**
     * Flattens mappingRoute into one point list, starting with the start leg, and sums straight
     * distances between consecutive points. Without transfer paths every pass is chained in values
     * order; with them the list is built zone by zone with each transfer between zones. Example:
     * legs of 10 and 20 coordinate units with metersPerPoint 2 give 60 m.
     */
    fun getMappingRoute_2(): RouteDistance {
        var distance = 0.0
        if (mappingRoute.values.isEmpty() ) return RouteDistance(emptyList(), distance)
        val result = mutableListOf<MyLatLng>()
        //add initial point
        val firstLine = mappingRoute.values[0]
        result.add(firstLine.from)
        result.add(firstLine.to)
        if (mappingRoute.routeZones.isEmpty()) {
            loadMappingConvex(result)
        } else {
            loadMappingConcave(result)
        }
        var a: MyLatLng? = null
        result.forEach { b ->
            a?.also {
                distance += a!!.distance(b)
            }
            a = b
        }
        return RouteDistance(result, distance * metersPerPoint)
    }

    private fun loadMappingConvex(
            result: MutableList<MyLatLng>
    ) {
        // Starts at 1 because the start leg is already in result.
        for (index in 1 until mappingRoute.values.size) {
            val mapping = mappingRoute.values[index]
            // A two-point path is a direct hop and adds nothing before from. The path runs from
            // this line's start towards the previous line's end, so it is flown reversed.
            if (mapping.points.size > 2) {
                // Keeps only the first occurrence of each point: a path p, v, v, q becomes p, v,
                // q, and dropping its ends leaves v.
                val filteredList = mapping.points.withIndex().filter { mIndex ->
                    val found = mapping.points.indexOfFirst { b ->
                        b.equals(mIndex.value)
                    }
                    found == mIndex.index
                }
                filteredList.map { indexedMapping ->
                    indexedMapping.value
                }.toMutableList().apply {
                    //Remove first point because from is added after them
                    removeFirstOrNull()
                    // Remove last point
                    removeLastOrNull()
                    asReversed().forEach { point ->
                        result.add(point)
                    }
                }
            }
            result.add(mapping.from)
            result.add(mapping.to)
        }
    }

    private fun loadMappingConcave(
            result: MutableList<MyLatLng>
    ) {
        // Runs one zone more than there are transfers, since n transfers join n + 1 zones; after
        // each zone but the last, its transfer path is appended.
        for (zone in 1..mappingRoute.routeZones.size + 1) {
            val zonePoints = mutableListOf<Pattern>()
            // The start leg, values[0], is already in the result.
            mappingRoute.values.drop(1).filter {
                it.zone == zone
            }.forEach {
                zonePoints.add(it)
            }
            zonePoints.forEach { zoneMapping ->
                // As in loadMappingConvex, the path to the previous line is flown reversed first.
                if (zoneMapping.points.size > 2) {
                    val filteredList = zoneMapping.points.withIndex().filter { mIndex ->
                        val found = zoneMapping.points.indexOfFirst { b ->
                            b.equals(mIndex.value)
                        }
                        found == mIndex.index
                    }
                    filteredList.map { indexedMapping ->
                        indexedMapping.value
                    }.toMutableList().apply {
                        //Remove first point because from is added after them
                        removeFirstOrNull()
                        // Remove last point [to]
                        removeLastOrNull()
                        asReversed().forEach { point ->
                            result.add(point)
                        }
                    }
                }
                result.add(zoneMapping.from)
                result.add(zoneMapping.to)
            }
            if (zone <= mappingRoute.routeZones.size) {
                val zoneRoute = mappingRoute.routeZones[zone - 1]
                // Turns the stored pairs p, q, q, r back into p, q, r.
                val filteredList = zoneRoute.values.withIndex().filter { mIndex ->
                    val found = zoneRoute.values.indexOfFirst { b ->
                        b.equals(mIndex.value)
                    }
                    found == mIndex.index
                }
                filteredList.map { indexedMapping ->
                    indexedMapping.value
                }.forEach { point ->
                    result.add(point)
                }
            }
        }
    }

    /**
     * Scouting has no separate start leg to add first, because the first zone 1 leg already leaves
     * the start point.
     */
    fun getScoutingRoute_2(): RouteDistance {
        var distance = 0.0
        if (scoutingRoute.values.isEmpty() ) return RouteDistance(emptyList(), distance)
        val result = mutableListOf<MyLatLng>()
        if (scoutingRoute.routeZones.isEmpty()) {
            loadScoutingConvex(result)
        } else {
            loadScoutingConcave(result)
        }
        var a: MyLatLng? = null
        result.forEach { b ->
            a?.also {
                distance += a!!.distance(b)
            }
            a = b
        }
        // The distance was summed before repeated and close points are removed, so it measures the
        // full list.
        removeDuplicatedPoints(result)
        removeClosedPoints(result)
        return RouteDistance(result, distance * metersPerPoint)
    }

    /**
     * Each point is compared with the previous input point, not the previous kept one. Example
     * along a line at 0, 1, 2 and 4: 1 and 2 are each 1 from their predecessor and dropped, 4 is 2
     * from 2 and kept, leaving 0 and 4.
     */
    private fun removeClosedPoints(result: MutableList<MyLatLng>) {
        //keep only points farther than the minimum from the previous point
        var last: MyLatLng? = null
        val mutableList = mutableListOf<MyLatLng>()
        val min = 1.5
        var dis = 0.0
        result.forEachIndexed { index, point ->
            if (last != null) {
                dis = point.distanceFrom(last!!)
                if (dis > min) {
                    mutableList.add(point)
                }
            } else if (index == 0 && last == null) {
                mutableList.add(point)
            }
            last = point
        }
        result.clear()
        result.addAll(mutableList)
    }

    /**
     * Only neighbours are compared, so a point that reappears later in the route stays.
     */
    private fun removeDuplicatedPoints(result: MutableList<MyLatLng>) {
        //remove duplicated nodes
        var last: MyLatLng? = null
        val mutableList = mutableListOf<MyLatLng>()
        result.forEach { point ->
            if (last != point) {
                mutableList.add(point)
            }
            last = point
        }
        result.clear()
        result.addAll(mutableList)
    }

    /**
     * Each leg adds its from, the inner points of its path, then its to; these paths already run
     * from from to to, so unlike the mapping loaders they are not reversed. A leg's to is the next
     * leg's from, so each joint appears twice until removeDuplicatedPoints collapses it.
     */
    private fun loadScoutingConvex(result: MutableList<MyLatLng>) {
        scoutingRoute.values.forEach {
            result.add(it.from)
            if (it.points.size > 2) {
                val filteredList = it.points.withIndex().filter { mIndex ->
                    val found = it.points.indexOfFirst { b ->
                        b.equals(mIndex.value)
                    }
                    val isEqual = found == mIndex.index
                    isEqual
                }
                filteredList.map { indexedMapping ->
                    indexedMapping.value
                }.toMutableList().apply {
                    //Remove first point because is already in the route
                    removeFirstOrNull()
                    // Remove last point
                    removeLastOrNull()
                    forEach { point ->
                        result.add(point)
                    }
                }
            }
            result.add(it.to)
        }
    }

    /**
     * Zone-by-zone form of loadScoutingConvex, inserting each transfer path after its zone as
     * loadMappingConcave does.
     */
    private fun loadScoutingConcave(result: MutableList<MyLatLng>) {
        for (zone in 1..scoutingRoute.routeZones.size + 1) {
            val zonePoints = mutableListOf<Pattern>()
            scoutingRoute.values.filter {
                it.zone == zone
            }.forEach {
                zonePoints.add(it)
            }
            zonePoints.forEach { zoneMapping ->
                result.add(zoneMapping.from)
                if (zoneMapping.points.size > 2) {
                    val filteredList = zoneMapping.points.withIndex().filter { mIndex ->
                        val found = zoneMapping.points.indexOfFirst { b ->
                            b.equals(mIndex.value)
                        }
                        found == mIndex.index
                    }
                    filteredList.map { indexedMapping ->
                        indexedMapping.value
                    }.toMutableList().apply {
                        //Remove first point because is already in the route
                        removeFirstOrNull()
                        // Remove last point [to]
                        removeLastOrNull()
                        forEach { point ->
                            result.add(point)
                        }
                    }
                }
                result.add(zoneMapping.to)
            }
            if (zone <= scoutingRoute.routeZones.size) {
                val zoneRoute = scoutingRoute.routeZones[zone - 1]
                val filteredList = zoneRoute.values.withIndex().filter { mIndex ->
                    val found = zoneRoute.values.indexOfFirst { b ->
                        b.equals(mIndex.value)
                    }
                    found == mIndex.index
                }
                filteredList.map { indexedMapping ->
                    indexedMapping.value
                }.forEach { point ->
                    result.add(point)
                }
            }
        }
    }

}
