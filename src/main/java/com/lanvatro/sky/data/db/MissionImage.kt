package com.lanvatro.sky.data.db

/**
 * Every field has a default, so it can be built without arguments.
 */
data class MissionImage(

        var id: Long = 0,

        val latitude: Double = 0.0,

        val longitude: Double = 0.0

)
