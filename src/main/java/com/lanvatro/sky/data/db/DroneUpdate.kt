/*
 * Stores one aircraft state sample as a flat row in the droneUpdate table, with the 3D location
 * split into latitude, longitude and altitude columns. createFrom turns an AircraftState into a
 * new row, and toAircraftState rebuilds the state from a row and drops the id. Both copy fields by
 * position.
 */
package com.lanvatro.sky.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.mission_execution.data.FlightMode
import com.lanvatro.sky.mission_execution.data.GPSSignalLevel
import com.lanvatro.sky.models.MyLatLng3D

@Entity(tableName = "droneUpdate")
data class DroneUpdate constructor(
        @PrimaryKey(autoGenerate = true) var id: Long = 0,
        val timeInMillis: Long,
        val latitude: Double = 0.0,
        val longitude: Double = 0.0,
        val altitude: Float = 0f,
        val isUltrasonicBeingUsed: Boolean = false,
        val isVisionPositioningSensorBeingUsed: Boolean = false,
        val doesUltrasonicHaveError: Boolean = false,
        val aircraftHeadDirection: Int = 0,
        val ultrasonicHeightInMeters: Float = 0f,
        val isActiveBrakeEngaged: Boolean = false,
        val velocityX: Float = 0f,
        val velocityY: Float = 0f,
        val velocityZ: Float = 0f,
        val isGoingHome: Boolean = false,
        val isFlying: Boolean = false,
        val satelliteCount: Int = 0,
        val gpsSignalLevel: GPSSignalLevel? = null,
        val flightMode: FlightMode? = null
) {
    companion object {
        /**
         * Always passes id 0, so inserting each converted state adds a new row rather than
         * replacing one.
         */
        fun createFrom(aircraftState: AircraftState): DroneUpdate {
            // Arguments are positional and must follow the constructor's order; moving a column
            // means updating this list.
            return DroneUpdate(
                    0,
                    aircraftState.timeInMillis,
                    aircraftState.aircraftLocation.latitude,
                    aircraftState.aircraftLocation.longitude,
                    aircraftState.aircraftLocation.altitude,
                    aircraftState.isUltrasonicBeingUsed,
                    aircraftState.isVisionPositioningSensorBeingUsed,
                    aircraftState.doesUltrasonicHaveError,
                    aircraftState.aircraftHeadDirection,
                    aircraftState.ultrasonicHeightInMeters,
                    aircraftState.isActiveBrakeEngaged,
                    aircraftState.velocityX,
                    aircraftState.velocityY,
                    aircraftState.velocityZ,
                    aircraftState.isGoingHome,
                    aircraftState.isFlying,
                    aircraftState.satelliteCount,
                    aircraftState.gpsSignalLevel,
                    aircraftState.flightMode
            )
        }

        /**
         * AircraftState takes gpsSignalLevel and flightMode before isGoingHome, isFlying and
         * satelliteCount, unlike the row's order, so this list follows that constructor rather
         * than the columns.
         */
        fun toAircraftState(droneUpdate: DroneUpdate): AircraftState {
            return AircraftState(
                    droneUpdate.timeInMillis,
                    MyLatLng3D(droneUpdate.latitude, droneUpdate.longitude, droneUpdate.altitude),
                    droneUpdate.isUltrasonicBeingUsed,
                    droneUpdate.isVisionPositioningSensorBeingUsed,
                    droneUpdate.doesUltrasonicHaveError,
                    droneUpdate.aircraftHeadDirection,
                    droneUpdate.ultrasonicHeightInMeters,
                    droneUpdate.isActiveBrakeEngaged,
                    droneUpdate.velocityX,
                    droneUpdate.velocityY,
                    droneUpdate.velocityZ,
                    droneUpdate.gpsSignalLevel,
                    droneUpdate.flightMode,
                    droneUpdate.isGoingHome,
                    droneUpdate.isFlying,
                    droneUpdate.satelliteCount
            )
        }
    }
}
