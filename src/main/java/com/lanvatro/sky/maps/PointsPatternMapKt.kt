/*
 * Ids for the path-points source and layer; JvmName sets the Java facade class.
 */
@file:JvmName("PointsPatternMapKt")

package com.lanvatro.sky.maps

const val PATH_POINTS_SOURCE = "PATH_POINTS_SOURCE"
const val PATH_POINTS_LAYER = "PATH_POINTS_LAYER"
