/*
 * Pairs a Tile with a URL string; both fields can be reassigned.
 */
package com.lanvatro.sky.data

import com.lanvatro.sky.utils.Tile

data class TileUrl(var tile: Tile, var url: String)
