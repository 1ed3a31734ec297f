/*
 * Plans a coverage route over a polygon. It lays a square grid over the polygon's bounding
 * rectangle and keeps the centres of grid squares that fall inside the polygon. It groups those
 * centres into rows by y and walks the rows one after another, each row in one direction. Each hop
 * between points is tested for leaving the polygon and, if it does, is rerouted through nearby
 * polygon points. All intermediate results live in mutable fields, so `load` must run first and
 * its steps stay in order: drawLines, then intersectionsBetweenMidPoints,
 * cleanGridOutsideThePolygon and createSquareScoutRoute, each reading what the one before it
 * filled. The second `load` overload takes ready-made points and skips the inside-polygon checks.
 */
package com.lanvatro.sky.algorithms

import android.graphics.Color
import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import timber.log.Timber
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * One instance handles one load at a time; every load starts with reset, so results from an
 * earlier polygon never leak into the next one.
 */
class SquaresAlgorithm {

    /**
     * squareArea starts at 10,000, which gives a grid side of 100 after the square root in
     * drawLines; the polygon-based load replaces it with its own argument.
     */
    constructor(metersPerPoint: Double, squareArea: Float) {
        this.metersPerPoint = metersPerPoint
        this.squareArea = 10_000.0
    }

    /**
     * Bounding rectangle built from the polygon vertices; the inside-polygon tests and the line
     * drawing both need it set, and several methods dereference it with !!.
     */
    var rectContainer: Rectangle? = null

    var referencePoint: MyLatLng? = null
    /**
     * Supplies the route's starting point and the cardinal side the lines are laid from; drawLines
     * overwrites its cardinal, leaving it as west once drawLines returns.
     */
    var startVertice: StartVertice? = null

    private var maxIntersections = 0

    var metersPerPoint = 1.0

    /**
     * Filled step by step: createSquareScoutRoute adds the first connection point, and drawLine
     * adds each route segment's end point and length, so it must be reset before a new route is
     * built.
     */
    var lastKnownRoute = RouteDistance(emptyList(), 0.0)

    /**
     * Full-spacing grid lines, both horizontal and vertical, from drawHorizontalLines and
     * drawVerticalLines; cleanGridOutsideThePolygon clips them to the polygon.
     */
    var rectLines: MutableList<LineSegment> = arrayListOf()
    /**
     * Half-spacing lines kept only at odd steps, so each one runs midway between two grid lines;
     * crossing them yields square centres.
     */
    var midRectLines: MutableList<LineSegment> = arrayListOf()
    /**
     * Square centres inside the polygon; generatePointLevels groups them into rows by y.
     */
    var midPoints: MutableList<MyLatLng> = arrayListOf()
    var grid = Grid(emptyList(), emptyList())

    private var polygon: MyPolygon? = null

    private var lines = 8
    private var midLines = 20
    /**
     * When false, correctLinesOutsidePolygon joins points directly without sampling whether the
     * segment stays inside the polygon.
     */
    var withPolygon = true

    private var route = Route()

    var squareArea = 0.0

    /**
     * The full pipeline: polygon, bounding rectangle, start vertex, grid, square centres, clipped
     * grid lines, route. squareArea is set before reset, and reset does not touch it, so the new
     * area is used when drawLines takes its square root.
     */
    fun load(referencePoint: MyLatLng, polygon: List<MyLatLng>, squareArea: Double) {
        this.squareArea = squareArea
        reset()
        loadPolygon(polygon)
        // A self-intersecting polygon stops the load here, leaving the fields as reset cleared
        // them: no reference point, an empty grid and an empty route.
        if (hasIntersections()) {
            return
        }
        this.referencePoint = referencePoint
        this.polygon?.let { pol ->
            val vertices = pol.vertices
            loadPolygonContainer(vertices)

            rectContainer?.let { container ->
                startVertice = pol.nearestCardinalPointFrom(referencePoint, container)

                // The order matters: intersectionsBetweenMidPoints compares mid lines against
                // rectLines, so drawLines must have filled both lists first.
                drawLines()
                intersectionsBetweenMidPoints()
                val grid = Grid(cleanGridOutsideThePolygon(), midPoints)
                this.grid = grid
                lastKnownRoute = createSquareScoutRoute()
                // Removes every later repeat of a point, including the connection point that is
                // added once directly and once again by its first route segment.
                lastKnownRoute.route = removeDuplicatePointsFromArrayV2(lastKnownRoute.route)

                println(lastKnownRoute.distance)
                var oldPoint: MyLatLng? = null
                // Distance is recomputed from the deduplicated route as a sum of consecutive gaps.
                // For route [A, B, C] it is 0 + d(A,B) + d(B,C). The running total built by
                // drawLine no longer matches the shortened list.
                lastKnownRoute.distance = lastKnownRoute.route.sumOf { newPoint ->
                    val distance = if (oldPoint == null) 0.0 else oldPoint!!.distance(newPoint)
                    oldPoint = newPoint
                    distance
                }
                println(lastKnownRoute.distance)
            }
        }
    }

