/*
 * Holds string ids for the map sources and layers of the polygon, path line, drone, start and end
 * points and dashed line. Style lookups and removals find sources and layers by exact string
 * match, so each value is the key used for that.
 */
@file:JvmName("LinearPatternMapKt")

package com.lanvatro.sky.maps

const val POLYGON_SOURCE_ID = "POLYGON_SOURCE_ID"
const val POLYGON_FILL_LAYER_ID = "POLYGON_FILL_LAYER_ID"
const val POLYGON_BORDER_LAYER_ID = "POLYGON_SOURCE_ID"

const val PATH_LINE_SOURCE_ID = "PATH_LINE_SOURCE_ID"
const val PATH_LINE_LAYER_ID = "PATH_LINE_LAYER_ID"

const val DRONE_SOURCE_ID = "DRONE_SOURCE_ID"
const val DRONE_LAYER_ID = "DRONE_LAYER_ID"

const val START_POINT_SOURCE = "START_POINT_SOURCE"
const val START_POINT_LAYER = "START_POINT_LAYER"

const val END_POINT_SOURCE = "END_POINT_SOURCE"
const val END_POINT_LAYER = "END_POINT_LAYER"

const val DASHED_LINE_SOURCE = "dashed_line_source"
const val DASHED_LINE_LAYER = "dashed_line_layer"
