/*
 * Turns a four-number bounding box read as [west, south, east, north] into a Mapbox LatLngQuad
 * ordered top-left, top-right, bottom-right, bottom-left.
 */
package com.lanvatro.sky.utils

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngQuad

object LayersUtils {

    @JvmStatic
    fun bboxToLatLngQuad(bbox: List<Double>): LatLngQuad {
        val topLeft = LatLng(bbox[3], bbox[0])
        val topRight = LatLng(bbox[3], bbox[2])
        val bottomRight = LatLng(bbox[1], bbox[2])
        val bottomLeft = LatLng(bbox[1], bbox[0])
        return LatLngQuad(topLeft, topRight, bottomRight, bottomLeft)
    }
}
