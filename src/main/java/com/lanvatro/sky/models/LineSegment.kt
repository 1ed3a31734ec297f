/*
 * Represents a segment between two mutable endpoints and tests it against other segments.
 * getIntersectionPoint intersects the infinite lines built by the line extension. It keeps that
 * point only if it falls inside the bounding boxes of both segments. isPointOnSegment checks only
 * the box, so it depends on the point already lying on the line.
 */
package com.lanvatro.sky.models

import com.lanvatro.sky.algorithms.distance

data class LineSegment(
    var a: MyLatLng,
    var b: MyLatLng,
) {
    val lengthInMeters: Double
        get() = a.distance(b)

    /**
     * A shared endpoint in either orientation counts, so a segment is its own neighbor.
     */
    fun isNeighbors(rhs: LineSegment): Boolean = a == rhs.a || b == rhs.b || a == rhs.b || b == rhs.a

    fun getIntersectionPoint(rhs: LineSegment, includeEndPoints: Boolean = true): MyLatLng? {
        val intersection = line.intersection(rhs.line) ?: return null

        // When includeEndPoints is false, any shared endpoint makes the result null.
        if (!includeEndPoints && (rhs.a == a || rhs.a == b || rhs.b == a || rhs.b == b)) {
            return null
        }

        val insideOfAB = isPointOnSegment(intersection, includeEndPoints = includeEndPoints)
        val insideOfCD = rhs.isPointOnSegment(intersection, includeEndPoints = includeEndPoints)

        return if (insideOfAB && insideOfCD) intersection else null
    }

    // Bounding-box check of the segment, widened by a small tolerance
    fun isPointOnSegment(point: MyLatLng, includeEndPoints: Boolean = true): Boolean {
        // The tolerance absorbs floating-point error in a computed intersection. For example, a
        // point 1e-9 outside the box still passes.
        val atol = 1e-08

        val latMax = a.latitude.coerceAtLeast(b.latitude) + atol
        val latMin = a.latitude.coerceAtMost(b.latitude) - atol

        val lonMax = a.longitude.coerceAtLeast(b.longitude) + atol
        val lonMin = a.longitude.coerceAtMost(b.longitude) - atol

        return point.latitude in latMin..latMax && point.longitude in lonMin..lonMax
    }

    fun getMiddlePoint(): MyLatLng {
        // Averaging min and max gives the plain midpoint. For example, latitudes 10 and 20 give
        // 15.
        fun avg(a1: Double, a2: Double) = a1 + (a2 - a1) / 2
        val latMax = a.latitude.coerceAtLeast(b.latitude)
        val latMin = a.latitude.coerceAtMost(b.latitude)

        val lonMax = a.longitude.coerceAtLeast(b.longitude)
        val lonMin = a.longitude.coerceAtMost(b.longitude)

        return MyLatLng(avg(latMin, latMax), avg(lonMin, lonMax))

    }

    /**
     * Builds new MyLatLng endpoints, so the copy's points are separate objects from this segment's
     * points.
     */
    fun copy() = LineSegment(MyLatLng(a.latitude, a.longitude), MyLatLng(b.latitude, b.longitude))
}

/**
 * Recomputed on every access from the current a and b, because the endpoints can be reassigned.
 */
val LineSegment.line: Line
    get() = Line.getLine(a, b)
