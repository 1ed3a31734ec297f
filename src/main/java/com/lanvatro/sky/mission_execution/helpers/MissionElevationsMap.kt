/*
 * Reads ground elevation from RGB-encoded tile bitmaps and turns it into the drone's height above
 * the ground at a point, measured from the takeoff point. Tiles are decoded once into a map keyed
 * by x_y_z. setTakeoffPoint must run before getRelativeElevation can return a value, and tiles
 * added later can supply a takeoff elevation that was missing.
 */
package com.lanvatro.sky.mission_execution.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.lanvatro.sky.data.TileFile
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.MapTilesUtils
import com.lanvatro.sky.utils.Tile

import timber.log.Timber

class MissionElevationsMap(var tileFiles: List<TileFile>) {
    private val map: MutableMap<String, Bitmap?> = mutableMapOf()
    private var takeoff: MyLatLng?= null
    private var startPointElevation: Double? = null

    init {
        fillTheMap(tileFiles)
    }

    fun addMoreTilesFiles(tileFiles: List<TileFile>) {
        fillTheMap(tileFiles)
        // Retries the takeoff elevation when the takeoff tile was not loaded earlier.
        if (startPointElevation == null && takeoff != null) {
            startPointElevation = pointToElevation(takeoff!!)
        }
    }

    private fun fillTheMap(tileFiles: List<TileFile>) {
        tileFiles.forEach { tile ->
            var bitmap: Bitmap? = null
            if (tile.file!= null) {
                bitmap = BitmapFactory.decodeFile(tile.file!!.getPath())
            }
            // A missing or undecodable file stores null, so lookups treat it like an absent tile;
            // a repeated tile replaces the earlier entry.
            map[tileToName(tile.tile)] = bitmap
        }
    }

    fun setTakeoffPoint(takeoff: MyLatLng) {
        Timber.d("setTakeoffPoint(%s)", takeoff)
        this.takeoff = takeoff
        this.startPointElevation = pointToElevation(takeoff)
    }

    fun getRelativeElevation(droneHeight: Float, point: MyLatLng): Float? {
        val elevation = pointToElevation(point)
        if (elevation != null && startPointElevation != null) {
            // Ground at start plus drone height minus ground here, so 100 + 50 - 120 gives 30.
            val relativeElevation = startPointElevation!!.toFloat() + droneHeight - elevation.toFloat()
            return relativeElevation
        } else {
            return null
        }
    }

    private fun pointToElevation(point: MyLatLng): Double? {
        val tileCoordinates = MapTilesUtils.pointToTileFraction(point.latitude, point.longitude)
        val tile = Tile(tileCoordinates.x.toInt(), tileCoordinates.y.toInt(), tileCoordinates.z)
        val bitmap = map.get(tileToName(tile))
        if (bitmap != null) {
            // fractional position of the point inside its tile
            val fractionX = tileCoordinates.x - tile.x
            val fractionY = tileCoordinates.y - tile.y
            val pixelX = (fractionX * bitmap.width).toInt()
            val pixelY = (fractionY * bitmap.height).toInt()
            val pixel = bitmap.getPixel(pixelX, pixelY)
            // The channels come from the ARGB pixel int, and alpha is ignored.
            val red = (pixel and 0xFF0000) shr 16
            val green = (pixel and 0xFF00) shr 8
            val blue = (pixel and 0xFF) shr 0

            val elevation = rgbToElevation(red, green, blue)
            return elevation
        } else {
            return null
        }
    }

    private fun tileToName(tile: Tile): String = "${tile.x}_${tile.y}_${tile.z}"

    /**
     * Example: r=1, g=134, b=160 gives 65536 + 34304 + 160 = 100000, then 100000 * 0.1 - 10000 =
     * 0.
     */
    private fun rgbToElevation(r: Int, g: Int, b: Int): Double = -10000.0+((r*256*256+g*256+b)*0.1)
}
