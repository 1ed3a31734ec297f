/*
 * Holds one layer date entry with timestamp, layer type and selection flag.
 */
package com.lanvatro.sky.ui.planmission.base

data class SelectableLayerDate(var date: String, var timestamp: Long, var layerType: String, var selected: Boolean = false)
