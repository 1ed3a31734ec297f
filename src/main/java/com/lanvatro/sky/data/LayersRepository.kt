/*
 * Serves map layers for a field and date, choosing between the network API and copies kept in app
 * preferences by whether a network is available. Listing a field's dates online also starts
 * background work: the newest date's layer is saved offline and older saved layers are deleted.
 * Saving offline depends on layer type. RGB and NDVI store one image, while ORTHO stores the
 * bounds JSON plus every map tile for zoom levels 9 to 21, all in a per-layer directory under the
 * app files directory. A layer is marked downloaded in preferences only after its files are
 * written. Field ids that have layers are cached in memory and mirrored to a per-user JSON file
 * for offline reads.
 */
package com.lanvatro.sky.data

import android.app.Application
import android.content.Context
import com.lanvatro.sky.algorithms.Rectangle
import com.lanvatro.sky.data.model.layers.Layer
import com.lanvatro.sky.data.network.ApiService
import com.lanvatro.sky.data.network.suspendCall
import com.lanvatro.sky.data.prefs.AppSharedPreferences
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.FilesUtils
import com.lanvatro.sky.utils.LayersUtils
import com.lanvatro.sky.utils.MapTilesUtils
import com.lanvatro.sky.utils.NetworkUtils
import com.lanvatro.sky.utils.Tile
import com.lanvatro.sky.utils.TimeUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Implements ILayersRepository and is its own CoroutineScope, so the launch and async calls below
 * run on the IO dispatcher. Preferences hold layer metadata, the files directory holds images and
 * tiles, and localCache supplies the user id used in file names.
 */
