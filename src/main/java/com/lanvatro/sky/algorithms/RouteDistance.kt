/*
 * Pairs a list of MyLatLng with a distance; both fields can be reassigned.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.MyLatLng

data class RouteDistance(var route: List<MyLatLng>, var distance: Double)
