/*
 * Receives each AircraftState that DroneManager relays from the SDK drone.
 */
package com.lanvatro.sky.drone_control

import com.lanvatro.sky.mission_execution.data.AircraftState

interface DroneStateUpdatesListener {
    fun onDroneStateUpdate(aircraftState: AircraftState?)
}
