package com.lanvatro.sky.data.model.missions

import com.lanvatro.sky.models.MyLatLng

/** Where a waypoint mission was resumed: the path index reached and the last photo taken then. */
data class WpResume2(
    val pathPointIndex: Int,
    val lastTakenPicture: MyLatLng
)