    /**
     * Keeps the first occurrence of each point in order and relies on MyLatLng equality, so only
     * exact matches are dropped; each check scans the list built so far.
     */
    fun removeDuplicatePointsFromArrayV2(points: List<MyLatLng>): List<MyLatLng> {
        return buildList {
            points.forEach { newPoint ->
                if (!contains(newPoint)) {
                    add(newPoint)
                }
            }
        }
    }

    /**
     * Builds a route from given midPoints instead of deriving them from a grid. It does not check
     * the polygon for self-intersection and does not deduplicate the route or recompute its
     * distance.
     */
    fun load(referencePoint: MyLatLng, polygon: List<MyLatLng>, midPoints: List<MyLatLng>) {
        reset()

        loadPolygon(polygon)
        // This must follow reset, which sets withPolygon back to true; with false, every hop
        // between points is taken as a straight segment.
        withPolygon = false

        this.referencePoint = referencePoint

        this.polygon?.let { pol ->
            val vertices = pol.vertices

            loadPolygonContainer(vertices)

            rectContainer?.let { container ->
                startVertice = pol.nearestCardinalPointFrom(referencePoint, container)

                // Copied into a new mutable list so later changes to this field do not touch the
                // caller's list.
                this.midPoints = midPoints.toMutableList()
                this.grid = Grid(listOf<LineSegment>(), midPoints)

                lastKnownRoute = createSquareScoutRoute()
            }
        }
    }

    /**
     * Clears everything a load produces except squareArea and metersPerPoint, and restores polygon
     * checking.
     */
    private fun reset() {
        rectContainer = null
        clearCalculatedValues()
        lastKnownRoute = RouteDistance(emptyList(), 0.0)
        midPoints = arrayListOf()
        withPolygon = true
    }

    private fun clearCalculatedValues() {
        maxIntersections = 0
        rectLines = arrayListOf()
        midRectLines = arrayListOf()
        grid = Grid(emptyList(), emptyList())
        midPoints = arrayListOf()
        route = Route()
    }

    fun loadPolygon(polygonPoints: List<MyLatLng>) {
        polygon = MyPolygon(polygonPoints)
    }

    /**
     * Reports false when no polygon has been loaded yet.
     */
    fun hasIntersections() = polygon?.hasIntersections() ?: false

    private fun loadPolygonContainer(edges: List<MyLatLng>) {
        rectContainer = Rectangle.create(edges)
    }

    /**
     * Treats two points as duplicates when both x and y differ by less than 0.001. For example,
     * (1.0, 2.0) and (1.0005, 2.0) collapse into the first one. It returns a new list and leaves
     * the input unchanged.
     */
    fun removeDuplicatePointsFromArray(points: List<MyLatLng>): List<MyLatLng> {
        val result = mutableListOf<MyLatLng>()
        points.forEach { newPoint ->
            val hasDuplicate = result.any { point ->
                abs(point.x - newPoint.x) < 0.001 && abs(point.y - newPoint.y) < 0.001
            }
            if (!hasDuplicate) {
                result.add(newPoint)
            }
        }
        return result
    }

