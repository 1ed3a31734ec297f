/*
 * Maps the DJI SDK's flight mode, GPS signal level and wind direction enums onto the app's own
 * enums, with one extension function per type. Callers never need to handle the DJI types beyond
 * these functions. The flight mode and wind mappings send any value they do not list to UNKNOWN.
 * The GPS mapping has no fallback.
 */
@file:JvmName("MissionDroneUpdatesKt")

package com.lanvatro.sky.mission_execution.data

import dji.sdk.keyvalue.value.flightcontroller.FlightMode as DjiFlightMode
import dji.sdk.keyvalue.value.flightcontroller.GPSSignalLevel as DjiGPSSignalLevel
import dji.sdk.keyvalue.value.flightcontroller.WindDirection as DjiWindDirection

fun DjiFlightMode.convertToAppFormat(): FlightMode {
    return when (this) {
        DjiFlightMode.ATTI -> FlightMode.ATTI
        // The names differ here: the SDK's ATTI_LANDING becomes the app's CONFIRM_LANDING.
        DjiFlightMode.ATTI_LANDING -> FlightMode.CONFIRM_LANDING
        DjiFlightMode.GO_HOME -> FlightMode.GO_HOME
        // GPS_NORMAL maps to GPS_ATTI. MOTOR_START below likewise maps to MOTORS_JUST_STARTED.
        DjiFlightMode.GPS_NORMAL -> FlightMode.GPS_ATTI
        DjiFlightMode.MANUAL -> FlightMode.MANUAL
        DjiFlightMode.MOTOR_START -> FlightMode.MOTORS_JUST_STARTED
        DjiFlightMode.UNKNOWN -> FlightMode.UNKNOWN
        DjiFlightMode.WAYPOINT -> FlightMode.GPS_WAYPOINT
        else -> FlightMode.UNKNOWN
    }
}

/**
 * There is no else branch, so this when expression must cover every SDK constant. A new constant
 * would fail compilation rather than silently become UNKNOWN.
 */
fun DjiGPSSignalLevel.convertToAppFormat(): GPSSignalLevel {
    return when (this) {
        DjiGPSSignalLevel.LEVEL_0 -> GPSSignalLevel.LEVEL_0
        DjiGPSSignalLevel.LEVEL_1 -> GPSSignalLevel.LEVEL_1
        DjiGPSSignalLevel.LEVEL_2 -> GPSSignalLevel.LEVEL_2
        DjiGPSSignalLevel.LEVEL_3 -> GPSSignalLevel.LEVEL_3
        DjiGPSSignalLevel.LEVEL_4 -> GPSSignalLevel.LEVEL_4
        DjiGPSSignalLevel.LEVEL_5 -> GPSSignalLevel.LEVEL_5
        DjiGPSSignalLevel.LEVEL_10 -> GPSSignalLevel.LEVEL_10
        DjiGPSSignalLevel.LEVEL_NONE -> GPSSignalLevel.NONE
        DjiGPSSignalLevel.UNKNOWN -> GPSSignalLevel.UNKNOWN
    }
}

fun DjiWindDirection.toAppWindDirection(): WindDirection {
    return when (this) {
        DjiWindDirection.WINDLESS -> WindDirection.WINDLESS
        DjiWindDirection.NORTH -> WindDirection.NORTH
        DjiWindDirection.NORTH_EAST -> WindDirection.NORTH_EAST
        DjiWindDirection.EAST -> WindDirection.EAST
        DjiWindDirection.SOUTH_EAST -> WindDirection.SOUTH_EAST
        DjiWindDirection.SOUTH -> WindDirection.SOUTH
        DjiWindDirection.SOUTH_WEST -> WindDirection.SOUTH_WEST
        DjiWindDirection.WEST -> WindDirection.WEST
        DjiWindDirection.NORTH_WEST -> WindDirection.NORTH_WEST
        // UNKNOWN is matched here by name, and the else branch also returns it for every other SDK
        // value.
        DjiWindDirection.UNKNOWN -> WindDirection.UNKNOWN
        else -> WindDirection.UNKNOWN
    }
}
