/*
 * Converts latitude/longitude points to Web Mercator tile indices at a zoom level, expands a
 * rectangle into every tile its corners span, and lists a tile's four children one zoom deeper.
 */
package com.lanvatro.sky.utils

import com.lanvatro.sky.algorithms.Rectangle
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

object MapTilesUtils {

    private val d2r = Math.PI / 180

    private val r2d = 180 / Math.PI

    const val DEFAULT_ZOOM = 16

    fun pointToTile(lat: Double, lon: Double, zoom: Int = DEFAULT_ZOOM): Tile {
        val t = pointToTileFraction(lat, lon, zoom)
        return Tile(x = t.x.toInt(), y = t.y.toInt(), z = t.z)
    }

    /**
     * Returns the fractional tile coordinates for a given point at a given zoom level.
     */
    fun pointToTileFraction(lat: Double, lon: Double, z: Int = DEFAULT_ZOOM): FractionTile {
        // At z=1 with lat 0 and lon 0, sin is 0 and z2 is 2, so x = 2*0.5 = 1 and y = 2*(0.5 - 0)
        // = 1. Y is not clamped, so near the poles it leaves the range 0..z2.
        val sin = sin(lat * d2r)
        val z2 = 2.0.pow(z.toDouble())
        var x = z2 * (lon / 360 + 0.5)
        val y = z2 * (0.5 - 0.25 * ln((1 + sin) / (1 - sin)) / Math.PI)

        // Wrap Tile X
        x %= z2
        // Kotlin's % keeps the dividend's sign, so negative results are shifted up. At z=1, lon
        // 180 gives x = 2, which wraps to 0.
        if (x < 0) x += z2

        return FractionTile(x = x, y = y, z = z)
    }

    fun rectangleToTiles(rect: Rectangle, zoom: Int = DEFAULT_ZOOM): List<Tile> {
        val tiles = arrayListOf<Tile>()

        val cornerTiles = listOf(
            pointToTile(rect.topLeft.latitude, rect.topLeft.longitude, zoom),
            pointToTile(rect.topRight.latitude, rect.topRight.longitude, zoom),
            pointToTile(rect.bottomLeft.latitude, rect.bottomLeft.longitude, zoom),
            pointToTile(rect.bottomRight.latitude, rect.bottomRight.longitude, zoom)
        )

        // The range over the corner tiles is inclusive. For example, corners spanning x 10..12 and
        // y 5..6 give 3×2 = 6 tiles, added column by column.
        val minX = cornerTiles.reduce { acc, tile -> if (acc.x > tile.x) tile else acc }.x
        val minY = cornerTiles.reduce { acc, tile -> if (acc.y > tile.y) tile else acc }.y
        val maxX = cornerTiles.reduce { acc, tile -> if (acc.x < tile.x) tile else acc }.x
        val maxY = cornerTiles.reduce { acc, tile -> if (acc.y < tile.y) tile else acc }.y

        val dx = maxX - minX
        val dy = maxY - minY

        for (i in 0..dx) {
            for (j in 0..dy) {
                tiles.add(Tile(minX + i, minY + j, zoom))
            }
        }

        return tiles
    }

    /**
     * The order is top-left, top-right, bottom-right, bottom-left. For example, (3,5,4) gives
     * (6,10,5), (7,10,5), (7,11,5), (6,11,5).
     */
    fun getChildren(tile: Tile): List<Tile> {
        return listOf(
            Tile(tile.x * 2, tile.y * 2, tile.z + 1),
            Tile(tile.x * 2 + 1, tile.y * 2, tile.z + 1),
            Tile(tile.x * 2 + 1, tile.y * 2 + 1, tile.z + 1),
            Tile(tile.x * 2, tile.y * 2 + 1, tile.z + 1)
        )
    }
}