    private fun loadIntersectionPoints() {
        polygon?.let { pol ->
            rectLines.forEach { line ->
                val pointsToDraw = mutableListOf<MyLatLng>()
                for (polygonLine in pol.edges) {
                    val intersection = polygonLine.intersection(line)
                    if (intersection != null && !pointsToDraw.contains(intersection)) {
                        pointsToDraw.add(intersection)
                    }
                }
                if (pointsToDraw.size > maxIntersections) {
                    maxIntersections = pointsToDraw.size
                    print(maxIntersections)
                }

                when (startVertice?.cardinal) {
                    CardinalPoints.west -> pointsToDraw.sortBy { it.y }
                    CardinalPoints.east -> pointsToDraw.sortByDescending { it.y }
                    CardinalPoints.north -> pointsToDraw.sortBy { it.x }
                    CardinalPoints.south -> pointsToDraw.sortByDescending { it.x }
                    else -> Unit
                }

                if (pointsToDraw.size % 2 != 0) {
                    var previousPoint: MyLatLng? = null
                    val newPointsToDraw = mutableListOf<MyLatLng>()
                    pointsToDraw.forEach { pointToDraw ->
                        previousPoint?.let { point ->
                            val middlePoint = pointToDraw.middlePoint(point)
                            if (pol.pointIsInPolygon(middlePoint, rectContainer)) {
                                newPointsToDraw.add(pointToDraw)
                                newPointsToDraw.add(point)
                            }
                        }
                        previousPoint = pointToDraw
                    }
                }
            }
        }
    }

    /**
     * Groups midPoints into rows by exact y. Rows are numbered 0 upward by ascending y, and each
     * row is ordered by descending x. For y values 5, 3, 5, row 0 holds the y=3 point and row 1
     * holds both y=5 points, larger x first.
     */
    fun generatePointLevels(): Map<Int, List<MyLatLng>> {
        val levels = mutableListOf<Double>()
        val pointLevels = mutableMapOf<Int, List<MyLatLng>>()
        midPoints.forEach { pointGroup ->
            if (!levels.contains(pointGroup.y)) {
                levels.add(pointGroup.y)
            }
        }

        levels.sorted().forEachIndexed { index, level ->
            val points = mutableListOf<MyLatLng>()
            midPoints.forEach { point ->
                if (point.y == level) {
                    points.add(point)
                }
            }
            pointLevels[index] = points
        }

        return sortPointsInsideLevels(pointLevels)
    }

    private fun sortPointsInsideLevels(pointLevels: MutableMap<Int, List<MyLatLng>>): Map<Int, List<MyLatLng>> {
        val sortedLevels = mutableMapOf<Int, List<MyLatLng>>()
        pointLevels.forEach {
            sortedLevels[it.key] = it.value.sortedByDescending { point -> point.x }
        }

        return sortedLevels
    }

    private fun sortPointsFromLeftToRight(points: List<MyLatLng>): List<MyLatLng> {
        // Two stable sorts, so the second one decides the order: points end up by descending y,
        // and points with equal y stay in descending x from the first sort.
        return points.sortedByDescending { it.x }.sortedByDescending { it.y }
    }

    /**
     * Only the two ends of the next row are candidates, so each row is entered at an end; a tie
     * picks the first point, and an empty row gives null.
     */
    private fun calculateNearestLevelBorderPoint(
        point: MyLatLng,
        pointsOfNextLevel: List<MyLatLng>
    ): MyLatLng? {
        val firstPointOfNextLevel = pointsOfNextLevel.firstOrNull() ?: return null
        val lastPointOfNextLevel = pointsOfNextLevel.lastOrNull() ?: return null

        return if (point.distance(
                firstPointOfNextLevel
            ) <= point.distance(lastPointOfNextLevel)
        ) firstPointOfNextLevel else lastPointOfNextLevel
    }

