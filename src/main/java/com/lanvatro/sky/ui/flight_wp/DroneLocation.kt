/*
 * Pairs a valid drone map position with the drone's heading.
 */
package com.lanvatro.sky.ui.flight_wp

import com.lanvatro.sky.models.MyLatLng

data class DroneLocation(var location: MyLatLng, var heading: Int)
