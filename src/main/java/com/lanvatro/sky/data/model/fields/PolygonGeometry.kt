/*
 * Coordinates nest rings, then positions, then numbers, as in GeoJSON; type must be given.
 */
package com.lanvatro.sky.data.model.fields

data class PolygonGeometry(
    var type: String,
    var coordinates: List<List<List<Double>>> = emptyList()
)
