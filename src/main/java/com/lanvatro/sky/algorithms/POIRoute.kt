/*
 * Pairs an ordered list of POI items with a route distance.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.data.model.missions.POI

class POIRoute(val points: List<POI>, val distance: Double)
