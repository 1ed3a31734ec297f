/*
 * Pairs an intersection point with a mutable IntersectPointType tag.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.MyLatLng

data class IntersectPoint(var type: IntersectPointType, val point: MyLatLng)
