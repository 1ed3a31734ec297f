package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.utils.MapUtils
import kotlin.math.ceil

class MappingAlgorithm(private var sideImageOverlap: Double) {
    var referencePoint: MyLatLng? = null
    var startVertice: StartVertice? = null
    private var polygon: MyPolygon? = null
    var rectContainer: Rectangle? = null
    private var maxIntersections: Int = 0
    private var imageWidth: Double = 20.0
    var rectLines: MutableList<LineSegment> = mutableListOf()
    var mappingLines: MutableList<MutableList<MyLatLng>> = mutableListOf(mutableListOf())
    var mappingRoute: Route = Route()
    var scoutingRoute: Route = Route()

    var lines: Int = 15

    var lastKnownRoute: RouteDistance = RouteDistance(listOf(), 0.0)

    fun load(referencePoint: MyLatLng, polygon: List<MyLatLng>) {
        reset()
        loadPolygon(polygonPoints = polygon)

        // A self-intersecting polygon stops here with rectContainer still null, so calculateRoute
        // then returns an empty route.
        if (hasIntersections()) {
            return
        }

        this.referencePoint = referencePoint

        val poly = this.polygon ?: return

        loadPolygonContainer(poly.vertices)

        val rectangle = rectContainer ?: return

        this.startVertice = poly.nearestCardinalPointFrom(
            referencePoint,
            rectangle
        )

        this.calculateLinesFromImageWidth(
            startVertice!!,
            rectangle
        )
    }

    fun calculateRoute(): RouteDistance {
        val startVertice = startVertice ?: return RouteDistance(listOf(), 0.0)

        // Every run starts from empty lists, so repeated calls don't stack rectLines, mappingLines
        // or patterns.
        clearCalculatedValues()

        // Order matters. Lines feed the intersections, which set mappingLines and
        // maxIntersections. The patterns built from those are needed by the start leg and the zone
        // connections.
        try {
            createLines()
            loadIntersectionPoints()
            createInnerPolygonLines()
            createRouteToStart(startVertice, this.mappingLines)
            createMappingRouteBetweenZones()

            // The route is deduplicated before measuring, so the distance computed by
            // getMappingRoute_2 is replaced.
            val route = getMappingRoute_2().route.removeDuplicatedPoints()
            val calculateDistance = route.calculateDistance();
            lastKnownRoute = RouteDistance(route, calculateDistance)
            return lastKnownRoute
        } catch (e: Exception) {
            e.printStackTrace();
            println("MissionAlgorithm error");
            lastKnownRoute = RouteDistance(listOf(), 0.0)
            return lastKnownRoute
        }
    }

    fun setImageWidth(imageWidth: Double) {
        this.imageWidth = imageWidth

        // The line count is recalculated only after load has set a start vertex and a container.
        // Before that only imageWidth changes.
        val startVertice = startVertice ?: return
        val rectContainer = rectContainer ?: return

        calculateLinesFromImageWidth(startVertice, rectContainer)
    }

    private fun calculateLinesFromImageWidth(startVertice: StartVertice, container: Rectangle) {
        // Lines from west or east run vertically and are spaced across the container's width. From
        // north or south they are horizontal and spaced across its height.
        var distance = when (startVertice.cardinal) {
            CardinalPoints.west, CardinalPoints.east -> {
                MapUtils.distance(container.topRight, container.topLeft)
            }
            CardinalPoints.north, CardinalPoints.south -> {
                MapUtils.distance(container.topRight, container.bottomRight)
            }
        }

        // This is the number of lines needed to cover the span once each image's overlap is taken
        // off. A span of 300 with imageWidth 20 and sideImageOverlap 0.25 gives 300 / 15 = 20.0,
        // so 20 lines. A span of 301 gives 20.07, which rounds up to 21. An overlap of 1.0 divides
        // by zero.
        val linesDouble = distance / (imageWidth * (1.0 - sideImageOverlap))
        lines = ceil(linesDouble).toInt()

        println("lines=${lines}")
        println("linesDouble=${linesDouble}")
    }

