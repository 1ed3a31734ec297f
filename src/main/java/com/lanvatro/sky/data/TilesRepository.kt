/*
 * Downloads terrain raster tiles at zoom 16 for the areas around fields or point sets, saves them
 * as PNG files in a per-user folder, and reports which tiles are already saved. For fields, each
 * outer ring becomes a padded bounding rectangle, the rectangle becomes a tile list, tiles already
 * on disk are removed, and the rest download at the same time on the IO dispatcher. The folder
 * name comes from the user id and each file is named x_y_z.png, which a regex parses back into
 * tiles, so saving, skipping and lookup all depend on that one naming scheme. Agro users with more
 * than 100 fields get only the 100 nearest fields, and nothing at all if there is no GPS fix.
 */
package com.lanvatro.sky.data

import android.app.Application
import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.R
import com.lanvatro.sky.algorithms.Rectangle
import com.lanvatro.sky.data.model.fields.Feature
import com.lanvatro.sky.data.network.ApiService
import com.lanvatro.sky.data.network.suspendCall
import com.lanvatro.sky.data.prefs.AppSharedPreferences
import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.utils.FilesUtils
import com.lanvatro.sky.utils.GpsUtils
import com.lanvatro.sky.utils.MapTilesUtils
import com.lanvatro.sky.utils.MapUtils
import com.lanvatro.sky.utils.MapUtils.DirectionsHeading.NORTH_EAST
import com.lanvatro.sky.utils.MapUtils.DirectionsHeading.NORTH_WEST
import com.lanvatro.sky.utils.MapUtils.DirectionsHeading.SOUTH_EAST
import com.lanvatro.sky.utils.MapUtils.DirectionsHeading.SOUTH_WEST
import com.lanvatro.sky.utils.Tile
import java.io.File
import java.io.FileOutputStream
import java.util.regex.Pattern
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import timber.log.Timber