class LayersRepository(
    private var apiService: ApiService.Routes,
    private var app: Application,
    private var localCache: LocalCache,
    private var appPrefs: AppSharedPreferences
) : CoroutineScope, ILayersRepository {


    /**
     * The getter builds a new SupervisorJob on every read, so each launch or async here gets its
     * own parent job, and a failing child does not cancel coroutines started elsewhere in this
     * class.
     */
    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + CoroutineName("LayersRepository") + Dispatchers.IO

    /**
     * One Gson instance parses responses and also walks layerData as a JSON tree.
     */
    private val gson: Gson = Gson()

    /**
     * Online the server is asked, offline the saved copy; in both cases NotFountException is
     * thrown when no layer matches, so callers must handle it.
     */
    @Throws(NotFountException::class)
    override suspend fun fetchLayer(date: String, layerType: String, fieldId: String): Layer {
        return if (NetworkUtils.isNetworkAvailable()) {
            fetchNetworkLayer(date, layerType, fieldId)
        } else {
            fetchSavedLayer(date, layerType, fieldId)
        }
    }


    @Throws(NotFountException::class)
    private suspend fun fetchNetworkLayer(
        date: String,
        layerType: String,
        fieldId: String
    ): Layer {
        val layers = ApiService.routes().layersOfDate(layerType, fieldId, date).suspendCall()
        // The response holds a map keyed by layer type; a missing map or a missing key both become
        // NotFountException.
        return layers.layers?.get(layerType) ?: throw NotFountException()
    }

    /**
     * Scans every saved layer linearly; the first one with the same flight date, layer type and
     * field id wins, with the stored fieldId compared through its toString() form.
     */
    @Throws(NotFountException::class)
    internal fun fetchSavedLayer(date: String, layerType: String, fieldId: String): Layer {

        val layers = appPrefs.getAllLayers()

        val layer = layers.firstOrNull {
            it.flightDate == date
                    && it.fieldId.toString() == fieldId
                    && it.layerType == layerType
        }

        Timber.d("fetchSavedLayer(date: $date, layerType: $layerType, fieldId: $fieldId)=${layer}")
        Timber.d("layers=${layers}")

        return layer ?: throw NotFountException()

    }

    /**
     * A layer already in preferences is left alone; otherwise it is fetched from the server and
     * stored. Every failure is logged and swallowed, so callers such as the background launch
     * cannot tell whether it worked.
     */
    internal suspend fun saveLayerOffline(date: String, layerType: String, fieldId: String) {
        Timber.d("downloadLayer: saveLayerOffline(date: $date, layerType: $layerType, fieldId: $fieldId)")

        try {
            // The NotFountException thrown here is the signal that the layer is not saved yet,
            // which sends control to the download branch.
            val alreadyDownloadedLayer = fetchSavedLayer(date, layerType, fieldId)
            Timber.d("layer already saved. %s", alreadyDownloadedLayer)
        } catch (e: Exception) {
            Timber.e(e, "layer not found, fetching from server.")
            //not found locally download it
            try {
                val layer = fetchNetworkLayer(date, layerType, fieldId)
                saveLayerOffline(layer)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Errors in either branch are logged and never rethrown, so the layer simply stays unmarked in
     * preferences.
     */
    private suspend fun saveLayerOffline(layer: Layer) {

        // Layer types other than RGB, NDVI and ORTHO match no branch, so nothing is written and
        // the layer is not marked downloaded.
        when (layer.layerType) {
            ApiService.LayerType.RGB.type,
            ApiService.LayerType.NDVI.type -> {
                try {
                    // layerData is serialized back to a JSON tree and read at
                    // data.layer.data.path; if any level is missing or not an object, an exception
                    // skips the download.
                    val imageUrl = gson.toJsonTree(layer.layerData)
                        .asJsonObject.get("data").asJsonObject
                        .get("layer").asJsonObject.get("data").asJsonObject
                        .get("path").asString

                    // The directory is named by layer id, so the files of one layer share one
                    // place and deleteLayerWithFiles can remove them together.
                    val layerDir = File(getLayerDirectoryPath(app, layer.id.toString()))
                    if (!layerDir.exists()) {
                        layerDir.mkdir()
                    }
                    val layerImageFile = File(layerDir, RGB_NDVI_IMAGE_NAME)
                    downloadIntoFile(imageUrl, layerImageFile)

                    // save to preferences
                    layer.downloaded = true
                    appPrefs.saveLayer(layer)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }
            ApiService.LayerType.ORTHO.type -> {
                try {
                    // Requests the layer's TileJSON metadata. The raw text is kept to be written
                    // to tiles.json later, and its bounds array decides which tiles are fetched.
                    val bboxJson = apiService.download(
                        ApiService.atApiHost("https://api.mapbox.com/v4/mapuser.{layerName}.json?access_token=YOUR_MAPBOX_ACCESS_TOKEN")
                            .replace("{layerName}", layer.layerName)
                    ).suspendCall().string()
                    Timber.d(bboxJson)

                    val bboxMap: Map<String, Any> = gson.fromJson<Map<String, Any>>(
                        bboxJson,
                        object : TypeToken<Map<String, Any>>() {}.type
                    )

                    // The parsed map is turned back into a JSON tree to reach the bounds array,
                    // which is then parsed a second time as List<Double>.
                    val boundsJsonArray = gson.toJsonTree(bboxMap).asJsonObject
                        .get("bounds").asJsonArray
                    Timber.d("bounds: $boundsJsonArray")
                    val bbox = gson.fromJson<List<Double>>(
                        boundsJsonArray,
                        object : TypeToken<List<Double>>() {}.type
                    )
                    Timber.d("bbox: $bbox")

                    // bboxToLatLngQuad turns the bounds list into four corners, which are passed
                    // to Rectangle.create in the order top-right, top-left, bottom-left,
                    // bottom-right.
                    val bound = LayersUtils.bboxToLatLngQuad(bbox)
                    val rectangle = Rectangle.create(listOf(
                        MyLatLng(bound.topRight),
                        MyLatLng(bound.topLeft),
                        MyLatLng(bound.bottomLeft),
                        MyLatLng(bound.bottomRight)
                    ))

                    val tiles = mutableListOf<Tile>()

                    // Tiles are collected for each zoom level from 9 through 21 inclusive, 13
                    // levels in all. For the same rectangle each deeper level covers more tiles,
                    // so the highest zooms hold most of the downloads.
                    for (zoom in TILE_ZOOM_RANGE) {
                        val zoomTiles = MapTilesUtils.rectangleToTiles(rectangle, zoom)
                        tiles.addAll(zoomTiles)
                    }
                    Timber.d("tiles will be downloaded ${tiles.size}")
                    Timber.d("${gson.toJson(tiles)}")

                    // transform the tiles List into tiles url List
                    val layerName = layer.layerName
                    // Each tile gets its own URL by substituting the layer name and z/x/y into the
                    // template, and the tile is kept beside it so downloadTileImage can derive the
                    // file name. Tile x=3, y=5, z=12 fills {x}, {y} and {z} with 3, 5 and 12.
                    val tilesUrl = tiles.map { tile ->
                        val tileUrl = ApiService.atApiHost("https://api.mapbox.com/v4/mapuser.{layerName}/{z}/{x}/{y}@2x.png?sku=101iXkRPQcUfk&access_token=YOUR_MAPBOX_ACCESS_TOKEN")
                            .replace("{layerName}", layerName)
                            .replace("{x}", tile.x.toString())
                            .replace("{y}", tile.y.toString())
                            .replace("{z}", tile.z.toString())
                        TileUrl(tile, tileUrl)
                    }

                    // store all the tiles images in the same directory
                    val layerTilesDirFile = File(getLayerDirectoryPath(app, layer.id.toString()))
                    if (!layerTilesDirFile.exists()) {
                        layerTilesDirFile.mkdir()
                    }
                    // download all the tiles images concurrently into the same directory
                    val downloads = tilesUrl.map { async { downloadTileImage(it, layerTilesDirFile) } }
                    // All downloads were started by the map call before anything is awaited, so
                    // they run concurrently, and this timer starts only after they were launched.
                    val start = System.currentTimeMillis()
                    // downloadTileImage catches its own errors and returns null. awaitAll
                    // therefore completes even when tiles fail, so null results are checked and
                    // the layer is not saved as downloaded if any tile is missing.
                    val downloadedTiles = downloads.awaitAll()
                    if (downloadedTiles.any { it == null }) {
                        throw IOException("some tiles failed to download for layer: $layerName")
                    }
                    Timber.d("tiles download time=${System.currentTimeMillis() - start}")
                    // tiles.json holds the TileJSON text fetched above and is written only once
                    // every tile is present.
                    FilesUtils.saveDataIntoFile(bboxJson, TILES_JSON_FILE_NAME, layerTilesDirFile)

                    // save to preferences
                    layer.downloaded = true
                    appPrefs.saveLayer(layer)
                } catch (e: java.lang.Exception) {
                    Timber.e(e, "error download")
                }
            }
        }

    }

    /**
     * Writes one tile into tilesDir under getTileFileName and returns the file. On any failure it
     * logs and returns null, so one bad tile does not throw out of awaitAll.
     */
    internal suspend fun downloadTileImage(tileUrl: TileUrl, tilesDir: File): File? {
        try {
            Timber.d("downloading tile: ${tileUrl.tile}")
            // download the tile image
            val tileFileName = getTileFileName(tileUrl.tile)
            val tileImageFile = File(tilesDir, tileFileName)

            downloadIntoFile(tileUrl.url, tileImageFile)

            return tileImageFile
        } catch (e: Exception) {
            Timber.e("downloading tile field: ${tileUrl.tile}")
        }
        return null
    }

    /**
     * A null response body becomes a RuntimeException. Bytes are streamed straight to disk, and
     * parent directories are created before the file is opened.
     */
    @Throws(IOException::class)
    private suspend fun downloadIntoFile(url: String, file: File) {

        apiService.download(url).suspendCall()?.let { body ->

            body.byteStream().use { inputStream ->
                file.parentFile?.mkdirs()

                FileOutputStream(file).use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        } ?: throw RuntimeException("failed to download: $url")
    }

    /**
     * Offline it lists the flight dates of saved layers in preference order. Online it returns
     * server dates sorted newest first, after starting the background save and cleanup without
     * waiting for them.
     */
    override suspend fun fetchDatesOfFieldLayer(layerType: String, fieldId: String): List<String> {

        if (!NetworkUtils.isNetworkAvailable()) {
            return appPrefs.getAllLayers()
                .filter { it.layerType == layerType && it.fieldId.toString() == fieldId }
                .map { it.flightDate }
        }

        // get list of the dates that have the requested Layer
        var dates = ApiService.routes().fieldsDatesOfLayers(layerType, fieldId).suspendCall()

        Timber.d(gson.toJson(dates))

        // first: get the latest update data
        dates = dates.sortedByDescending { TimeUtils.parseLayerDate(it)!!.time }
        Timber.d(gson.toJson(dates))

        // Sorting by parsed time, newest first, makes dates[0] the latest date. A date TimeUtils
        // cannot parse makes the !! throw and fails the whole call.
        if (dates.isNotEmpty()) {
            val latestLayerDate = dates[0]

            // start saving it immediately
            launch {
                // This runs on the repository scope and outlives the call, so the returned list
                // does not mean the layer is saved yet.
                saveLayerOffline(latestLayerDate, layerType, fieldId)
            }
            // perform background deletion of previous saved layers
            launch {

                // Index 0 is skipped so the newest layer survives. For dates [d3, d2, d1], only
                // the saved layers for d2 and d1 are deleted. Dates with no saved layer make
                // fetchSavedLayer throw and are dropped as null.
                val layers = dates.withIndex()
                    .filter { indexedValue -> indexedValue.index != 0 }
                    .mapNotNull { indexedValue ->
                        try {
                            fetchSavedLayer(indexedValue.value, layerType, fieldId)
                        } catch (e: Exception) {
                            null
                        }

                    }

                for (layer in layers) {
                    deleteLayerWithFiles(layer)
                }
            }
        }
        return dates
    }

    /**
     * Deletes the files directly inside the layer directory, then the directory, then the
     * preference entry. The preference entry is removed even when no directory exists.
     */
    internal fun deleteLayerWithFiles(layer: Layer) {
        Timber.d("deleteLayerWithFiles(), layer=${layer}")
        val layerDir = File(getLayerDirectoryPath(app, layer.id.toString()))
        if (layerDir.exists() && layerDir.isDirectory) {
            val files = layerDir.listFiles()
            files.forEach { it.delete() }

            layerDir.delete()
        }
        appPrefs.removeLayer(layer.id)
    }

    /**
     * Offline it always reads the per-user file, even when an in-memory list exists. Online, once
     * the list is set, later calls return it without a request.
     */
    override suspend fun fetchFieldsHaveLayersIds(): List<String> {

        if (!NetworkUtils.isNetworkAvailable()) {
            return getFieldsHaveLayersIdsFromFile() ?: emptyList()
        }

        fieldsHaveLayers?.let {
            return it
        }

        // Ids are converted with toString() and cached in fieldsHaveLayers, then a copy is written
        // to file by an async call that is not awaited.
        val fieldsHaveLayers = ApiService.routes().layersFields().suspendCall()
        this.fieldsHaveLayers = fieldsHaveLayers.map { it.id.toString() }

        // keep a copy for offline use
        async { saveFieldHaveLayers(this@LayersRepository.fieldsHaveLayers ?: emptyList()) }

        return this.fieldsHaveLayers!!
    }

    /**
     * In-memory cache for fetchFieldsHaveLayersIds, where null means not loaded yet. It is public
     * and mutable, so setting it to null makes the next online call query the server again.
     */
    var fieldsHaveLayers: List<String>? = null

    /**
     * The file name embeds the current user id, so each user has a separate list. The result is
     * whatever saveDataIntoFile returns, or Unit after a logged failure.
     */
    internal suspend fun saveFieldHaveLayers(fieldsHaveLayersIds: List<String>): Any? {
        return withContext(Dispatchers.IO) {
            try {
                val fileName = FIELDS_HAVE_LAYERS_IDS_FILE_NAME.replace("{id}", localCache.userDetails.id)
                FilesUtils.saveDataIntoFile(gson.toJson(fieldsHaveLayersIds), fileName)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }

    /**
     * Returns null when the per-user file does not exist, which the caller turns into an empty
     * list. Content Gson cannot parse makes it throw out of this function.
     */
    private suspend fun getFieldsHaveLayersIdsFromFile(): List<String>? {

        return withContext(Dispatchers.IO) {
            val fileName = FIELDS_HAVE_LAYERS_IDS_FILE_NAME.replace("{id}", localCache.userDetails.id)
            FilesUtils.getFileFromFilesDirectory(fileName)?.let {
                val fieldHaveLayerIdsStr = FilesUtils.readFileData(it)
                return@withContext gson.fromJson<List<String>>(
                    fieldHaveLayerIdsStr,
                    object : TypeToken<List<String>>() {}.type
                )
            }
            null
        }

    }

    /**
     * Fills the {x}_{y}_{z}.png pattern, so tile x=3, y=5, z=12 becomes 3_5_12.png. This lets
     * tiles of every zoom level share one directory without name clashes.
     */
    private fun getTileFileName(tile: Tile): String {
        return TILE_FILE_NAME
            .replace("{x}", tile.x.toString())
            .replace("{y}", tile.y.toString())
            .replace("{z}", tile.z.toString())
    }

    companion object {
        const val RGB_NDVI_IMAGE_NAME = "layer.png"
        const val TILES_JSON_FILE_NAME = "tiles.json"
        const val LAYERS_TILES_DIRECTORY_PATH = "{filesDirPath}/layersTiles/{layerId}"
        private const val FIELDS_HAVE_LAYERS_IDS_FILE_NAME = "user_{id}_fields_have_layers_ids.json"
        const val TILE_FILE_NAME = "{x}_{y}_{z}.png"

        /**
         * Inclusive range of 13 zoom levels, used only for ORTHO offline tiles.
         */
        val TILE_ZOOM_RANGE = 9..21

        /**
         * Substitutes the files directory and the layer id into the pattern, so files directory F
         * and layer id 42 give F/layersTiles/42. Saving and deleting both use it, which keeps
         * their paths the same.
         */
        @JvmStatic
        fun getLayerDirectoryPath(context: Context, layerId: String): String {
            return LAYERS_TILES_DIRECTORY_PATH
                .replace("{filesDirPath}", context.filesDir.path)
                .replace("{layerId}", layerId)
        }
    }
}
