/*
 * Holds the selectable layer dates for one field and one layer type.
 */
package com.lanvatro.sky.ui.planmission.base

data class FieldLayerDates(
    var fieldId: String,
    var layerType: String,
    var layerDatesList: List<SelectableLayerDate>
)
