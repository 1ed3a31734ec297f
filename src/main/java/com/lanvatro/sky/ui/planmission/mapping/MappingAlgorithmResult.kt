/*
 * Holds the outcome of one mapping plan: heading angle, route, distance, mapping lines and time.
 */
package com.lanvatro.sky.ui.planmission.mapping

import com.lanvatro.sky.models.MyLatLng

data class MappingAlgorithmResult(
    var angle: Int,
    var route: List<MyLatLng>,
    var distance: Double,
    var mappingLines: List<List<MyLatLng>>,
    var time: Int,
)
