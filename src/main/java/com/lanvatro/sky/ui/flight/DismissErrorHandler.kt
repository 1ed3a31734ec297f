/*
 * Accepts a possibly null drone error and deliberately does nothing with it.
 */
package com.lanvatro.sky.ui.flight

import com.lanvatro.sky.drone_control.drone.DroneError

private object DismissErrorHandler : (DroneError?) -> Unit {
    override fun invoke(error: DroneError?) {}
}
