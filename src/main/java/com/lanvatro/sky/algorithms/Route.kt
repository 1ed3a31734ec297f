/*
 * Holds mutable lists of Pattern values and RouteZone segments, both starting empty.
 */
package com.lanvatro.sky.algorithms

class Route {
    var values: MutableList<Pattern> = mutableListOf();
    var routeZones: MutableList<RouteZone> = mutableListOf()
}
