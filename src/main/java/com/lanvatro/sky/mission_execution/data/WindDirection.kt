/*
 * Lists wind directions as eight compass points, plus WINDLESS and UNKNOWN.
 */
package com.lanvatro.sky.mission_execution.data

enum class WindDirection {
    /**
     * UNKNOWN is the default windDirection in MutableAircraftState.
     */
    WINDLESS, NORTH, NORTH_EAST, EAST, SOUTH_EAST, SOUTH, SOUTH_WEST, WEST, NORTH_WEST, UNKNOWN
}
