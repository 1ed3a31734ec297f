/*
 * Pairs an ordered list of Point with its total travelled distance, as findShortestRoute builds
 * it.
 */
package com.lanvatro.sky.algorithms

class Route2(val points: List<Point>, val distance: Double)
