/*
 * Geometry helpers on MyPolygon, MyLatLng and LineSegment that treat latitude as x and longitude
 * as y. Vertex pickers choose extreme or nearest vertices by MapUtils.distance. pointIsInPolygon
 * chains an optional Rectangle bounds check, an edge test via onLineSegment and ray-casting
 * parity. intersection solves two parametric segments using the minus operator.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.utils.MapUtils
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.max
import kotlin.math.min

val MyPolygon.vertices: List<MyLatLng>
    get() = this.points

/**
 * Keeps the first vertex with the extreme value: north is the largest longitude (y), south the
 * smallest, east the largest latitude (x), west the smallest; an empty polygon throws.
 */
fun MyPolygon.pointAt(direction: CardinalPoints, rect: Rectangle): MyLatLng {
    var point = this.vertices[0]
    when (direction) {
        CardinalPoints.north -> {
            this.vertices.forEach {
                if (it.longitude > point.longitude) point = it
            }
        }
        CardinalPoints.south -> {
            this.vertices.forEach {
                if (it.longitude < point.longitude) point = it
            }
        }
        CardinalPoints.east -> {
            this.vertices.forEach {
                if (it.latitude > point.latitude) point = it
            }
        }
        CardinalPoints.west -> {
            this.vertices.forEach {
                if (it.latitude < point.latitude) point = it
            }
        }
    }

    return point
}

/**
 * Tests the four pointAt extremes in the order north, south, east, west; strict < lets the earlier
 * direction win a tie.
 */
fun MyPolygon.nearestCardinalPointFrom(reference: MyLatLng, rect: Rectangle): StartVertice {
    var minDistance = Double.MAX_VALUE
    var startVertice: StartVertice? = null
    var p: MyLatLng = pointAt(CardinalPoints.north, rect)
    var d: Double = MapUtils.distance(reference, p)
    if (d < minDistance) {
        minDistance = d
        startVertice = StartVertice(CardinalPoints.north, p)
    }
    p = pointAt(CardinalPoints.south, rect)
    d = MapUtils.distance(reference, p)
    if (d < minDistance) {
        minDistance = d
        startVertice = StartVertice(CardinalPoints.south, p)
    }
    p = pointAt(CardinalPoints.east, rect)
    d = MapUtils.distance(reference, p)
    if (d < minDistance) {
        minDistance = d
        startVertice = StartVertice(CardinalPoints.east, p)
    }
    p = pointAt(CardinalPoints.west, rect)
    d = MapUtils.distance(reference, p)
    if (d < minDistance) {
        minDistance = d
        startVertice = StartVertice(CardinalPoints.west, p)
    }
    return startVertice!!
}

fun MyPolygon.nearestPointsFrom(reference: MyLatLng, nearestPoints: Int): List<MyLatLng> {
    val p = mutableListOf<MyLatLng>()
    val n = this.vertices.toMutableList()
    if (1 <= nearestPoints) {
        // The range allows at most size - 2 picks, so 5 vertices with nearestPoints 10 return only
        // 3; nearestPoints below 1 returns an empty list.
        for (i in 1 until this.vertices.size - 1) {
            val q = nearestPointFrom(reference, n)
            p.add(q)
            n.remove(q)
            if (i == nearestPoints) return p
        }
    }
    return p
}

/**
 * Ignores the polygon and scans points; ties keep the earlier point, and an empty list throws at
 * points[0].
 */
fun MyPolygon.nearestPointFrom(reference: MyLatLng, points: List<MyLatLng>): MyLatLng {
    var minDistance = Double.MAX_VALUE
    var nearestPoint: MyLatLng = points[0]

    points.forEach {
        val d: Double = MapUtils.distance(reference, it)
        if (d < minDistance) {
            minDistance = d
            nearestPoint = it
        }
    }
    return nearestPoint
}

