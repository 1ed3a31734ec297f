/*
 * GeoJSON-style feature pairing a required PolygonGeometry with optional properties and center;
 * compares by identity.
 */
package com.lanvatro.sky.data.model.fields

import com.lanvatro.sky.models.MyLatLng

class Feature(
    var type: String = "Feature",
    var geometry: PolygonGeometry,
    var properties: FieldProperties? = null,
    var id: String = "",
    var center: MyLatLng? = null
)
