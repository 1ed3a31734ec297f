/*
 * Holds one snapshot of aircraft telemetry: timestamp, 3D location, heading, velocities,
 * ultrasonic and vision sensor flags, GPS level, flight mode, wind and battery. Only timeInMillis
 * and aircraftLocation are required, and every other field has a default. makeCopy turns a
 * MutableAircraftState into this type by reading each field and passing it to the constructor.
 * Primitive values are frozen at copy time, while aircraftLocation is the same object reference
 * the source holds.
 */
package com.lanvatro.sky.mission_execution.data

import com.lanvatro.sky.models.MyLatLng3D

/**
 * The last five properties are var, and as data class properties they take part in equals and
 * hashCode, so changing one after storing the object in a hashed collection breaks lookup.
 */
data class AircraftState(val timeInMillis: Long, val aircraftLocation: MyLatLng3D,
                         val isUltrasonicBeingUsed: Boolean = false,
                         val isVisionPositioningSensorBeingUsed: Boolean = false,
                         val doesUltrasonicHaveError: Boolean = false, val aircraftHeadDirection: Int = 0,
                         val ultrasonicHeightInMeters: Float = 0F, val isActiveBrakeEngaged: Boolean = false,
                         val velocityX: Float = 0F, val velocityY: Float = 0F, val velocityZ: Float = 0F,
                         val gpsSignalLevel: GPSSignalLevel? = null, val flightMode: FlightMode? = null,
                         val isGoingHome: Boolean = false, val isFlying: Boolean = false, val satelliteCount: Int = 0,
                         var windSpeed: Int = 0, var windDirection: WindDirection = WindDirection.UNKNOWN,
                         var remainingFlightTime: Int? = null, var batteryLevelPercent: Int? = null,
						 var batteryVoltage: Float? = null) {
	companion object {
		fun makeCopy(aircraftState: MutableAircraftState): AircraftState {
			val timeInMillis = aircraftState.timeInMillis
			val aircraftLocation = aircraftState.aircraftLocation
			val aircraftHeadDirection = aircraftState.aircraftHeadDirection
			val isUltrasonicBeingUsed = aircraftState.isUltrasonicBeingUsed
			val ultrasonicHeightInMeters = aircraftState.ultrasonicHeightInMeters
			val velocityX = aircraftState.velocityX
			val velocityY = aircraftState.velocityY
			val velocityZ = aircraftState.velocityZ
			val isFlying = aircraftState.isFlying
			val flightMode = aircraftState.flightMode
			val isGoingHome = aircraftState.isGoingHome
			val satelliteCount = aircraftState.satelliteCount
			val gpsSignalLevel = aircraftState.gpsSignalLevel
			val isActiveBrakeEngaged = aircraftState.isActiveBrakeEngaged
			val doesUltrasonicHaveError = aircraftState.doesUltrasonicHaveError
			val isVisionPositioningSensorBeingUsed = aircraftState.isVisionPositioningSensorBeingUsed
			val windSpeed = aircraftState.windSpeed
			val windDirection = aircraftState.windDirection
			val remainingFlightTime = aircraftState.remainingFlightTime
			val batteryLevelPercent = aircraftState.batteryLevelPercent
			val batteryVoltage = aircraftState.batteryVoltage
			// Arguments are positional and must follow constructor order, with
			// aircraftHeadDirection sixth; swapping two same-typed Boolean or Float parameters
			// would still compile but mislabel the values.
			val aircraftStateCopy = AircraftState(timeInMillis, aircraftLocation, isUltrasonicBeingUsed,
				isVisionPositioningSensorBeingUsed, doesUltrasonicHaveError, aircraftHeadDirection,
				ultrasonicHeightInMeters, isActiveBrakeEngaged, velocityX, velocityY, velocityZ, gpsSignalLevel,
				flightMode, isGoingHome, isFlying, satelliteCount, windSpeed, windDirection, remainingFlightTime,
				batteryLevelPercent, batteryVoltage)
			return aircraftStateCopy
		}
	}
}
