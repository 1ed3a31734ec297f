/*
 * Models straight lines through two coordinate points so that intersections can be found. getLine
 * treats latitude as x and longitude as y. It returns Vertical when both latitudes are equal and
 * Regular otherwise, with slope m and intercept b. intersection handles each of the four pairings
 * of the two kinds and returns null for parallel or disjoint lines.
 */
package com.lanvatro.sky.models

import timber.log.Timber

sealed class Line {
    companion object {
        fun getLine(a: MyLatLng, b: MyLatLng): Line {
            if (b.latitude - a.latitude == 0.0) {
                return Vertical(b.latitude)
            }
            // For example, a=(0,1) and b=(2,5) give m=(5-1)/(2-0)=2 and intercept 1, so the line
            // is y=2x+1.
            val m = (b.longitude - a.longitude) / (b.latitude - a.latitude)
            // This local b hides the parameter b, and the intercept is taken from point a.
            val b = a.longitude - m * a.latitude
            return Regular(m, b)
        }
    }

    data class Regular(val m: Double, val b: Double) : Line()
    data class Vertical(val x: Double) : Line()

    fun intersection(other: Line): MyLatLng? {
        if (this is Regular && other is Regular) {
            val m1 = this.m
            val b1 = this.b
            val m2 = other.m
            val b2 = other.b

            val m1Infinite = if (m1 == 0.0) b1 else null
            val m2Infinite = if (m2 == 0.0) b2 else null


            val denominator = m1 - m2
            if (denominator == 0.0) {
                return null
            }
            // Solving m1*x+b1 = m2*x+b2 gives x. For example, y=2x+1 and y=-x+4 give
            // x=(4-1)/(2+1)=1 and y=3.
            val x = (b2 - b1) / denominator

            // A horizontal line fixes y to its intercept exactly
            val y = m1Infinite ?: m2Infinite ?: (m1 * x + b1)
            return MyLatLng(x, y)

        } else if (this is Vertical && other is Vertical) {
            return if (this.x == other.x) {
                Timber.e("It's the same line, x=${this.x}, returning an arbitrary point")
                // Identical vertical lines return a point with y set to 0.0 instead of null.
                MyLatLng(this.x, 0.0)
            } else null
        } else if (this is Regular && other is Vertical) {
            val y = this.m * other.x + this.b
            return MyLatLng(other.x, y)
        } else if (this is Vertical && other is Regular) {
            val y = other.m * this.x + other.b
            return MyLatLng(this.x, y)
        }
        return null
    }

}
