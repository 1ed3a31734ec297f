/*
 * Ties one symbol to two others named from and to; data-class equality compares all three.
 */
package com.lanvatro.sky.maps

import com.mapbox.mapboxsdk.plugins.annotation.Symbol

data class PlusSymbol(val symbol: Symbol, val from: Symbol, val to: Symbol)
