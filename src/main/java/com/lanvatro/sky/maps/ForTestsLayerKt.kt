/*
 * Holds the ids for the one source and two layers of ForTestsLayer; JvmName sets the Java facade
 * class name.
 */
@file:JvmName("ForTestsLayerKt")

package com.lanvatro.sky.maps

const val TEST_POLYGON_SOURCE_ID = "TEST_POLYGON_SOURCE_ID"
const val TEST_POLYGON_LAYER_ID = "TEST_POLYGON_LAYER_ID"
const val TEST_POLYGON_BORDER_LAYER_ID = "TEST_POLYGON_BORDER_LAYER_ID"
