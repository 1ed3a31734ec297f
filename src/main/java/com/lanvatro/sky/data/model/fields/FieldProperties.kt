/*
 * Field attributes, all with defaults; radius and center default to null, and center is a bare
 * Double list.
 */
package com.lanvatro.sky.data.model.fields

data class FieldProperties(
    var id: Int = 0,
    var name: String = "",
    var isActive: Boolean = false,
    var isCircle: Boolean = false,
    var area: Double = 0.0,
    var radius: Double? = null,
    var center: List<Double>? = null,
    var cropName: String = ""
)
