/*
 * Declares the callbacks a mission run reports to: aircraft states, virtual stick updates, new
 * image positions, and saving the instance, with forceSave false by default.
 */
package com.lanvatro.sky.mission_execution.data

import com.lanvatro.sky.models.MyLatLng

interface MissionStateUpdater {

    fun logAircraftState(aircraftState: AircraftState)

    fun logVirtualStickUpdate(virtualStick: VirtualStickUpdates)

    fun logNewMissionImage(latLng : MyLatLng)

    fun saveMissionInstance(forceSave: Boolean = false)

}
