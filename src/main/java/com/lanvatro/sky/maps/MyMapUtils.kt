/*
 * Converts MyLatLng values to Mapbox Points, which take longitude first, and filters point lists.
 */
package com.lanvatro.sky.maps

import com.lanvatro.sky.models.MyLatLng
import com.mapbox.geojson.Point

object MyMapUtils {

    @JvmStatic
    fun convertToPointListOfList(lines: List<List<MyLatLng>>): List<List<Point>> {
        // Keeps the nesting and the order; empty inner lists stay empty.
        return lines.map { line -> line.map { Point.fromLngLat(it.longitude, it.latitude) } }
    }

    @JvmStatic
    fun convertToPointList(points: List<MyLatLng>): List<Point> {
        return points.map { Point.fromLngLat(it.longitude, it.latitude) }
    }

    @JvmStatic
    fun filterPoints(points: List<MyLatLng>, predicate: (point: MyLatLng) -> Boolean): List<MyLatLng> {
        return points.filter { predicate(it) }
    }
}
