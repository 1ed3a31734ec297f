/*
 * Drone events: a change in connection, or a new aircraft state snapshot.
 */
package com.lanvatro.sky.data

import com.lanvatro.sky.mission_execution.data.AircraftState

sealed class DroneEvent{
    data class Connection(val isConnected: Boolean) : DroneEvent()
    data class State(val aircraftState: AircraftState) : DroneEvent()
}
