package com.lanvatro.sky.maps

import com.lanvatro.sky.data.model.layers.Layer

/**
 * Lets a map show a Layer as a raster overlay, or clear it.
 */
interface RasterLayersMap {
    fun resetRasterLayer()
    fun showLayer(layer: Layer)
}
