package com.lanvatro.sky.mission_execution.data

/**
 * GPS signal levels, after [dji.sdk.flightcontroller.GPSSignalLevel].
 */
enum class GPSSignalLevel { LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3, LEVEL_4, LEVEL_5, LEVEL_6, LEVEL_7,
    /**
     * The ordinals of LEVEL_0 through LEVEL_10 equal their numbers, and NONE and UNKNOWN come
     * after them at 11 and 12.
     */
    LEVEL_8, LEVEL_9, LEVEL_10, NONE, UNKNOWN }
