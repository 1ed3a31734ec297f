package com.lanvatro.sky.utils

/** A map tile: column x and row y at zoom z (the slippy-map scheme). */
data class Tile(val x: Int, val y: Int, val z: Int)

/** A position inside the tile grid at zoom z, before rounding down to a tile. */
data class FractionTile(val x: Double, val y: Double, val z: Int)