    private fun List<MyLatLng>.calculateDistance(): Double {
        var distance = 0.0;
        var lastPoint: MyLatLng? = null;

        this.forEach {
            if (lastPoint != null) {
                distance += it.distanceFrom(lastPoint!!);
            }
            lastPoint = it
        }
        return distance;
    }

    private fun reset() {
        this.rectContainer = null;
        clearCalculatedValues();
        this.lastKnownRoute = RouteDistance(listOf(), 0.0)
    }

    private fun clearCalculatedValues() {
        this.maxIntersections = 0;
        this.rectLines = mutableListOf();
        this.mappingLines = mutableListOf();
        this.mappingRoute = Route()
        this.scoutingRoute = Route()
    }

    fun loadPolygon(polygonPoints: List<MyLatLng>) {
        this.polygon = MyPolygon(polygonPoints)
    }

    fun hasIntersections(): Boolean {
        return this.polygon?.hasIntersections() ?: false
    }

    fun loadPolygonContainer(edges: List<MyLatLng>) {
        rectContainer = Rectangle.create(edges)
    }

    private fun createLines() {
        val cardinal: CardinalPoints;
        val rect: Rectangle;

        // Check parameters to create mapping lines
        val definedStart = this.startVertice ?: throw MissionAlgorithmError.StartNotDefined();
        if (rectContainer != null) rect = rectContainer!! else throw MissionAlgorithmError.PolygonContainerNotDefined();
        cardinal = definedStart.cardinal;

        // Check starts from North or South direction
        if (cardinal == CardinalPoints.north || cardinal == CardinalPoints.south) {
            val separator = (rect.maxY - rect.minY) / this.lines;
            // A failure while drawing is printed and swallowed, leaving rectLines as far as it
            // got.
            try {
                createHorizontalLines(separator, definedStart.cardinal);
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }

        // Check starts from East or West direction
        if (cardinal == CardinalPoints.east || cardinal == CardinalPoints.west) {
            val separator = (rect.maxX - rect.minX) / this.lines;
            try {
                createVerticalLines(separator, definedStart.cardinal);
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    private fun createHorizontalLines(separator: Double, cardinalPoint: CardinalPoints) {
        var start = MyLatLng()
        var end = MyLatLng()
        var temp = 0.0
        var i: IntRange? = null

        // North or South option
        val rect = rectContainer ?: throw MissionAlgorithmError.PolygonContainerNotDefined()

        // If first line starts from North
        if (cardinalPoint == CardinalPoints.north) {
            start = rect.topLeft
            end = rect.topRight
            temp = start.y - separator
            // The range yields lines - 1 interior lines; with lines = 4 they sit at 1/4, 2/4 and
            // 3/4 of the height, never on the container's edges. With lines of 1 or less it is
            // empty, no rectLines are made, and createRouteToStart later throws RouteNotFound.
            i = 1..(this.lines - 1)
        }

        // If first line starts from South
        if (cardinalPoint == CardinalPoints.south) {
            start = rect.bottomLeft
            end = rect.bottomRight
            temp = start.y + separator
            i = 1..(this.lines - 1)
        }

        start.y = temp
        end.y = temp

        for (it in i!!) {
            // Add the line
            this.rectLines.add(LineSegment(start, end))

            // If the line starts from North, or South, decrease, or increase the temp for y value
            if (cardinalPoint == CardinalPoints.north) temp = start.y - separator
            if (cardinalPoint == CardinalPoints.south) temp = start.y + separator

            // Set next line initial point
            start = MyLatLng(start)
            // Set next line end point
            end = MyLatLng(end)

            // Set in y the new value
            start.y = temp

            // Set in y the new value
            end.y = temp
        }
    }

    private fun createVerticalLines(separator: Double, cardinalPoint: CardinalPoints) {
        /**
         *          region
         * ——————————————————————→ x
         * | a --------------- c
         * |   |      |      |
         * |   |      |      |
         * |   |      |      |
         * |   |      |      |
         * |   |      |      |
         * |   |      |      |
         * | b --------------- d
         * ↓
         * y
         */

        var a = MyLatLng()
        var b = MyLatLng()

        var temp = 0.0
        var i: IntRange? = null

        // West or East option
        val rect: Rectangle = rectContainer ?: throw MissionAlgorithmError.PolygonContainerNotDefined()

        // If Line starts from West
        if (cardinalPoint == CardinalPoints.west) {
            a = rect.topLeft
            b = rect.bottomLeft
            temp = (a.x) + separator;
            i = 1..(this.lines - 1)
        }

        // If Line starts from East
        if (cardinalPoint == CardinalPoints.east) {
            a = rect.topRight
            b = rect.bottomRight
            temp = (a.x) - separator;
            i = 1..(this.lines - 1)
        }

        a.x = temp;
        b.x = temp;

        for (it in i!!) {
            // Add the line
            rectLines.add(LineSegment(a, b));

            // If the line starts from West, increase, or East decrease the temp for x value
            if (cardinalPoint == CardinalPoints.west) temp = (a.x) + separator;
            if (cardinalPoint == CardinalPoints.east) temp = (a.x) - separator;

            // Set next line point A
            a = MyLatLng(a);
            // Set next line point B
            b = MyLatLng(b);

            a.x = temp;
            b.x = temp;
        }
    }

    private fun loadIntersectionPoints() {
        val rect = rectContainer;
        val edges = this.polygon?.edges ?: return;

        this.rectLines.forEach { line ->
            /**
             * Remember that latitude (from Y) is the vertical dimension and the one increasing going North, and decreases
             * going south. For this reason, you need to invert the Cartesian axis
             */
            val intersections: MutableList<MyLatLng> = mutableListOf();

            for (edge in edges) {
                val point = edge.getIntersectionPoint(line);
                // A vertex shared by two edges yields the same point twice. It is kept once so the
                // pair count stays right.
                if (point != null && !intersections.contains(point)) {
                    intersections.add(point);
                }
            }

            // Keep the largest number of intersections found on a single line
            if (intersections.size > this.maxIntersections) this.maxIntersections = intersections.size;

            // Start from West, order by y, to get one side
            when (startVertice?.cardinal) {
                CardinalPoints.west -> if (intersections.size > 1) intersections.sortBy { it.y }

                // Start from East, order by y descending, to get one side
                CardinalPoints.east -> if (intersections.size > 1) intersections.sortByDescending { it.y }

                // Start from North, order by x descending, to get one side
                CardinalPoints.north -> if (intersections.size > 1) intersections.sortByDescending { it.x }

                // Start from South, order by x, to get one side
                CardinalPoints.south -> if (intersections.size > 1) intersections.sortBy { it.x }

                else -> {}
            }

            // A line with 0 or only 1 points is not valid.
            if (intersections.size <= 1) return@forEach;

            // Odd number of points means, that the correct solution has out borders over the polygon.
            if (intersections.size % 2 != 0) {
                // With an odd count, each consecutive pair is kept only if its midpoint lies in
                // the polygon. For p1, p2, p3 the pairs (p1, p2) and (p2, p3) are tested, and each
                // kept pair is stored earlier point first. rect!! throws if there is no container.
                var lastPoint: MyLatLng? = null;
                val correctedContainer = mutableListOf<MyLatLng>();

                for (intersection in intersections) {
                    if (lastPoint != null) {
                        val medPnt = intersection.middlePoint(lastPoint!!);
                        // If this point is located in the polygon, then is a valid section. Otherwise, it is outside.
                        val poly = this.polygon
                        if (poly != null && poly.pointIsInPolygon(medPnt, rect!!)) {
                            correctedContainer.add(lastPoint!!);
                            correctedContainer.add(intersection);
                        }
                    }
                    lastPoint = intersection;
                }
                this.mappingLines.add(correctedContainer);
            } else {
                this.mappingLines.add(intersections);
            }
        }
    }

    private fun createRouteToStart(startVertice: StartVertice, mappingLines: List<List<MyLatLng>>) {
        val mapping = Pattern();
        mapping.zone = 1;
        mapping.from = startVertice.point;
        // The start leg ends at the first point of the first mapping line. No mapping lines, or an
        // empty first one, throws RouteNotFound, which calculateRoute turns into an empty route.
        val pointA = mappingLines.firstOrNull()?.firstOrNull()
        if (pointA != null) {
            mapping.to = pointA;
        } else {
            throw MissionAlgorithmError.RouteNotFound()
        }
        // The start leg is put at index 0, where getMappingRoute_2 reads it as the first value.
        val result = mutableListOf(mapping);
        result.addAll(mappingRoute.values)
        mappingRoute.values = result
    }

    /**
     * Zone k takes the k-th pair of points on every mapping line, at indices i = 2(k-1) and j =
     * 2k-1. Zone 1 uses points 0 and 1, zone 2 uses 2 and 3. Lines with fewer than 2k points are
     * skipped for that zone.
     */
    private fun createInnerPolygonLines() {
        var i = 0;
        var j = 1;
        var zone = 1; // zone of interior polygon

        (1..(this.maxIntersections / 2)).forEach {
            var row = true;
            this.mappingLines.forEachIndexed { index: Int, line: MutableList<MyLatLng> ->
                if (line.count() >= (zone * 2)) {
                    val mapping = Pattern();
                    mapping.zone = zone;
                    val pointA = line[i]
                    val pointB = line[j]

                    // Even-indexed lines run from the first point to the second and odd ones the
                    // other way, so consecutive passes alternate direction.
                    if (index % 2 == 0) {
                        mapping.from = pointA
                        mapping.to = pointB
                    } else {
                        mapping.from = pointB
                        mapping.to = pointA
                    }

                    if (index != 0) {
                        val lastZoneLine = this.mappingLines[index - 1];
                        if (lastZoneLine.count() >= (zone * 2)) {
                            // The entry point of this line is joined to the exit of the previous
                            // one. After an even line that exit is its point j, after an odd line
                            // its point i. row flips only when the previous line has points in
                            // this zone, which keeps that alternation in step.
                            if (row) {
                                try {
                                    correctLinesOutsidePolygon(mapping.from, lastZoneLine[j], 0, mapping)
                                } catch (e: Exception) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    correctLinesOutsidePolygon(mapping.from, lastZoneLine[i], 0, mapping)
                                } catch (e: Exception) {
                                    e.printStackTrace();
                                    println(e);
                                }
                            }
                            row = !row;
                        }
                    }
                    this.mappingRoute.values.add(mapping);
                }
            }
            i += 2;
            j += 2;
            zone++;
        }
    }

    /**
     * Receives two points from a mapping line. Checks if they are in polygon
     * and generates a valid line
     */
    private fun correctLinesOutsidePolygon(a: MyLatLng, b: MyLatLng, index: Int, mapping: Pattern) {
        println("correctLinesOutsidePolygon(a=${a},b=${b}, mapping=${mapping})")
        // If all samples lie inside, the straight join is kept and no detour points are added.
        if (checkRouteBetweenPoints(a, b, 5).isInside) return;

        val availableVertices = loadAvailableVertices(a, b);
        val routeGraph = loadGraph(availableVertices, a, b);
        val values = routeGraph.toMutableList();

        // Keep only the intermediate points of the path
        values.firstOrNull { it == a }?.let { values.remove(it) }
        values.firstOrNull { it == b }?.let { values.remove(it) }

        println("path=${values}")

        mapping.points.addAll(values);
    }

    private fun createMappingRouteBetweenZones() {
        (1..(this.maxIntersections / 2)).forEach { zone ->
            val mappingLine = RouteZone()
            // from!! assumes that a zone with a successor also has patterns of its own.
            val from = this.mappingRoute.values.filter { it.zone == zone }.lastOrNull()
            val to = this.mappingRoute.values.filter { it.zone == (zone + 1) }.firstOrNull()
            if (to != null) {
                mappingLine.fromZone = zone;
                mappingLine.toZone = zone + 1;
                val availableVertices = this.loadAvailableVertices(pointA = from!!.to, pointB = to.from);
                val routeGraph = loadGraph(availableVertices, from.to, to.from);
                var last: MyLatLng? = null;

                // Each path step is stored as a pair, so a path P0, P1, P2 gives P0, P1, P1, P2.
                // loadMappingConcave later keeps only the first occurrence of each point.
                routeGraph.forEach {
                    if (last != null) {
                        // Set a mapping direct line between two mapping rows at different zones
                        mappingLine.values.add(last!!);
                        mappingLine.values.add(it);
                    }
                    last = it
                }

                this.mappingRoute.routeZones.add(mappingLine);
            }
        }
    }

    fun loadAvailableVertices(pointA: MyLatLng, pointB: MyLatLng): List<Node> {
        val poly = polygon ?: return emptyList()

        // Prepare the array with the initial polygon corners
        val nodes: MutableList<Node> = poly.vertices.map { point ->
            return@map Node().apply {
                this.point = point
            }
        }.toMutableList()

        // Prepare the array with available points to check if are in a valid path for the polygon
        val path: MutableList<Node> = nodes.toMutableList()

        // Filter and delete point A and B in order to get the lowest iteration,
        // inside the Graph algorithm
        path.removeAll {
            it.point == pointA || it.point == pointB
        }

        // Add the start point, and the destination point A and B, to start the graph
        // calculations
        val nodeA = Node().apply {
            point = pointA
        }

        val nodeB = Node().apply {
            point = pointB
        }

        // loadGraph expects pointA first and pointB last. Polygon corners equal to either point
        // were removed above so they are not listed twice.
        val vertices: MutableList<Node> = mutableListOf(nodeA)
        vertices.addAll(path)
        vertices.add(nodeB)

        return vertices
    }

    fun checkRouteBetweenPoints(a: MyLatLng, b: MyLatLng, checkPoints: Int): Inside {
        // The segment is cut into checkPoints + 1 equal steps. With 5, samples fall at 1/6, 2/6 …
        // 5/6 of the way from a to b, and the end points are never tested. A crossing that starts
        // and ends between two samples goes undetected.
        val addDeltaX = (b.x - a.x) / (checkPoints + 1);
        val addDeltaY = (b.y - a.y) / (checkPoints + 1);

        // Check the path for points like a polyline. Number of points to check determined in parameter.
        val polygon = this.polygon ?: throw MissionAlgorithmError.PolygonNotDefined();
        val container = rectContainer ?: throw MissionAlgorithmError.PolygonContainerNotDefined();

        (1..checkPoints).forEach {
            val point = MyLatLng(a.x + addDeltaX * it.toDouble(), a.y + addDeltaY * it.toDouble());
            val isInPolygon = polygon.pointIsInPolygon(point, container);

            if (!isInPolygon) return Inside(false, point);
        }
        return Inside(true, null);
    }

    fun loadGraph(vertices: List<Node>, pointA: MyLatLng, pointB: MyLatLng): List<MyLatLng> {
        // Load the graph with the calculations
        val nodes: MutableList<Node> = mutableListOf()

        // Destination point B
        val nodeB = Node()
        nodeB.point = pointB

        // The last vertex is skipped here, so pointA must appear among the earlier ones. Otherwise
        // the find below returns null and nodeA!! throws.
        val lastIndex = vertices.count() - 2

        // The last vertex is the destination, so it gets no connections of its own
        for (index in 0..lastIndex) {
            val thisNode = vertices[index]
            vertices.forEachIndexed { index2: Int, node: Node ->
                if (index != index2) {
                    var isInside = false

                    // A sampling failure counts as no connection rather than aborting the search.
                    try {
                        isInside = checkRouteBetweenPoints(thisNode.point, node.point, 5).isInside
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }

                    if (isInside) {
                        val distance = thisNode.point.distance(node.point)
                        thisNode.connections.add(Connection(node, distance))
                    }
                }
            }
            nodes.add(thisNode)
        }

        val nodeA = nodes.find { it.point == pointA }

        // nodeB is a new node with only pointB set, not the instance held in vertices.
        val shortestPath = Dijkstra().shortestPath(nodeA!!, nodeB)

        val paths: MutableList<MyLatLng> = mutableListOf();

        shortestPath?.array?.reversed()?.forEach {
            paths.add(it.point)
        }
        return paths
    }

    fun getMappingRoute_2(): RouteDistance {
        if (this.mappingRoute.values.isEmpty()) return RouteDistance(listOf(), 0.0)
        val result = mutableListOf<MyLatLng>();
        // Set Init value
        val firstValue = this.mappingRoute.values[0];

        result.add(firstValue.from)
        result.add(firstValue.to);
        // An empty routeZones means there are no zone connections, and all patterns are taken in
        // list order.
        if (this.mappingRoute.routeZones.isEmpty()) {
            loadMappingConvex(result);
        } else {
            loadMappingConcave(result);
        }

        var distance = 0.0
        var lastPoint: MyLatLng? = null
        result.forEach {
            if (lastPoint != null) {
                distance += lastPoint!!.distance(it)
            }
            lastPoint = it
        }
        return RouteDistance(result, distance)
    }

    private fun loadMappingConvex(result: MutableList<MyLatLng>) {
        println("loadMappingConvex(result: ${result})")
        this.mappingRoute.values.forEachIndexed { index, value ->
            if (index != 0) {
                result.addAll(value.points.asReversed());
                result.add(value.from);
                result.add(value.to);
            }
        }
    }

    private fun loadMappingConcave(result: MutableList<MyLatLng>) {
        (1..this.mappingRoute.routeZones.count() + 1).forEach { zone ->
            this.mappingRoute.values.drop(1).filter { it.zone == zone }.forEach { value ->
                // Add the intermediate points of the line, without repeated points. They run from
                // this line's start towards the previous line's end, so they are flown in reverse
                // before the start.
                if (value.points.isNotEmpty()) {
                    // Keep only the first occurrence of each point
                    val collinearList = value.points.withIndex().filter { indexValue ->
                        indexValue.index == value.points.indexOfFirst { it == indexValue.value }
                    }

                    val points = collinearList.map { it.value }

                    points.asReversed().forEach { newPoint ->
                        result.add(newPoint)
                    }
                }
                result.add(value.from);
                result.add(value.to)
            }

            if (zone <= this.mappingRoute.routeZones.count()) {
                this.mappingRoute.routeZones[zone - 1].values.withIndex().filter { indexValue ->
                    indexValue.index == this.mappingRoute.routeZones[zone - 1].values.indexOfFirst { it == indexValue.value }
                }.map {
                    it.value
                }.toMutableList().forEach { newPoint ->
                    result.add(newPoint)
                }
            }
        }
    }

    private fun List<MyLatLng>.removeDuplicatedPoints(): MutableList<MyLatLng> {
        val result: MutableList<MyLatLng> = mutableListOf()
        var lastOne: MyLatLng? = null;

        this.forEachIndexed { _, point ->
            // Check duplicates
            if (lastOne != point) {
                // Add point to final result
                result.add(point)
            }
            lastOne = point
        }
        return result;
    }
}