    /**
     * Walks the point levels from the last one down to the first, entering each level
     * at its border point nearest to where the previous level was left.
     */
    private fun createSquareScoutRoute(): RouteDistance {

        val levels = generatePointLevels()
        if (levels.isEmpty()) {
            return RouteDistance(emptyList(), 0.0)
        }

        // Starts from the row with the highest y, the last index in generatePointLevels' ascending
        // numbering, entering it at the end nearer the start vertex; this needs startVertice to be
        // set.
        var connectionPoint =
            calculateNearestLevelBorderPoint(startVertice!!.point, levels[levels.size - 1]!!)!!

        // The connection point goes in first; the segment from the start vertex then adds it again
        // through drawLine, which the polygon-based load later deduplicates.
        lastKnownRoute.route = lastKnownRoute.route.toMutableList().apply { add(connectionPoint) }

        val arrayOfPoints = mutableListOf<MyLatLng>()

        try {
            correctLinesOutsidePolygon(
                startVertice!!.point,
                connectionPoint,
                0,
                arrayOfPoints
            )
        } catch (e: Exception) {
            println(e)
        }

        // Each pass walks row i, then jumps to the nearer end of row i-1. If a row gives no point,
        // the whole route is returned empty.
        var i = levels.size - 1
        while (i > 0) {
            val leavingPoint =
                createRouteInsideLevelAndReturnLastPoint(levels[i]!!, connectionPoint)
                    ?: return RouteDistance(emptyList(), 0.0)
            connectionPoint =
                calculateNearestLevelBorderPoint(leavingPoint, levels[i - 1]!!)
                    ?: return RouteDistance(emptyList(), 0.0)

            try {
                correctLinesOutsidePolygon(
                    leavingPoint,
                    connectionPoint,
                    0,
                    arrayOfPoints
                )
            } catch (e: Exception) {
                println(e)
            }
            i--
        }

        if (i == 0) {
            createRouteInsideLevelAndReturnLastPoint(levels[0]!!, connectionPoint)
                ?: return RouteDistance(emptyList(), 0.0)
        }

        return lastKnownRoute
    }

    /**
     * Walks forward to the last point when entered at index 0, and otherwise backward from the
     * last point to the first. Successive rows therefore alternate direction. A one-point row
     * makes no segments and returns that point.
     */
    private fun createRouteInsideLevelAndReturnLastPoint(
        points: List<MyLatLng>,
        startPoint: MyLatLng
    ): MyLatLng? {

        val arrayOfPoints = mutableListOf<MyLatLng>()
        val startPointIndex = points.indexOf(startPoint)
        if (startPointIndex == 0) {
            for (index in 0 until points.size - 1) {

                try {
                    correctLinesOutsidePolygon(
                        points[index],
                        points[index + 1],
                        0,
                        arrayOfPoints
                    )
                } catch (e: Exception) {
                    println(e)
                }

            }
            return points.lastOrNull()
        }

        for (index in points.size - 1 downTo 1) {

            try {
                correctLinesOutsidePolygon(
                    points[index],
                    points[index - 1],
                    0,
                    arrayOfPoints
                )
            } catch (e: Exception) {
                println(e)
            }

        }
        return points.firstOrNull()
    }


    /**
     * Adds segment a to b to the route, rerouting through polygon points when it leaves the
     * polygon. A detour splits the segment into two halves at index + 1. Since
     * nearestPoints[index] is used only while index < size - 1, three nearest points allow detours
     * at index 0 and 1. A piece still outside at index 2 is dropped.
     */
    @Throws(MissionAlgorithmError.PolygonNotDefined::class)
    private fun correctLinesOutsidePolygon(
        a: MyLatLng,
        b: MyLatLng,
        index: Int,
        arrayOfPoints: MutableList<MyLatLng>
    ) {
        val cpolygon = polygon ?: throw MissionAlgorithmError.PolygonNotDefined()

        if (index > 2) return

        if (!withPolygon) {
            arrayOfPoints.add(a)
            arrayOfPoints.add(b)

            drawLine(a, b, Color.RED, LineType.route)
            return
        }

        // If the check throws, for example without a bounding rectangle, inside becomes null and
        // the segment is left out of the route.
        val inside = try {
            checkRouteBetweenPoints(a, b, 5)
        } catch (e: Exception) {
            null
        }

        if (inside != null && inside.isInside) {
            arrayOfPoints.add(a)
            arrayOfPoints.add(b)

            drawLine(a, b, Color.RED, LineType.route)
        } else {
            val point = inside?.outside
            if (point != null) {
                // The detour point is chosen from polygon points nearest the first sampled
                // position outside the polygon, not nearest the segment's ends.
                val nearestPoints = cpolygon.nearestPointsFrom(point, 3)
                if (index < nearestPoints.size - 1) {
                    val cnearestPoint = nearestPoints[index]

                    try {
                        correctLinesOutsidePolygon(
                            a, cnearestPoint, index + 1,
                            arrayOfPoints
                        )
                        correctLinesOutsidePolygon(
                            cnearestPoint, b, index + 1,
                            arrayOfPoints
                        )
                    } catch (e: Exception) {
                        println(e)
                    }
                }
            }
        }
    }

