/*
 * Holds a 3D position whose all-zero default marks it invalid. getGroundLocation drops the
 * altitude.
 */
package com.lanvatro.sky.models

data class MyLatLng3D(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val altitude: Float = 0f,
) {

    private val isZero: Boolean
        get() = latitude == 0.0 && longitude == 0.0 && altitude == 0f

    val isValid: Boolean
        get() = !isZero

    fun getGroundLocation() = MyLatLng(latitude, longitude)
}
