/*
 * Resets the simulated aircraft, registers a connection listener and follows `DroneManager.drone`
 * through connect, disconnect and reconnect. The drone is an `EmptyDrone` before connection, a
 * `DroneImpl` with flight controller, camera and battery modules after it, and an `EmptyDrone`
 * again after disconnect. The listener's whole history is checked at the end.
 */
package com.lanvatro.sky.drone

import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.drone_control.DroneConnectionListener
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.EmptyDrone
import com.lanvatro.sky.drone_control.dji_sdk_new.DroneImpl
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** DroneManager follows the aircraft's connection: EmptyDrone, DroneImpl with its modules, and back. */
class DroneConnectionTest : SkyTest() {

    @Test
    fun switchesDroneWithTheConnectionAndTellsListeners() {
        SimulatedAircraft.reset()
        val manager = DroneManager.instance
        val heard = mutableListOf<Boolean>()
        manager.registerDroneConnectionListener(object : DroneConnectionListener {
            override fun onDroneConnectionChanged(isConnected: Boolean) {
                heard += isConnected
            }
        })
        // Checked right after registration, before any idling lets the connection happen.
        assertTrue(manager.drone is EmptyDrone)

        idleUntil(message = "DroneImpl after connect") { manager.drone is DroneImpl }
        // Kept so the test can show that the old instance drops its modules on disconnect.
        val drone = manager.drone
        assertTrue(drone.isConnected)
        assertNotNull(drone.flightControllerModule)
        assertNotNull(drone.cameraModule)
        assertNotNull(drone.batteryModule)

        SimulatedAircraft.disconnect()
        idleUntil(message = "EmptyDrone after disconnect") { manager.drone is EmptyDrone }
        // The old `DroneImpl` no longer hands out a flight controller once disconnected.
        assertEquals(null, drone.flightControllerModule)

        // a reconnect brings a working drone back, with fresh modules
        SimulatedAircraft.connect()
        idleUntil(message = "DroneImpl after reconnect") { manager.drone is DroneImpl }
        // Gives the listener time to hear the reconnect before its history is checked.
        idle(500)
        // The first false comes before the first connection; after it, there is one event per
        // change: connect, disconnect, reconnect.
        assertEquals(listOf(false, true, false, true), heard)
    }
}