    /**
     * Tests checkPoints evenly spaced interior points, never the ends, and returns the first one
     * outside. For a=(0,0), b=(6,12) and checkPoints 5, the step is (1,2) and (1,2) through (5,10)
     * are tested. A narrow gap between samples can go undetected.
     */
    @Throws(
        MissionAlgorithmError.PolygonContainerNotDefined::class,
        MissionAlgorithmError.PolygonNotDefined::class
    )
    private fun checkRouteBetweenPoints(a: MyLatLng, b: MyLatLng, checkPoints: Int): Inside {
        val xSeparator = (b.x - a.x) / (checkPoints + 1)
        val ySeparator = (b.y - a.y) / (checkPoints + 1)

        val cpolygon = polygon ?: throw MissionAlgorithmError.PolygonNotDefined()
        val cpolygonContainer =
            rectContainer ?: throw MissionAlgorithmError.PolygonContainerNotDefined()

        for (index in 1..checkPoints) {
            val point = MyLatLng(
                a.x + xSeparator * index,
                a.y + ySeparator * index
            )
            val isInside = cpolygon.pointIsInPolygon(
                point,
                cpolygonContainer
            )

            if (!isInside) {

                return Inside(false, point)
            }
        }

        return Inside(true, null)
    }

    private fun removeMidLines() {
        midRectLines = arrayListOf()
    }

    private fun removeRectLines() {
        rectLines = arrayListOf()
    }

    /**
     * Clips each grid line to the polygon. It gathers the line's crossings with polygon edges,
     * sorts them, and joins them in pairs: with crossings p0..p3 it keeps p0-p1 and p2-p3. The
     * result is appended to this.grid.lines and returned, so a second call appends again.
     */
    fun cleanGridOutsideThePolygon(): List<LineSegment> {
        val cpolygon = polygon ?: return listOf()

        rectLines.forEach { rectLine ->
            val cleanPoints = mutableListOf<MyLatLng>()

            cpolygon.edges.forEach { polygonLine ->
                val point = rectLine.getIntersectionPoint(polygonLine, true)
                if (point != null) {
                    cleanPoints.add(point)
                }
            }
            removeDuplicatePointsFromArray(cleanPoints)
            // The sort puts points in descending y and then descending x, which orders crossings
            // along both vertical and horizontal grid lines.
            val sortedLeft = sortPointsFromLeftToRight(cleanPoints)

            // An odd number of crossings cannot be paired as enter/leave points, so that grid line
            // is skipped entirely.
            if (sortedLeft.size % 2 != 0) return@forEach

            sortedLeft.forEachIndexed { index, point ->
                val nextPoint = index + 1
                if (nextPoint < sortedLeft.size) {
                    // An odd nextPoint means an even index, so only pairs (0,1), (2,3) and so on
                    // become segments, never the gaps between them.
                    if (nextPoint % 2 != 0) {
                        drawLine(point, sortedLeft[nextPoint], Color.GREEN, LineType.normal)
                        grid.lines = grid.lines.toMutableList()
                            .apply { add(LineSegment(point, sortedLeft[nextPoint])) }
                    }
                }
            }
        }

        return grid.lines
    }

