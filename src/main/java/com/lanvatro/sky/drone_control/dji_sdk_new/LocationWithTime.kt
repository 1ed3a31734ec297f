/*
 * Pairs a location with the time it was recorded.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.models.MyLatLng

data class LocationWithTime(var location: MyLatLng, var time: MyDateTime)
