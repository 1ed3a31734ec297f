/*
 * Error callback that discards any DroneError, null included, doing nothing.
 */
package com.lanvatro.sky.ui.flight_wp

import com.lanvatro.sky.drone_control.drone.DroneError

object DismissErrorIgnorer : (DroneError?) -> Unit {
    override fun invoke(e: DroneError?) {
        // ignore errors
    }
}
