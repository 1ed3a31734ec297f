/*
 * Callback contract for reporting a drone connecting or disconnecting.
 */
package com.lanvatro.sky.drone_control

interface DroneConnectionListener {
    fun onDroneConnectionChanged(isConnected: Boolean)
}
