/*
 * Groups one mission with its aircraft state list and a mutable list of virtual stick updates.
 */
package com.lanvatro.sky.mission_execution.data

import com.lanvatro.sky.data.model.missions.Mission

data class MissionDroneUpdates(
    var mission: Mission,
    var aircraftStates: List<AircraftState>,
    var virtualStickUpdates: MutableList<VirtualStickUpdates>
)
