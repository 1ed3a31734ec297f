/*
 * Find-my-drone states: idle, connected, or a suspected incident of a given type.
 */
package com.lanvatro.sky.data

sealed class FindMyDroneState{
    object Idle: FindMyDroneState()
    object Connected: FindMyDroneState()
    data class SuspicionOfIncident(var incidentType: IncidentType): FindMyDroneState()
}
