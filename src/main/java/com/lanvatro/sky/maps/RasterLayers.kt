/*
 * Shows one raster overlay at a time on a Mapbox style: a tile source for ortho layers, or a
 * single georeferenced image for NDVI and RGB layers. showLayer picks the path by layer type. Each
 * init method first drops the current layer and source, since all of them reuse the fixed ids
 * below. rasterLayerSource doubles as the flag that an overlay is on the style.
 */
package com.lanvatro.sky.maps

import android.content.Context
import com.lanvatro.sky.data.LayersRepository
import com.lanvatro.sky.data.model.layers.Layer
import com.lanvatro.sky.data.network.ApiService
import com.lanvatro.sky.utils.LayersUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.RasterLayer
import com.mapbox.mapboxsdk.style.sources.ImageSource
import com.mapbox.mapboxsdk.style.sources.RasterSource
import com.mapbox.mapboxsdk.style.sources.Source
import com.mapbox.mapboxsdk.style.sources.TileSet
import timber.log.Timber
import java.lang.reflect.Type
import java.net.URI

val RASTER_LAYER = "RASTER_LAYER"
val RASTER_LAYER_SOURCE = "RASTER_LAYER_SOURCE"

class RasterLayers(val context: Context, val style: Style, val mapboxMap: MapboxMap) {

    val gson = Gson()
    /**
     * Only read while rasterLayerSource is non-null, and every path sets the source after calling
     * initRasterLayer, so this lateinit is never read unset.
     */
    private lateinit var rasterLayer: RasterLayer
    /**
     * Non-null exactly while a raster layer and its source are on the style.
     */
    private var rasterLayerSource: Source? = null

    private fun initRasterLayer() {
        rasterLayer = RasterLayer(RASTER_LAYER, RASTER_LAYER_SOURCE)
        style.addLayerAbove(rasterLayer, "FIELD_BORDER_LAYER_ID")
    }

    private fun initOrthoLayer(layer: Layer) {
        Timber.d("initOrthoLayer(), layer=%s", layer.toString())
        // A style holds one source per id, so the old pair is removed before the same ids are
        // reused.
        if (rasterLayerSource != null) {
            style.removeLayer(rasterLayer)
            style.removeSource(rasterLayerSource!!)
        }
        var url: String
        var jsonUrl: String
        if (layer.downloaded) {
            url = "file://" + context.filesDir.path + "/layersTiles/{layerId}/{x}_{y}_{z}.png"
            url = url.replace("{layerId}", layer.id.toString())

            jsonUrl = context.filesDir.path + "/layersTiles/{layerId}/tiles.json"
            jsonUrl = jsonUrl.replace("{layerId}", layer.id.toString())
        } else {
            // Otherwise tiles come from the Mapbox tile API, with the layer name put into the
            // tileset id.
            url =
                "https://api.mapbox.com/v4/exampleaccount.{layerName}/{z}/{x}/{y}@2x.png?sku=101iXkRPQcUfk&access_token=YOUR_MAPBOX_ACCESS_TOKEN"
            url = url.replace("{layerName}", layer.layerName)

            jsonUrl = "mapbox://api.mapbox.com/v4/exampleaccount.{layerName}"
            jsonUrl = jsonUrl.replace("{layerName}", layer.layerName)
        }
        // The query string carries the access token and is kept out of the log
        Timber.d("url=" + url.substringBefore('?'))
        Timber.d("jsonUrl=$jsonUrl")
        initRasterLayer()
        val tileSet = TileSet(jsonUrl, url)
        rasterLayerSource = RasterSource(RASTER_LAYER_SOURCE, tileSet)
        style.addSource(rasterLayerSource!!)
    }

    fun initNdviOrRgbLayer(path: String, bbox: List<Double>) {
        if (rasterLayerSource != null) {
            style.removeLayer(rasterLayer)
            style.removeSource(rasterLayerSource!!)
        }
        initRasterLayer()
        val latLngQuad = LayersUtils.bboxToLatLngQuad(bbox)
        rasterLayerSource = ImageSource(RASTER_LAYER_SOURCE, latLngQuad, URI(path))
        style.addSource(rasterLayerSource!!)
    }

    fun showLayer(layer: Layer) {
        Timber.d("showLayer(), %s", layer)

        // NDVI and RGB layers without layerData, and types other than these and ORTHO, change
        // nothing, so any current overlay stays on the map.
        if (layer.layerType == ApiService.LayerType.NDVI.type || layer.layerType == ApiService.LayerType.RGB.type) {
            if (layer.layerData != null) {
                // Image path and bounds sit under data.layer.data of the layer payload
                val layerDataJsonObject =
                    gson.toJsonTree(layer.layerData).asJsonObject["data"].asJsonObject["layer"].asJsonObject["data"].asJsonObject

                var path = layerDataJsonObject["path"].asString
                val bboxJsonArray = layerDataJsonObject["bbox"].asJsonArray

                val listType: Type = object : TypeToken<List<Double>>() {}.type
                val bbox: List<Double> = gson.fromJson(bboxJsonArray, listType)

                // A downloaded image is read from layer.png in the layer's directory instead of
                // the path in the payload.
                if (layer.downloaded)
                    path = "file://" +
                            LayersRepository.getLayerDirectoryPath(context, layer.id.toString()) +
                            "/layer.png"

                Timber.d(bbox.toString())
                Timber.d(path)
                initNdviOrRgbLayer(path, bbox)
            }
        }

        if (layer.layerType == ApiService.LayerType.ORTHO.type) {
            initOrthoLayer(layer)
        }
    }

    fun reset() {
        // Nulling the source keeps a later show from removing the same pair twice.
        rasterLayerSource?.let {
            style.removeLayer(rasterLayer)
            style.removeSource(it)
            rasterLayerSource = null
        }
    }
}
