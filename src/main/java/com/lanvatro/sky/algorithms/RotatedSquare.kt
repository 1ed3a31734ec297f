/*
 * Returns four corners of a square centred on the polygon's Rectangle centre and turned by
 * angleDegrees, listed from angle 45 + angleDegrees upward.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.MyLatLng
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class RotatedSquare {
    companion object {
        fun create(polygon: List<MyLatLng>, angleDegrees: Double): List<MyLatLng> {
            val rectangle = Rectangle.create(polygon)
            val center = rectangle.center
            val diag =
                sqrt(rectangle.width.pow(2).toDouble() + rectangle.height.pow(2).toDouble()) / 2

            val v = listOf(45 + angleDegrees, 135 + angleDegrees, 225 + angleDegrees, 315 + angleDegrees)
            val rotated = mutableListOf<MyLatLng>()

            v.forEach {
                // Corner radius sqrt(2)*diag makes the half-side equal diag, so the square covers
                // the circle of radius diag at any angle; width 2 and height 2 give diag ≈1.414
                // and radius 2.
                val x = center.x + sqrt(2.0) * diag * cos(Math.toRadians(it))
                val y = center.y + sqrt(2.0) * diag * sin(Math.toRadians(it))
                rotated.add(MyLatLng(x, y))
            }


            return rotated
        }
    }
}
