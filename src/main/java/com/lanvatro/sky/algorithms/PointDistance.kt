package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.MyLatLng

/**
 * Data class that represents a [MyLatLng] and its distance from an arbitrary point
 *
 */
data class PointDistance(

    var point: MyLatLng,

    var distance: Double
)
