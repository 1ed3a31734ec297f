/*
 * Describes one layer tied to a field by fieldId; layerData defaults to null and downloaded to
 * false.
 */
package com.lanvatro.sky.data.model.layers

data class Layer (
    var id: Int,

    var fieldId: Int,

    var layerName: String,

    var layerType: String,

    var isUploadedToMapbox: Boolean,

    var isActive: Boolean,

    var flightDate: String,

    var layerStatus: String,

    var layerData: Map<String, Any>? = null,

    var downloaded: Boolean = false
)
