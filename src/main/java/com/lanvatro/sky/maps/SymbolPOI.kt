package com.lanvatro.sky.maps

import com.lanvatro.sky.data.model.missions.POI
import com.mapbox.mapboxsdk.plugins.annotation.Symbol

/**
 * Pairs a POI with its map symbol, its text symbol and an optional POIRasterLayer.
 */
data class SymbolPOI(var poi: POI, var symbol: Symbol, var textSymbol: Symbol, var poiRasterLayer: POIRasterLayer? = null)
