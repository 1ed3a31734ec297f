package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.MyLatLng

// Drops points whose segment from the last kept point was already seen (rounded to precision)
fun deleteRepeatedLines(
    points: List<MyLatLng>,
    precision: Int = 7,
    considerReverse: Boolean = true
): List<MyLatLng> {
    // Fewer than two points have no segment and come back unchanged.
    if (points.size < 2) return points

    fun keyOf(lng: MyLatLng): String {
        val x = String.format("%.${precision}f", lng.x)
        val y = String.format("%.${precision}f", lng.y)
        return "$x,$y"
    }
    fun segKey(lng1: MyLatLng, lng2: MyLatLng): String {
        val k1 = keyOf(lng1)
        val k2 = keyOf(lng2)
        return if (considerReverse) {
            // Sorting the two keys makes A to B and B to A one segment.
            if (k1 <= k2) "$k1|$k2" else "$k2|$k1"
        } else {
            "$k1|$k2"
        }
    }

    val result = ArrayList<MyLatLng>()
    val seen = HashSet<String>()

    result.add(points.first())
    var previous = points.first()

    for (i in 1 until points.size) {
        val current = points[i]
        val key = segKey(previous, current)
        // A skipped point leaves previous in place, so A, B, A, C gives A, B, C.
        if (key !in seen) {
            seen.add(key)
            result.add(current)
            previous = current
        }

    }
    return result
}
