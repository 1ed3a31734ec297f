/*
 * Holds a zone number, from and to coordinates, and a mutable list of points, all with defaults.
 */
package com.lanvatro.sky.algorithms

import com.lanvatro.sky.models.MyLatLng

data class Pattern(
    var zone: Int = 0,

    var from: MyLatLng = MyLatLng(),

    var to: MyLatLng = MyLatLng(),

    var points: MutableList<MyLatLng> = mutableListOf()
)