    /**
     * True when the point lies on any full-spacing grid line; such points are not square centres.
     */
    private fun intersectionPointsIsInGrid(point: MyLatLng): Boolean {
        var contains = false

        rectLines.forEach { rectPoint ->
            if (point.onLineSegment(rectPoint)) {
                contains = true
            }
        }

        return contains
    }

    /**
     * Linear search that stops at the first grid line equal to the given line.
     */
    private fun midLineIsGridLine(line: LineSegment): Boolean {
        var result = false

        var index = 0
        while (!result && index < rectLines.size) {
            result = line == rectLines[index]
            index += 1
        }

        return result
    }

    /**
     * Crosses every vertical mid line with every horizontal one. Each crossing that is new, not on
     * a grid line and inside the polygon becomes a square centre in midPoints. This needs
     * rectContainer and startVertice set.
     */
    private fun intersectionsBetweenMidPoints() {
        val cpolygon = polygon ?: return

        // A segment with equal x at both ends is vertical and one with equal y is horizontal; a
        // segment that is neither lands in no group.
        val xLines = midRectLines.filter { it.a.x == it.b.x }
        val yLines = midRectLines.filter { it.a.y == it.b.y }

        xLines.forEach { a ->
            val intersectionPoints = mutableListOf<MyLatLng>()
            yLines.forEach { b ->

                val ma = midLineIsGridLine(a)
                val mb = midLineIsGridLine(b)
                if (ma || mb) return@forEach

                val point = b.getIntersectionPoint(a) ?: return@forEach

                val firstCheck = !midPoints.contains(point)
                val secondCheck = !intersectionPoints.contains(point)
                val thirdCheck = !intersectionPointsIsInGrid(point)

                // rectContainer!! throws if load did not build a bounding rectangle.
                val inPolygon = cpolygon.pointIsInPolygon(point, rectContainer!!)

                if (firstCheck && secondCheck && thirdCheck && inPolygon) {
                    drawPoint(point, Color.BLUE)
                    midPoints.add(point)
                    intersectionPoints.add(point)
                }
            }

            when (startVertice!!.cardinal) {
                CardinalPoints.west -> intersectionPoints.sortedByDescending { it.y }
                CardinalPoints.east -> intersectionPoints.sortedBy { it.y }
                CardinalPoints.north -> intersectionPoints.sortedByDescending { it.x }
                CardinalPoints.south -> intersectionPoints.sortedBy { it.x }
                else -> Unit
            }
        }
    }

