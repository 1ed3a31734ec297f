/*
 * Groups a named field's layers in an optional map keyed by string.
 */
package com.lanvatro.sky.data.model.layers

data class LayerField(
    var id: Int,

    var name: String,

    var layers: MutableMap<String, Layer>? = null
)
