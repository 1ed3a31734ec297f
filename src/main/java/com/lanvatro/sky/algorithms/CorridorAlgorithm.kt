/*
 * Turns a polyline into a corridor of fixed width around it and a zigzag path that sweeps across
 * that corridor. calculateAlgorithm is the entry point and must run before any field is read. It
 * splits the points into consecutive segments, offsets each segment by half the width to both
 * sides, joins neighbouring side lines where they intersect, and stores every stage in the public
 * fields. The per-segment quads and the outline polygon come from the joined side lines.
 * calculatePath lays evenly spaced separators across each quad, clips them to its edges and
 * alternates between their ends, with the spacing derived from pathAngle through pathOffsetAngle.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.models.line
import com.lanvatro.sky.utils.MapUtils
import timber.log.Timber

/**
 * Calculate corridor lines.
 */
class CorridorAlgorithm(
    var corridorWidth: Double,
    var pathAngle: Int = DEFAULT_PATH_ANGLE_IN_DEGREES,
) {
    /**
     * Final result of calculateAlgorithm: the raw input points when corridorWidth is 0, otherwise
     * the zigzag built by calculatePath.
     */
    var path: List<MyLatLng> = emptyList()

    /**
     * One segment per pair of consecutive input points, so n points give n - 1 segments.
     */
    var lineSegments: List<LineSegment> = emptyList()

    /**
     * Side lines per segment before joining; each side still ends exactly at its own segment's
     * perpendicular offsets.
     */
    var corridorLines: List<CorridorSideLines> = emptyList()

    /**
     * Side lines after neighbouring sides were moved to meet at their line intersections; the
     * quads, the outline and the path are all built from these.
     */
    var intersectCorridorLines: List<CorridorSideLines> = emptyList()

    /**
     * One quad per segment, ordered right.a, right.b, left.b, left.a, so the ring runs up the
     * right side and back down the left.
     */
    var polygons: List<MyPolygon> = emptyList()

    /**
     * Single ring around the whole corridor, built by getOutsidePolygon.
     */
    var outsidePolygon: MyPolygon = MyPolygon()

    var linearPoints: List<MyLatLng> = emptyList()

    /**
     * Per segment, the unclipped separators from getSeparatorsLines. Only calculatePath writes
     * these two lists, so they keep their previous contents when the width is 0 or fewer than two
     * points are given.
     */
    var segmentsSeparatorsLines: MutableList<List<LineSegment>> = mutableListOf()
    /**
     * Per segment, the separators clipped to that segment's quad; their alternating ends form the
     * path.
     */
    var segmentsIntersectedSeparatorsLines: MutableList<List<LineSegment>> = mutableListOf()

    /**
     * Recomputes every field from the given points in a fixed order, because each stage reads the
     * output of the one before it.
     */
    fun calculateAlgorithm(linearPointsList: List<MyLatLng>) {
        Timber.d("calculateAlgorithm(linearPointsList=$linearPointsList)")
        linearPoints = linearPointsList
        // With fewer than two points only linearPoints is updated; all other fields keep the
        // values from the previous call.
        if (linearPointsList.size < 2) {
            return
        }

        // in case the corridor width is 0, use the minimum corridor width
        val corridorWidth = if (corridorWidth == 0.0) MINIMUM_CORRIDOR_WIDTH else corridorWidth
        // From here on, the local width is used, which replaces 0 with MINIMUM_CORRIDOR_WIDTH so
        // the corridor geometry never collapses.
        lineSegments = linearPointsList.toLineSegments()
        corridorLines = lineSegments.map { getCorridorLines(it, corridorWidth) }
        intersectCorridorLines = getCorridorLinesWithIntersections(corridorLines)
        polygons = intersectCorridorLines.map {
            MyPolygon(listOf(
                it.right.a,
                it.right.b,
                it.left.b,
                it.left.a))
        }
        outsidePolygon = getOutsidePolygon(intersectCorridorLines)
        // This checks the property, not the local width, so a zero width keeps the corridor shapes
        // at the minimum width but returns the raw points as the path.
        path = if (this.corridorWidth == 0.0) linearPoints else calculatePath(
            this.corridorWidth, intersectCorridorLines
        )
    }

    /**
     * Builds the zigzag segment by segment and also stores the separator lists and the path in the
     * fields.
     */
    private fun calculatePath(
        corridorWidth: Double,
        sideLines: List<CorridorSideLines>
    ): List<MyLatLng> {
        val path = mutableListOf<MyLatLng>()
        val segmentsSeparatorsLines = arrayListOf<List<LineSegment>>()
        val segmentsIntersectedSeparatorsLines = arrayListOf<List<LineSegment>>()
        for (index in sideLines.indices) {
            val side = sideLines[index]
            val right = side.right
            val left = side.left
            val line = side.line
            // Front joins the far ends of both sides and end joins the near ends; together with
            // right and left they bound the segment's quad for clipping.
            val front = LineSegment(right.b, left.b)
            val end = LineSegment(right.a, left.a)

            val headingDegrees = MapUtils.computeHeading(line.a, line.b)
            // Rotates the heading back by pathOffsetAngle; findSeparatorWidth casts its probe in
            // this direction.
            val headingDegreesAsRtl = headingDegrees - pathOffsetAngle

            // points on the far side of the left line, one corridor width away
            val pointCorrespondedToLeftA = MapUtils.computeOffset(
                left.a, corridorWidth, headingDegrees + ANGLE_OFFSET_TO_RIGHT_SIDE)
            val pointCorrespondedToLeftB = MapUtils.computeOffset(
                left.b, corridorWidth, headingDegrees + ANGLE_OFFSET_TO_RIGHT_SIDE)

            // The separators are laid from the start of this longest connecting segment along the
            // heading for its full length, so they span the quad even after joining has stretched
            // one side.
            val longest = findTheLongestLineSegmentFrom(
                right,
                LineSegment(pointCorrespondedToLeftA, pointCorrespondedToLeftB))
            // best separator width will be calculated using angle and far side
            val separatorWidth = findSeparatorWidth(right, left, headingDegrees, headingDegreesAsRtl)
            val separatorsLines = getSeparatorsLines(
                longest,
                headingDegrees,
                corridorWidth,
                separatorWidth)
            val intersectedSeparatorsLines = segmentSeparatorLinesIntersections(
                separatorsLines,
                front,
                end,
                right,
                left,
                corridorWidth
            )
            // Both lists get exactly one entry per side, so index i in them matches sideLines[i].
            segmentsSeparatorsLines.add(separatorsLines)
            segmentsIntersectedSeparatorsLines.add(intersectedSeparatorsLines)
        }
        this.segmentsSeparatorsLines = segmentsSeparatorsLines
        this.segmentsIntersectedSeparatorsLines = segmentsIntersectedSeparatorsLines
        // the direction keeps alternating across all segments so the path stays a continuous zigzag
        var direction = true
        // extract points from intersected separators
        segmentsIntersectedSeparatorsLines.forEachIndexed { segmentIndex, segments ->
            val isLast = segmentIndex == segmentsIntersectedSeparatorsLines.size - 1
            val segmentPath = mutableListOf<MyLatLng>()
            // add all intersect points
            segments.forEach { segment ->
                if (direction) {
                    // Each clipped separator stores its right or front point in a and its left or
                    // back point in b, so alternating a and b crosses the corridor on every step.
                    segmentPath.add(segment.a)
                } else {
                    segmentPath.add(segment.b)
                }
                direction = !direction
            }
            // last segment should contain the paths till the very ends
            if (isLast) {
                // After the last separator, the path ends on the far corner of the side that the
                // alternation reached next.
                val correspondingSide = sideLines.lastOrNull()
                if (correspondingSide != null) {
                    if (direction) {
                        segmentPath.add(correspondingSide.right.b)
                    } else {
                        segmentPath.add(correspondingSide.left.b)
                    }
                }
            }
            path.addAll(segmentPath)
        }

        this.path = path
        return path
    }

    /**
     * Clips each separator to the quad by intersecting it with all four edges; a point counts only
     * if it lies on that edge segment.
     */
    private fun segmentSeparatorLinesIntersections(
        lines: List<LineSegment>,
        frontLine: LineSegment,
        backLine: LineSegment,
        right: LineSegment,
        left: LineSegment,
        corridorWidth: Double
    ): List<LineSegment> {
        val result = mutableListOf<LineSegment>()
        lines.forEach {
            val intersectionFront = it.intersectionOnSegment(frontLine)
            val intersectionBack = it.intersectionOnSegment(backLine)
            val intersectionRight = it.intersectionOnSegment(right)
            val intersectionLeft = it.intersectionOnSegment(left)

            // Cases are tried in order. A separator that hits both sides is kept whole; one that
            // crosses a corner pairs its single side hit with the front or back edge; if neither
            // side is hit, front and back are paired.
            val validSegments = when {
                // both right and left from side normal
                intersectionRight != null &&
                intersectionLeft != null -> {
                    LineSegment(intersectionRight, intersectionLeft)
                }
                // both points are from one side, only from right we use front intersection
                // we use: front is front and back is back.
                intersectionRight != null &&
                intersectionFront != null -> {
                    LineSegment(intersectionRight, intersectionFront)
                }
                intersectionLeft != null &&
                intersectionFront != null -> {
                    LineSegment(intersectionFront, intersectionLeft)
                }
                intersectionRight != null &&
                intersectionBack != null -> {
                    LineSegment(intersectionRight, intersectionBack)
                }
                intersectionLeft != null &&
                intersectionBack != null -> {
                    LineSegment(intersectionBack, intersectionLeft)
                }
                intersectionFront != null &&
                intersectionBack != null -> {
                    LineSegment(intersectionFront, intersectionBack)
                }
                else -> null
            }

            // Drops clipped pieces not longer than a fifth of the width. For a width of 10, a
            // corner sliver of length 2 or less is discarded.
            if (validSegments != null &&
                validSegments.distance() > (corridorWidth * ONE_FIFTH)) {
                result.add(validSegments)
            }
        }

        return result
    }

    /**
     * Get the separate lines
     */
    private fun getSeparatorsLines(
        longestLineSegment: LineSegmentDistance,
        heading: Double,
        corridorWidth: Double,
        separatorWidth: Double
    ): List<LineSegment> {
        // Each separator starts on the walk line and runs one full corridor width toward the left
        // side, so it reaches past the quad before clipping.
        val lines = mutableListOf<LineSegment>()
        var distance = 0.0
        val startPoint = longestLineSegment.line.a

        // Makes about ceil(length / separatorWidth) separators; a zero-length longest segment
        // gives an empty list.
        while (distance < longestLineSegment.distance) {
            val offsetPoint = MapUtils.computeOffset(startPoint, distance, heading)
            lines.add(
                LineSegment(
                    offsetPoint,
                    MapUtils.computeOffset(
                        offsetPoint,
                        corridorWidth, heading + ANGLE_OFFSET_TO_LEFT_SIDE)
                )
            )
            distance += separatorWidth
        }
        return lines
    }

    /**
     * Gives the spacing between separators so that each zigzag leg meets the heading at
     * pathOffsetAngle.
     */
    private fun findSeparatorWidth(
        rightLineSegment: LineSegment,
        leftLineSegment: LineSegment,
        heading: Double,
        headingAsReverse: Double
    ): Double {
        // Only the direction of this probe matters, because the intersection below uses infinite
        // lines; FAKE_WIDTH only sets its length.
        val probe = LineSegment(
            rightLineSegment.a,
            MapUtils.computeOffset(rightLineSegment.a, FAKE_WIDTH, headingAsReverse))
        val probeLine = probe.line
        val rightLine = leftLineSegment.line
        // Throws IllegalStateException when the probe line does not meet the infinite left line.
        val intersection = probeLine.intersection(rightLine)
            ?: throw IllegalStateException("Can't be null")
        // This reads the class property corridorWidth, since no width parameter exists here. On a
        // flat approximation the probe crosses the width W after W·cot(offset) along the heading,
        // and shifting back to the right side keeps that distance. With pathAngle 30 the offset is
        // 75, giving about 0.27·W, or about 2.7 for W = 10.
        val separatorWidth = MapUtils.distance(rightLineSegment.a,
            MapUtils.computeOffset(
                intersection,
                corridorWidth,
                heading + ANGLE_OFFSET_TO_RIGHT_SIDE))
        return separatorWidth
    }

    /**
     * Find the longest line segment from 2 line segments, left and right
     */
    private fun findTheLongestLineSegmentFrom(
        line1: LineSegment,
        line2: LineSegment
    ): LineSegmentDistance {
        val topLeft = line1.a
        val bottomLeft = line1.b
        val topRight = line2.a
        val bottomRight = line2.b
        // Compares all six pairings of the four endpoints, both sides and diagonals, and keeps the
        // longest. The list is never empty, so the non-null assertion always holds.
        return listOf(
            // rectangle main form
            LineSegmentDistance(LineSegment(topLeft, bottomLeft), topLeft distanceFrom bottomLeft),
            LineSegmentDistance(LineSegment(topLeft, topRight), topLeft distanceFrom topRight),
            LineSegmentDistance(LineSegment(topLeft, bottomRight), topLeft distanceFrom bottomRight),
            // alternate forms
            LineSegmentDistance(LineSegment(bottomLeft, bottomRight), bottomLeft distanceFrom bottomRight),
            LineSegmentDistance(LineSegment(topRight, bottomRight), topRight distanceFrom bottomRight),
            LineSegmentDistance(LineSegment(topRight, bottomLeft), topRight distanceFrom bottomLeft)
        ).maxByOrNull { it.distance }!!
    }

    /**
     * Distance between this point and [toPoint]
     */
    infix fun MyLatLng.distanceFrom(toPoint: MyLatLng): Double {
        return MapUtils.distance(this, toPoint)
    }

    /**
     * Returns the intersection of both lines if it lies on [lineSegment],
     * null otherwise
     */
    fun LineSegment.intersectionOnSegment(lineSegment: LineSegment): MyLatLng? {
        // Intersects the infinite lines through both segments.
        val intersectPoint = this.line.intersection(lineSegment.line)
        // not intersect any
        if (intersectPoint == null) {
            return null
        }
        // Only the argument segment is checked for containing the point; the receiver is treated
        // as an unbounded line.
        return if (!lineSegment.isPointOnSegment(intersectPoint)) null else intersectPoint
    }

    fun intersectionOnSegment2(line1: LineSegment, line2: LineSegment): MyLatLng? {
        return line1.intersectionOnSegment(line2)
    }

    fun LineSegment.distance(): Double = MapUtils.distance(this.a, this.b)

    /**
     * Produces the ring right.a of each side, then the last right.b, then the last left.b, and
     * then each left.a from last to first. Two sides give [R0a, R1a, R1b, L1b, L1a, L0a]. An empty
     * list gives an empty polygon.
     */
    private fun getOutsidePolygon(corridorLines: List<CorridorSideLines>): MyPolygon {
        val top = mutableListOf<MyLatLng>()
        val bottom = mutableListOf<MyLatLng>()
        corridorLines.forEachIndexed { index, line ->
            val right = line.right
            val left = line.left
            val isLastLine = corridorLines.size - 1 == index
            top.add(right.a)
            if (isLastLine) {
                top.add(right.b)
            }
            // Inserting at index 0 reverses the left side, so the ring closes without crossing
            // itself.
            bottom.add(0, left.a)
            if (isLastLine) {
                bottom.add(0, left.b)
            }
        }
        val finalList = mutableListOf<MyLatLng>().also {
            it.addAll(top)
            it.addAll(bottom)
        }
        return MyPolygon(finalList)
    }

    /**
     * All intersection from side to side.
     * Also all side start from a to b.
     * Those lines in result, the b point in a line intersect with the a point of corresponding line.
     */
    private fun getCorridorLinesWithIntersections(
        corridorLines: List<CorridorSideLines>
    ): List<CorridorSideLines> {
        val newCorridorLines = corridorLines.map { it.copy() }
        // Zero or one side has no neighbour to join, so the copies are returned unchanged.
        if (newCorridorLines.isEmpty() || newCorridorLines.size == 1) {
            return newCorridorLines
        }
        // For each adjacent pair, the shared corner is moved to where the two infinite side lines
        // cross, giving a mitred joint. Middle sides get their a from the previous pass and their
        // b from the next one. Parallel sides return null and keep their original ends.
        for (index in 0..(newCorridorLines.size - 2)) {
            // update intersections
            val middlePoint = getLinesIntersection(
                newCorridorLines[index].right,
                newCorridorLines[index + 1].right
            )
            if (middlePoint != null) {
                newCorridorLines[index + 1].right.a = middlePoint
                newCorridorLines[index].right.b = middlePoint
            }

            val middlePointLeft = getLinesIntersection(
                newCorridorLines[index].left,
                newCorridorLines[index + 1].left
            )
            if (middlePointLeft != null) {
                newCorridorLines[index + 1].left.a = middlePointLeft
                newCorridorLines[index].left.b = middlePointLeft
            }
        }
        return newCorridorLines
    }

    fun getLinesIntersection(line1: LineSegment, line2: LineSegment): MyLatLng? {
        return line1.line.intersection(line2.line)
    }

    /**
     * Offsets both endpoints by half the width at heading + 90 for right and heading - 90 for
     * left, so the two sides lie one full width apart.
     */
    fun getCorridorLines(
        lineSegment: LineSegment,
        corridorWidth: Double,
    ): CorridorSideLines {
        val heading = MapUtils.computeHeading(lineSegment.a, lineSegment.b)

        val currentTopLeftPoint =
            MapUtils.computeOffset(lineSegment.a, corridorWidth * ONE_HALF, heading + ANGLE_OFFSET_TO_RIGHT_SIDE)
        val currentBottomLeftPoint =
            MapUtils.computeOffset(lineSegment.a, corridorWidth * ONE_HALF, heading + ANGLE_OFFSET_TO_LEFT_SIDE)

        val currentTopRightPoint =
            MapUtils.computeOffset(lineSegment.b, corridorWidth * ONE_HALF, heading + ANGLE_OFFSET_TO_RIGHT_SIDE)
        val currentBottomRightPoint =
            MapUtils.computeOffset(lineSegment.b, corridorWidth * ONE_HALF, heading + ANGLE_OFFSET_TO_LEFT_SIDE)

        val right = LineSegment(currentTopLeftPoint, currentTopRightPoint)
        val left = LineSegment(currentBottomLeftPoint, currentBottomRightPoint)
        return CorridorSideLines(lineSegment, right, left)
    }

    /**
     * Pairs each point with the one before it; an empty or single-point list gives no segments.
     */
    fun List<MyLatLng>.toLineSegments(): List<LineSegment> {
        val result = mutableListOf<LineSegment>()
        var previousPoint: MyLatLng? = null
        this.forEach {
            if (previousPoint != null) {
                result.add(LineSegment(previousPoint!!, it))
            }
            previousPoint = it
        }

        return result
    }

    companion object {
        // angle of the bend in the path
        const val DEFAULT_PATH_ANGLE_IN_DEGREES = 30
        /**
         * pathOffsetAngle clamps pathAngle to MIN_PATH_ANGLE_IN_DEGREES..MAX_PATH_ANGLE_IN_DEGREES
         * before use.
         */
        const val MIN_PATH_ANGLE_IN_DEGREES = 20
        const val MAX_PATH_ANGLE_IN_DEGREES = 90
        const val ANGLE_180 = 180
        const val ANGLE_90 = 90

        // this angle offset determines side line
        const val ANGLE_OFFSET_TO_LEFT_SIDE = -90
        const val ANGLE_OFFSET_TO_RIGHT_SIDE = 90
        const val MINIMUM_CORRIDOR_WIDTH = 2.0

        const val ONE_HALF = 0.5
        const val ONE_FIFTH = 0.2
        /**
         * Probe length used by findSeparatorWidth.
         */
        const val FAKE_WIDTH = 20.0
    }

    /**
     * Half of the supplement of the clamped pathAngle, truncated to Int. For example 30 gives 75,
     * 90 or more gives 45, and below 20 gives 80. Two legs at this angle to the heading bend by
     * exactly pathAngle between them.
     */
    val pathOffsetAngle: Int
        get() {
            val degrees = if (pathAngle > MAX_PATH_ANGLE_IN_DEGREES) ANGLE_90
                else if (pathAngle < MIN_PATH_ANGLE_IN_DEGREES) MIN_PATH_ANGLE_IN_DEGREES
                else pathAngle
            return ((ANGLE_180 - degrees) * ONE_HALF).toInt()
        }

}