class TilesRepository(private val apiService: ApiService.Routes,
                      private val app: Application,
                      private val localCache: LocalCache,
                      private val appPrefs: AppSharedPreferences) : CoroutineScope{

    /**
     * Parses a tile back out of a saved file name; groups 1, 3 and 5 hold the three numbers, and
     * groups 2 and 4 only capture the underscores.
     */
    val tileFileNameRegexPattern = Pattern.compile(TILE_FILE_NAME_REGEX, Pattern.MULTILINE)

    private fun isUserAgro(): Boolean {
        val userDetails = localCache.getUserDetails()
        return userDetails.isAgroUser()
    }

    private fun getCurrentLocation(): MyLatLng? {
        val location = GpsUtils.getLocation(app)
        return location?.let { MyLatLng(it.latitude, it.longitude) }
    }

    /**
     * Results line up with the input, because awaitAll keeps the order of the jobs, and a failed
     * tile gives a TileFile with a null file rather than an exception. Unlike downloadTiles, this
     * downloads every tile again even when it is already on disk.
     */
    suspend fun downloadTileList(tiles: List<Tile>): List<TileFile>{

        Timber.d("downloadTileList(), tiles=$tiles")

        val tilesUrls: List<TileUrl> =  tiles.map { TileUrl(it,
            getTileUrl(it)
        ) }

        val tilesDir= getTilesDirectory()

        val jobs = tilesUrls.map {
            async {
                return@async TileFile(it.tile, downloadTileImage(it, tilesDir))
            }
        }

        val time = System.currentTimeMillis()
        val result = awaitAll(*jobs.toTypedArray())
        Timber.d("tiles, download time is ${System.currentTimeMillis() - time} milliseconds.")

        return result
    }

    suspend fun downloadTiles(fields: List<Feature>) {
        var fieldsCopy = fields

        // The limit applies only when there are more than 100 fields and the user is agro. With
        // 150 fields the 100 nearest are kept, and with 100 or fewer the list is used as it is.
        if(fieldsCopy.size > MAX_FIELDS_TO_DOWNLOAD_FOR_AGRO && isUserAgro()){
            val currentLocation = getCurrentLocation()
            if(currentLocation == null){
                Timber.e(SkyNonFatalException("Current location not available"))
                // Without a location the nearest fields can't be chosen, so no tiles are
                // downloaded at all.
                return
            }
            fieldsCopy = getClosestFields(currentLocation, fieldsCopy, MAX_FIELDS_TO_DOWNLOAD_FOR_AGRO)
        }

        val fields = fieldsCopy.flatMap {
            // Only the first ring of each geometry is read, and its pairs are stored longitude
            // first, so coord[1] is passed as latitude.
            val coordinates =
                it.geometry.coordinates[0].map { coord -> MyLatLng(coord[1], coord[0]) }
            val rect = getRectangleOfPolygonWithSurroundedArea(coordinates, 200.0)
            MapTilesUtils.rectangleToTiles(rect, 16)

        }

        Timber.d("All tiles: ${fields.size}")

        // Neighbouring fields often share tiles, so the set removes duplicates before any download
        // starts.
        val fieldsSet = fields.toSet()

        Timber.d("All tiles set: ${fieldsSet.size}")

        val allDirectoryTiles = getAllDirectoryTiles()

        // Set difference drops tiles whose files are already in the folder, and it depends on
        // Tile's equals matching the tiles parsed from file names.
        val filteredTiles = fieldsSet - allDirectoryTiles

        Timber.d("Filtered tiles: ${filteredTiles.size}")

        val tilesUrls = filteredTiles.map { TileUrl(it, getTileUrl(it)) }

        downloadTileIntoDirectory(tilesUrls)

    }

    private fun getAllDirectoryTiles(): Set<Tile>{
        val allFilesInTileDirectory = getTilesDirectory().listFiles()

        val allFileNames = allFilesInTileDirectory.map { it.name }

        return allFileNames.map {
            tileFileNameRegexPattern.matcher(it)
        }.filter{
            // find() succeeds on any name that contains the pattern, not only on names made up of
            // it entirely, and files whose names don't match are left out.
            it.find()
        }.map{
            // Values are passed in the order they appear in the file name, x then y then z, the
            // same order getTileFileName writes them.
            Tile(it.group(1).toInt(),
                it.group(3).toInt(),
                it.group(5).toInt())
        }.toSet()
    }

    /**
     * The padding moves each corner outward along its diagonal. For a width of 200 the offset is
     * sqrt(2 × 200²), about 282.8, in whatever distance unit computeOffset uses.
     */
    private fun getRectangleOfPolygonWithSurroundedArea(points: List<MyLatLng>, widthOfSurroundedArea: Double): Rectangle {
        val boundingBox = Rectangle.create(points)

        // diagonal distance that moves a corner outward by the width on both axes
        val diagonalOffset = Math.sqrt(2 * Math.pow(widthOfSurroundedArea, 2.0))

        val topLeftSurroundedPoint = MapUtils.computeOffset(boundingBox.topLeft, diagonalOffset, NORTH_WEST.heading)
        val topRightSurroundedPoint = MapUtils.computeOffset(boundingBox.topRight, diagonalOffset, NORTH_EAST.heading)
        val bottomRightSurroundedPoint = MapUtils.computeOffset(boundingBox.bottomRight, diagonalOffset, SOUTH_EAST.heading)
        val bottomLeftSurroundedPoint = MapUtils.computeOffset(boundingBox.bottomLeft, diagonalOffset, SOUTH_WEST.heading)

        // The first corner appears again at the end so that the four points form a closed ring for
        // Rectangle.create.
        return Rectangle.create(listOf(topLeftSurroundedPoint, topRightSurroundedPoint, bottomRightSurroundedPoint, bottomLeftSurroundedPoint, topLeftSurroundedPoint))
    }

    private suspend fun downloadTileIntoDirectory(tilesUrls: List<TileUrl>){

        val tilesDir = getTilesDirectory()

        val jobs = tilesUrls.map {
            async {
                return@async downloadTileImage(it, tilesDir)
            }
        }


        val time = System.currentTimeMillis()
        // Each job already catches its own errors, so a failed tile gives null and the other
        // downloads keep running.
        awaitAll(*jobs.toTypedArray())
        Timber.d("tiles download time=${System.currentTimeMillis() - time}")
    }

    private suspend fun downloadTileImage(tile: TileUrl, tilesDir: File): File?{
        try{

            Timber.d("downloading tiles.. ${tile.tile}")
            val response = apiService.download(tile.url)
            val body = response.suspendCall()
            val name = getTileFileName(tile.tile)
            val output = File(tilesDir, name)

            // A null body or a null stream makes the elvis operator throw, and the outer catch
            // turns that into a null result.
            body?.byteStream()?.use { inputStream ->
                output.parentFile?.mkdirs()
                try {
                    FileOutputStream(output).use { outputStream ->
                        inputStream.copyTo(outputStream)
                    }
                } catch (e: Exception) {
                    // Deleting the partly written file stops getAllDirectoryTiles from taking it
                    // as a finished tile, so it is downloaded again on a later run.
                    output.delete()
                    throw e
                }
            } ?: throw RuntimeException("failed to download: ${tile.url}")
            return output
        }
        catch (e: Exception){
            Timber.e(e, "tiles: field")
            return null
        }
    }

    private fun getTilesDirectory(): File{
        val userTilesDir = getTileDirectoryName()
        val mapboxDirectory = FilesUtils.getFilesDirectory()
        val userDirectory = File(mapboxDirectory, userTilesDir)
        // mkdir creates only this last folder, so it relies on FilesUtils' directory already
        // existing.
        if(!userDirectory.exists()){
            userDirectory.mkdir()
        }
        return userDirectory
    }

    private fun getTileDirectoryName(): String{
        // The folder is keyed by user id, so tiles saved by one user are not reused for another.
        val userId = localCache.getUserDetails().id
        return TILES_DIRECTORY_NAME.replace("{id}", userId)
    }

    private fun getTileFileName(tile: Tile): String{
        return TILE_FILE_NAME.replace("{x}", tile.x.toString())
            .replace("{y}", tile.y.toString())
            .replace("{z}", tile.z.toString())
    }

    private fun getTileUrl(tile: Tile): String{
        // The access token comes from string resources and replaces the {access_token} placeholder
        // in the query string.
        val access_token = MyApplication.getInstance().getString(R.string.mapbox_access_token)
        return ApiService.atApiHost("https://api.mapbox.com/v4/mapbox.terrain-rgb/{z}/{x}/{y}@2x.pngraw?access_token={access_token}")
            .replace("{x}", tile.x.toString())
            .replace("{y}", tile.y.toString())
            .replace("{z}", tile.z.toString())
            .replace("{access_token}", access_token)
    }

    private fun getClosestFields(currentLocation: MyLatLng, fields: List<Feature>, fieldsNumber: Int): List<Feature> {
        // Fields are ranked by the distance from their bounding-box centre to the current
        // location, not by their nearest edge.
        val allFieldsSorted = fields.sortedBy {
            val coordinates =
                it.geometry.coordinates[0].map { coord -> MyLatLng(coord[1], coord[0]) }
            val fieldRectangle = Rectangle.create(coordinates)
            MapUtils.distance(fieldRectangle.center, currentLocation)
        }
        // take(1)[0] is reached only when there are more than 100 fields, so the list is never
        // empty here.
        Timber.d("tiles closest field ${allFieldsSorted.take(1)[0].geometry.coordinates[0][0]}")
        return allFieldsSorted.take(fieldsNumber)
    }

    /**
     * Returns zoom-16 tiles covering the points' bounding box padded by extraCorridorWidth. It
     * only computes the tiles and downloads nothing.
     */
    fun getTilesOfPoints(points: List<MyLatLng>, extraCorridorWidth: Double): List<Tile>{
        val fieldRectangle = getRectangleOfPolygonWithSurroundedArea(points, extraCorridorWidth)
        return MapTilesUtils.rectangleToTiles(fieldRectangle, 16)
    }

    fun getTilesOfPolygon(polygon: MyPolygon, extraCorridorWidth: Double): List<Tile>{
        val fieldRectangle = getRectangleOfPolygonWithSurroundedArea(polygon.points, extraCorridorWidth)
        return MapTilesUtils.rectangleToTiles(fieldRectangle, 16)
    }

    /**
     * Only checks the disk. A tile whose file is missing is returned with a null file, and the
     * result keeps the input order.
     */
    fun getFilesOfTiles(tiles: List<Tile>): List<TileFile>{
        val tilesDir = getTilesDirectory()
        return tiles.map {
            val tile = File(tilesDir, getTileFileName(it))
            if(tile.exists()){
                TileFile(it, tile)
            }
            else{
                TileFile(it, null)
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = SupervisorJob() + CoroutineName("TilesRepository") + Dispatchers.IO

    companion object{

        /**
         * The number of fields that agro users get tiles for when they have more than this many.
         */
        const val MAX_FIELDS_TO_DOWNLOAD_FOR_AGRO = 100
        const val WIDTH_OF_AREA_AROUND_CIRCUMFERENCE = 200.0
        /**
         * {id} is replaced with the user id to give each user a separate tile folder.
         */
        private const val TILES_DIRECTORY_NAME = "user_{id}_tiles"
        private const val TILE_FILE_NAME = "{x}_{y}_{z}.png"
        private const val TILE_FILE_NAME_REGEX = "(\\d{1,})(_)(\\d{1,})(_)(\\d{1,})(.png)"
    }



}
