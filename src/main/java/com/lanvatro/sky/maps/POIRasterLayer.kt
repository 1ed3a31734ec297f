/*
 * Bundles a raster layer and its image source with an id for each; the ids are separate mutable
 * fields, not read from the objects.
 */
package com.lanvatro.sky.maps

import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.sources.ImageSource

data class POIRasterLayer (
    var rasterLayerId : String,
    var rasterSourceId: String,
    var rasterLayer: RasterLayer,
    var rasterLayerSource: ImageSource
)