    // Horizontal lines are laid out from the north side and vertical lines from the west side;
    // mid lines use half of the grid spacing.
    private fun drawLines() {
        // Forcing north, and west below, means both blocks run, so horizontal lines always start
        // at the top edge and vertical lines at the left edge.
        startVertice?.cardinal = CardinalPoints.north

        // Grid side length from the square area: an area of 10,000 gives a spacing of 100.
        val additionalSeparator = sqrt(squareArea)

        val nearestPoint = startVertice!!.point

        if (startVertice!!.cardinal == CardinalPoints.north || startVertice!!.cardinal == CardinalPoints.south) {
            // Height of the bounding rectangle measured with MyLatLng.distance at the start
            // vertex's x, in distance units rather than coordinate units.
            val container = (MyLatLng(
                    nearestPoint.x,
                    rectContainer?.maxY ?: 0.0)).distance(
                MyLatLng(
                    nearestPoint.x,
                    rectContainer?.minY ?: 0.0
                ))

            val totalLineDistance = (rectContainer?.maxY ?: 0.0) - (rectContainer?.minY ?: 0.0)

            // Turns the rounded-up length of whole squares into coordinate units. For a height of
            // 950 with spacing 100, the line count is 10, giving 1000. With a coordinate height of
            // 0.0095 that is 1000 * 0.0095 / 950 = 0.01, so the spacing becomes 0.001.
            val realLinesDistance = (calculateLinesCount(container, additionalSeparator) * additionalSeparator) * totalLineDistance / container

            lines = (container / additionalSeparator).toInt()
            Timber.d("lines: $lines")

            lines = calculateLinesCount(container, additionalSeparator)
            Timber.d("lines: $lines")

            midLines = (container / (additionalSeparator / 2)).toInt() - 1
            Timber.d("midLines: $midLines")

            // With the 950 example, 950 / 50 rounds up to 19, so mid lines are laid at indices
            // 0..19 at half spacing and only the odd ones are kept.
            midLines = calculateLinesCount(container, (additionalSeparator / 2))
            Timber.d("midLines: $midLines")

            // In the example, 0.01 / 10 = 0.001 in coordinates, which is 100 distance units; mid
            // lines use half of that.
            val distanceBetweenTwoSuperLines =
                realLinesDistance / lines

            drawHorizontalLines(distanceBetweenTwoSuperLines / 2, startVertice!!.cardinal, true)
            drawHorizontalLines(distanceBetweenTwoSuperLines, startVertice!!.cardinal, false)
        }

        startVertice?.cardinal = CardinalPoints.west
        if (startVertice!!.cardinal == CardinalPoints.east || startVertice!!.cardinal == CardinalPoints.west) {
            // Same computation across the width at the start vertex's y, giving the spacing of the
            // vertical lines.
            val container = (MyLatLng(
                    rectContainer?.maxX ?: 0.0,
                    nearestPoint.y)).distance(
                MyLatLng(
                    rectContainer?.minX ?: 0.0,
                    nearestPoint.y
                ))

            val totalLineDistance = (rectContainer?.maxX ?: 0.0) - (rectContainer?.minX ?: 0.0)

            val realLinesDistance = (calculateLinesCount(container, additionalSeparator) * additionalSeparator) * totalLineDistance / container

            lines = (container / additionalSeparator).toInt()
            Timber.d("lines: $lines")

            lines = calculateLinesCount(container, additionalSeparator)
            Timber.d("lines: $lines")

            midLines = (container / (additionalSeparator / 2)).toInt() - 1
            Timber.d("midLines: $midLines")

            midLines = calculateLinesCount(container, (additionalSeparator / 2))
            Timber.d("midLines: $midLines")

            val distanceBetweenTwoSuperLines =
                realLinesDistance / lines

            drawVerticalLines(distanceBetweenTwoSuperLines / 2, startVertice!!.cardinal, true)
            drawVerticalLines(distanceBetweenTwoSuperLines, startVertice!!.cardinal, false)
        }
    }

    /**
     * Lays count+1 horizontal lines from the top edge downward for north or from the bottom edge
     * upward for south. Any other cardinal leaves range null, and range!! throws.
     */
    private fun drawHorizontalLines(
        separator: Double,
        cardinalPoint: CardinalPoints?,
        isMidLine: Boolean
    ) {
        var xPoint = 0.0

        var firstPoint: MyLatLng? = null
        var secondPoint: MyLatLng? = null
        var range: IntRange? = null

        if (cardinalPoint == CardinalPoints.north) {
            firstPoint = MyLatLng(rectContainer?.topLeft)
            secondPoint = MyLatLng(rectContainer?.topRight)
            xPoint = firstPoint.y
            range = 0..(if (isMidLine) midLines else lines)
        }

        if (cardinalPoint == CardinalPoints.south) {
            firstPoint = MyLatLng(rectContainer?.bottomLeft)
            secondPoint = MyLatLng(rectContainer?.bottomRight)
            xPoint = firstPoint.y
            range = 0..(if (isMidLine) midLines else lines)
        }

        firstPoint?.y = xPoint
        secondPoint?.y = xPoint

        for (index in range!!) {

            if (isMidLine) {
                // Odd indices at half spacing are 1, 3, 5 half-steps from the edge, which is
                // midway between grid lines; even indices would fall on the grid lines themselves.
                if (index % 2 == 1) {
                    midRectLines.add(
                        LineSegment(
                            firstPoint!!,
                            secondPoint!!
                        )
                    )
                }
            } else {
                rectLines.add(
                    LineSegment(
                        firstPoint!!,
                        secondPoint!!
                    )
                )
            }

            drawLine(
                firstPoint!!,
                secondPoint!!,
                if (isMidLine) Color.RED else Color.GREEN,
                if (isMidLine) LineType.midLine else LineType.grid
            )

            // North steps down in y and south steps up, moving away from the starting edge.
            if (cardinalPoint == CardinalPoints.north) {
                xPoint = firstPoint.y - separator
            }
            if (cardinalPoint == CardinalPoints.south) {
                xPoint = firstPoint.y + separator
            }

            // New points are built before y is changed, so the points already held by a stored
            // LineSegment are never altered.
            firstPoint = MyLatLng(firstPoint)
            secondPoint = MyLatLng(secondPoint)

            firstPoint?.y = xPoint
            secondPoint?.y = xPoint
        }
    }

