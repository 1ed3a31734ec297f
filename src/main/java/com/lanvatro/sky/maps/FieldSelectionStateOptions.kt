/*
 * Mutable options for selection mode; the flag requests filtering fields by layer ids.
 */
package com.lanvatro.sky.maps

data class FieldSelectionStateOptions(
    var filterFieldsHaveLayers: Boolean
)
