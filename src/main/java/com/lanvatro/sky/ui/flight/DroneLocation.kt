/*
 * A drone position paired with a whole-number heading, both mutable.
 */
package com.lanvatro.sky.ui.flight

import com.lanvatro.sky.models.MyLatLng

data class DroneLocation(
    var location: MyLatLng, var heading: Int
)
