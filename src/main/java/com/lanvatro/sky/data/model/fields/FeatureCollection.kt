/*
 * GeoJSON-style collection; type defaults to "FeatureCollection" and features to an empty list.
 */
package com.lanvatro.sky.data.model.fields

data class FeatureCollection(
    var type: String = "FeatureCollection",
    var features: List<Feature> = emptyList()
)
