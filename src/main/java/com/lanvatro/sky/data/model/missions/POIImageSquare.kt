/*
 * Pairs a MyPolygon square with its MyLatLng center, both read-only.
 */
package com.lanvatro.sky.data.model.missions

import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon

data class POIImageSquare(
    val square: MyPolygon,
    val center: MyLatLng
)
