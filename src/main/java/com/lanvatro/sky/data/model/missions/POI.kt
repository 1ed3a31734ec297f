/*
 * Holds a named point with radius defaulting to zero and an optional calculatedPath of image
 * squares.
 */
package com.lanvatro.sky.data.model.missions

import com.lanvatro.sky.models.MyLatLng

data class POI(
    var id: Long,

    var name: String,

    var point: MyLatLng,

    var radius: Int = 0,

    var calculatedPath: MutableList<POIImageSquare>? = null
)
