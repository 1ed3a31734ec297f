/*
 * Exposes TurnAircraftToNextPoint under the name its documentation tells callers to use, passing
 * the point, drone and scope through unchanged and adding no behavior.
 */
package com.lanvatro.sky.mission_execution.steps

import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.models.MyLatLng
import kotlinx.coroutines.CoroutineScope

class TurnAircraftToNextPointMissionPath(nextPoint: MyLatLng,
                                         droneSdkDelegate: Drone,
                                         coroutineScope: CoroutineScope)
    : TurnAircraftToNextPoint(nextPoint, droneSdkDelegate, coroutineScope)
