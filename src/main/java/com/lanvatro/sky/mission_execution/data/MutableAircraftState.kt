/*
 * Holds one timestamped snapshot of aircraft telemetry (position, heading, velocity, ultrasonic
 * height, flight status, wind and battery) as a data class whose fields are all updated in place.
 */
package com.lanvatro.sky.mission_execution.data

import com.lanvatro.sky.models.MyLatLng3D

/**
 * Only timeInMillis and aircraftLocation lack defaults; nullable fields stay null until set, and
 * copy() shares the same aircraftLocation object.
 */
data class MutableAircraftState(
    var timeInMillis: Long,

    // Location
    var aircraftLocation: MyLatLng3D,
    var aircraftHeadDirection: Int = 0,

    // Ultrasonic
    var isUltrasonicBeingUsed: Boolean = false,
    var ultrasonicHeightInMeters: Float = 0F,

    var velocityX: Float = 0f,
    var velocityY: Float = 0f,
    var velocityZ: Float = 0f,

    // Basic
    var isFlying: Boolean = false,
    var flightMode: FlightMode? = null,
    var isGoingHome: Boolean = false,
    var satelliteCount: Int = 0,
    var gpsSignalLevel: GPSSignalLevel? = null,
    var isActiveBrakeEngaged: Boolean = false,
    var doesUltrasonicHaveError: Boolean = false,
    var isVisionPositioningSensorBeingUsed: Boolean = false,
    var windSpeed: Int = 0,
    var windDirection: WindDirection = WindDirection.UNKNOWN,
    var remainingFlightTime: Int? = null,

    //Battery
    var batteryLevelPercent: Int? = null,
    var batteryVoltage: Float? = null

    )