fun MyPolygon.pointIsInPolygon(point: MyLatLng, rect: Rectangle?): Boolean {

    if (rect != null) {
        // A point outside the rectangle's x/y bounds cannot be inside, so the edge and ray tests
        // are skipped.
        if ((point.x < rect.minX || point.x > rect.maxX) || (point.y < rect.minY || point.y > rect.maxY))
            return false
    }
    // Boundary points return true here, so the parity loop below only has to decide interior or
    // exterior points.
    for (edge in this.edges) {
        if (point.onLineSegment(edge)) {
            return true;
        }
    }
    val vertices = this.vertices
    var j: Int = vertices.size - 1
    var contains: Boolean = false;
    for (i in vertices.indices) {
        // Counts edges that cross the horizontal line through point on its larger-x side; the !=
        // on y guarantees a nonzero divisor. For square (0,0),(0,2),(2,2),(2,0) and point (1,1),
        // only edge x=2 crosses, giving one flip, so the point is inside.
        if (vertices[i].y > point.y != vertices[j].y > point.y &&
            point.x < (vertices[j].x - vertices[i].x) * (point.y - vertices[i].y) / (vertices[j].y - vertices[i].y) + vertices[i].x
        ) {
            contains = !contains
        }
        j = i
    }
    return contains;
}

var MyLatLng.x: Double
    get() = this.latitude
    set(x) {
        this.latitude = x
    }

var MyLatLng.y: Double
    get() = this.longitude
    set(x) {
        this.longitude = x
    }

fun MyLatLng.distance(toPoint: MyLatLng): Double {
    return MapUtils.distance(this, toPoint)
}

fun MyLatLng.distanceFrom(toPoint: MyLatLng): Double {
    return MapUtils.distance(this, toPoint)
}

fun MyLatLng.isBetween(a: Double, b: Double, c: Double): Boolean {
    return min(a, b) <= c && c <= max(a, b)
}

fun MyLatLng.middlePoint(point: MyLatLng): MyLatLng {
    return MyLatLng((this.latitude + point.latitude) / 2, (this.longitude + point.longitude) / 2)
}

fun MyLatLng.onLineSegment(lineSegment: LineSegment): Boolean {
    val a = lineSegment.a
    val b = lineSegment.b
    // Vertical and horizontal segments use exact equality; a segment with a equal to b lands here
    // and matches only a itself.
    if (b.x - a.x == 0.0) {
        return (this.x == a.x && this.isBetween(a.y, b.y, this.y))
    } else if (b.y - a.y == 0.0) {
        return (this.y == a.y && this.isBetween(a.x, b.x, this.x))
    }

    // r and s are the fractions along the segment in x and in y; they match within 1e-7 when the
    // point is collinear, and r in [0, 1] keeps it on the segment. For a=(0,0), b=(2,4), point
    // (1,2): r = s = 0.5.
    var r = (this.x - a.x) / (b.x - a.x)
    var s = (this.y - a.y) / (b.y - a.y)
    return (r - s).absoluteValue < 1.0e-7 && (r >= 0.0 && r <= 1.0)
}

operator fun MyLatLng.minus(rhs: MyLatLng): MyLatLng {
    return MyLatLng(this.x - rhs.x, this.y - rhs.y)
}

operator fun MyLatLng.plus(rhs: MyLatLng): MyLatLng {
    return MyLatLng(this.x + rhs.x, this.y + rhs.y)
}

/**
 * s is the fraction along this segment and t the fraction along other, and both must fall in [0,
 * 1], with the ends excluded when includeEndPoints is false. For (0,0)-(2,2) against (0,2)-(2,0):
 * div = -8 and s = t = 0.5, which gives (1,1).
 */
fun LineSegment.intersection(other: LineSegment, includeEndPoints: Boolean = true): MyLatLng? {
    //To find each intersection set each equations equal to each other
    //a.x + da.x * s = b.x + db.x * t
    //a.y + da.y * s = b.y + db.y * t
    //where da = a.end - a.start, db = b.end - b.start
    //Solving the two equation system for s and t yields the equations below

    val da = this.b - this.a;
    val db = other.b - other.a;

    //Divisor
    val div = da.x * db.y - da.y * db.x;
    // The cutoff is absolute, so parallel segments, collinear overlapping ones and pairs with only
    // a small cross product all return null.
    if (abs(div) < 0.0001)
        return null; //No intersection

    val dx: Double = this.a.x - other.a.x;
    val dy: Double = this.a.y - other.a.y;
    val s: Double = (dy * db.x - dx * db.y) / div;
    val t: Double = (dy * da.x - dx * da.y) / div;

    if (includeEndPoints) {
        if (t < 0.0 || t > 1.0 || s < 0.0 || s > 1.0)
            return null; //No intersection
    } else {
        if (t <= 0.0 || t >= 1.0 || s <= 0.0 || s >= 1.0)
            return null; //No intersection
    }

    return MyLatLng(this.a.x + da.x * s, this.a.y + s * da.y);
}
