/*
 * Stores an axis-aligned rectangle as its minimum corner plus width and height, and derives
 * bounds, center and corners, with top meaning the larger y. create builds one from the extreme
 * coordinates of a point list.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.MyLatLng

/**
 * Data class representing a rectangle
 */
data class Rectangle(
    var x: Double,

    var y: Double,

    var width: Double,

    var height: Double
) {
    // Bounds are computed once at construction
    private val midX: Double = width / 2 + x

    private val midY: Double = height / 2 + y

    val minX: Double = x

    val minY: Double = y

    val maxX: Double = x + width

    val maxY: Double = y + height

    /**
     * The getters read min and max fields that are declared above and already set. The list runs
     * counterclockwise from top-left.
     */
    val vertices: List<MyLatLng> = listOf(
        topLeft,
        bottomLeft,
        bottomRight,
        topRight
    )

    val center: MyLatLng
        get() = MyLatLng(midX, midY)

    val topLeft: MyLatLng
        get() = MyLatLng(minX, maxY)

    val bottomLeft: MyLatLng
        get() = MyLatLng(minX, minY)

    val topRight: MyLatLng
        get() = MyLatLng(maxX, maxY)

    val bottomRight: MyLatLng
        get() = MyLatLng(maxX, minY)

    companion object {

        /**
         * Creates a [Rectangle] object from set of [MyLatLng]
         *
         * [corners] - set of points to create bounding box of
         */
        fun create(corners: List<MyLatLng>): Rectangle {
            // Each reduce keeps the point that is extreme on one coordinate; reduce throws on an
            // empty list. For corners (1,5) and (4,2), this gives Rectangle(1, 2, 3, 3).
            val l = corners.reduce { acc, next -> if (acc.x > next.x) next else acc }.x
            val b = corners.reduce { acc, next -> if (acc.y > next.y) next else acc }.y

            val r = corners.reduce { acc, next -> if (acc.x < next.x) next else acc }.x
            val t = corners.reduce { acc, next -> if (acc.y < next.y) next else acc }.y

            return Rectangle(l, b, r - l, t - b)
        }
    }
}