    /**
     * Same as drawHorizontalLines for vertical lines: west starts at the left edge and steps
     * right, east starts at the right edge and steps left.
     */
    private fun drawVerticalLines(
        separator: Double,
        cardinalPoint: CardinalPoints?,
        isMidLine: Boolean
    ) {
        var yPoint = 0.0

        var firstPoint: MyLatLng? = null
        var secondPoint: MyLatLng? = null
        var range: IntRange? = null

        if (cardinalPoint == CardinalPoints.west) {
            firstPoint = MyLatLng(rectContainer?.topLeft)
            secondPoint = MyLatLng(rectContainer?.bottomLeft)
            yPoint = firstPoint.x
            yPoint = firstPoint.x
            range = 0..(if (isMidLine) midLines else lines)
        }

        if (cardinalPoint == CardinalPoints.east) {
            firstPoint = MyLatLng(rectContainer?.topRight)
            secondPoint = MyLatLng(rectContainer?.bottomRight)
            yPoint = firstPoint.x
            range = 0..(if (isMidLine) midLines else lines)
        }

        firstPoint?.x = yPoint
        secondPoint?.x = yPoint

        for (index in range!!) {

            if (isMidLine) {
                if (index % 2 == 1) {
                    midRectLines.add(
                        LineSegment(
                            firstPoint!!,
                            secondPoint!!
                        )
                    )
                }
            } else {
                rectLines.add(
                    LineSegment(
                        firstPoint!!,
                        secondPoint!!
                    )
                )
            }

            drawLine(
                firstPoint!!,
                secondPoint!!,
                if (isMidLine) Color.RED else Color.GREEN,
                if (isMidLine) LineType.midLine else LineType.grid
            )

            if (cardinalPoint == CardinalPoints.west) {
                yPoint = firstPoint.x + separator
            }
            if (cardinalPoint == CardinalPoints.east) {
                yPoint = firstPoint.x - separator
            }

            firstPoint = MyLatLng(firstPoint)
            secondPoint = MyLatLng(secondPoint)

            firstPoint?.x = yPoint
            secondPoint?.x = yPoint
        }
    }

    private fun drawPoint(point: MyLatLng, color: Int) {

    }

    /**
     * Only route segments change state: each one adds its end point, never its start, and its
     * length to lastKnownRoute. A route of segments A-B, B-C therefore relies on A having been
     * added beforehand.
     */
    private fun drawLine(from: MyLatLng, to: MyLatLng, color: Int, lineType: LineType) {

        when (lineType) {
            LineType.midLine -> {

            }
            LineType.grid -> {

            }
            LineType.route -> {
                lastKnownRoute.route = lastKnownRoute.route.toMutableList().apply { add(to) }
                lastKnownRoute.distance = lastKnownRoute.distance + from.distance(to)
            }
            else -> Unit
        }
    }

    /**
     * Counts how many steps of gridLinesDistance cover targetDistance, which is the rounded-up
     * quotient: 950 with 100 gives 10 and 1000 gives 10. A target of zero or less gives 0. A
     * positive target needs gridLinesDistance above zero, otherwise the loop never ends.
     */
    private fun calculateLinesCount(
        targetDistance: Double,
        gridLinesDistance: Double
    ): Int {
        var atleastTimes = 0
        var dd = targetDistance

        while (dd > 0.0) {
            atleastTimes += 1
            dd -= gridLinesDistance
        }

        return atleastTimes
    }
}
