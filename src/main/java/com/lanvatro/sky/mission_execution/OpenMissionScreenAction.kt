/*
 * Opens a mission screen on the given activity: a drone already flying gets flight preparation and
 * the flight screen, while a grounded one gets the pre-flight check screen.
 */
package com.lanvatro.sky.mission_execution

import com.lanvatro.sky.ui.base.BaseActivity
import com.lanvatro.sky.ui.flight.FlightActivity
import com.lanvatro.sky.ui.precheck.PreFlightCheckActivity

internal class OpenMissionScreenAction(private val manager: MissionManager,
                                       private val isDroneFlying: Boolean) : (BaseActivity) -> Unit {

    override fun invoke(activity: BaseActivity) {
        if (isDroneFlying) {
            // Preparation runs before the flight screen starts.
            manager.prepareToFlight()
            FlightActivity.start(activity, false)
        } else {
            PreFlightCheckActivity.start(activity, true)
        }
    }
}
