package com.lanvatro.sky.data.model.events

/**
 * Event signalling that the drone returned to home after a disconnect.
 */
class DroneRTHAfterDisconnect {

}
