/*
 * Pairs a tile with a file that may be null.
 */
package com.lanvatro.sky.data

import com.lanvatro.sky.utils.Tile
import java.io.File

data class TileFile(
    var tile: Tile,
    var file: File?
)
