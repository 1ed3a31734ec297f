/*
 * Holds fromZone and toZone, both defaulting to 0, with an initially empty MyLatLng list.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.MyLatLng

data class RouteZone(var fromZone: Int = 0, var toZone: Int = 0, var values: MutableList<MyLatLng> = mutableListOf())
