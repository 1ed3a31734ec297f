/*
 * Grows or shrinks a polygon by a distance, in two ways. makeBuffer shifts every edge sideways on
 * both sides and rebuilds each vertex where neighbouring shifted edges meet. It then treats the
 * ring with the longer perimeter as the outer one and lets the sign of the distance pick outer or
 * inner. makeBuffer2 instead builds a closed JTS ring, buffers it by the distance divided by
 * 100000, and drops the repeated closing point. Both methods return the input unchanged when it
 * has fewer than three points or intersects itself.
 */
package com.lanvatro.sky.utils

import com.lanvatro.sky.algorithms.x
import com.lanvatro.sky.algorithms.y
import com.lanvatro.sky.models.LineSegment
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.models.line
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.Polygon

class PolygonBufferUtil {
    companion object {
        const val ANGLE_90 = 90
    }

    fun makeBuffer(polygon: MyPolygon, bufferInMeters: Double): MyPolygon {
        if (polygon.points.size < 3 || polygon.hasIntersections())
            return polygon
        val points = polygon.points
        val segments = points.toLineSegments()

        // Only the magnitude is used for offsetting; the sign is kept separately to choose between
        // the two rings at the end.
        val d = Math.abs(bufferInMeters)
        val isMinus = if (bufferInMeters < 0) true else false

        var segmentsPlus = segments.map {
            // Turning the edge heading by +90 shifts every edge to the same side; the -90 pass
            // below shifts them to the other side. Which side is outward depends on the point
            // order, hence the perimeter comparison.
            val heading = MapUtils.computeHeading(it.a, it.b) + ANGLE_90
            LineSegment(
                MapUtils.computeOffset(it.a, d, heading),
                MapUtils.computeOffset(it.b, d, heading)) }
        val pointsPlus = getSegmentsIntersectionsPoints(segmentsPlus)
        val pointsPlusWithLast = pointsPlus.toMutableList()
        // Appending the first vertex makes computeLength include the closing edge of the ring.
        pointsPlusWithLast.add(pointsPlus[0])
        val lengthPlus = MapUtils.computeLength(pointsPlusWithLast)

        var segmentsMinus = segments.map {
            val heading = MapUtils.computeHeading(it.a, it.b) - ANGLE_90
            LineSegment(
                MapUtils.computeOffset(it.a, d, heading),
                MapUtils.computeOffset(it.b, d, heading)) }
        val pointsMinus = getSegmentsIntersectionsPoints(segmentsMinus)
        val pointsMinusWithLast = pointsMinus.toMutableList()
        pointsMinusWithLast.add(pointsMinus[0])
        val lengthMinus = MapUtils.computeLength(pointsMinusWithLast)

        var polygonBinded: MyPolygon;
        var polygonPlusBufferPoints: MyPolygon
        var polygonMinusBufferPoints: MyPolygon

        // The offset ring with the longer perimeter is the outward buffer
        if (lengthPlus > lengthMinus) {
            polygonPlusBufferPoints = MyPolygon(pointsPlus)
            polygonMinusBufferPoints = MyPolygon(pointsMinus)
        } else {
            polygonPlusBufferPoints = MyPolygon(pointsMinus)
            polygonMinusBufferPoints = MyPolygon(pointsPlus)
        }

        // Example: bufferInMeters = -5 gives d = 5 and isMinus = true, so the shorter, inner ring
        // is returned.
        if (isMinus)
            polygonBinded = polygonMinusBufferPoints
        else
            polygonBinded = polygonPlusBufferPoints

        return polygonBinded
    }

    /**
     * Each segment is paired with its predecessor, and index 0 is paired with the last segment, so
     * vertex i is where edges i-1 and i meet. Pairs giving a null intersection are dropped by
     * mapIndexedNotNull, so the result can have fewer points than segments.
     */
    private fun getSegmentsIntersectionsPoints(segmentsPlus: List<LineSegment>): List<MyLatLng> {
       var lastSegment = segmentsPlus.last()
        val pointsPLusMax = segmentsPlus.mapIndexedNotNull { index, item ->
            val ret = lastSegment.line.intersection(item.line)
            lastSegment = item
            ret
        }
        return pointsPLusMax
    }


    /**
     * Produces one segment per point, including the closing edge. For [A,B,C] it gives CA, AB, BC.
     * An empty list throws from last().
     */
    fun List<MyLatLng>.toLineSegments(): List<LineSegment> {
        val localList = this
        var currentPoint = localList.last()
        return localList.map {
            LineSegment(currentPoint, it).also { segment -> currentPoint = segment.b }
        }
    }

    fun makeBuffer2(polygon: MyPolygon, bufferInMeters: Double): MyPolygon {
        if (polygon.points.size < 3 || polygon.hasIntersections())
            return polygon
        val distance = bufferInMeters
        val latLngArray = polygon.points
        // Dividing by 100000 scales the distance into the coordinates' degree units; for example,
        // 50 becomes 0.0005.
        val bufferInDegrees = distance / 100000
        // Closed ring: the first point is repeated at the end
        val coordinates = arrayOfNulls<Coordinate>(latLngArray.size + 1)
        // The inclusive range runs size+1 times, and the extra slot repeats point 0, because JTS
        // linear rings must be closed.
        for (i in 0..latLngArray.size) {
            val coordinate = if (i >= 0 && i < latLngArray.size)
                Coordinate(latLngArray[i].x, latLngArray[i].y)
            else
                Coordinate(latLngArray[0].x, latLngArray[0].y)
            coordinates[i] = coordinate
        }

        var geometryFactory = GeometryFactory()

        val linearRing = GeometryFactory().createLinearRing(coordinates)
        val jtsPolygon = Polygon(linearRing, null, geometryFactory)
        // A negative distance shrinks the shape in JTS and can collapse a small polygon to an
        // empty geometry, which the size check below turns into returning the input.
        val bufferedShape = jtsPolygon.buffer(bufferInDegrees, 0, 1)
        val arrayPoint = bufferedShape.coordinates
        val points = arrayPoint.map { MyLatLng(it.x, it.y) }

        if (points.size < 3)
            return polygon;
        // JTS output rings repeat their first coordinate at the end; dropping it gives an open
        // point list like the input polygon's.
        return if (points.size > 2 && points.firstOrNull() == points.lastOrNull())
            MyPolygon(points.take(points.size - 1))
        else
            MyPolygon(points)
    }
}
