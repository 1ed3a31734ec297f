/*
 * Holds a mutable pairing of a cardinal point with a map coordinate.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.MyLatLng

data class StartVertice(var cardinal: CardinalPoints, var point: MyLatLng)
