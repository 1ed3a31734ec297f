/*
 * Internal MissionExecutionException subtype that carries a MyLatLng3D for handlers to read.
 */
package com.lanvatro.sky.mission_execution

import com.lanvatro.sky.models.MyLatLng3D

internal class DroneLocationChangedException(val lastMissionAircraftLocation : MyLatLng3D) : MissionExecutionException()
