/*
 * On a connected simulated aircraft, runs a compass calibration and checks it passes through
 * horizontal, vertical and successful. It then starts a take-off on the same drone and waits until
 * the flight controller reports flying with a height of at least 1.1.
 */
package com.lanvatro.sky.drone

import com.lanvatro.sky.SkyTest
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.dji_sdk_new.DroneImpl
import com.lanvatro.sky.drone_control.drone.CompassCalibrationState
import com.lanvatro.sky.drone_control.drone.CompletionCallback
import com.lanvatro.sky.drone_control.drone.DroneError
import dji.v5.manager.SimulatedAircraft
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** On a connected aircraft: the compass calibrates through its states, then a take-off leaves it flying. */
class FlightControllerTest : SkyTest() {

    @Test
    fun calibratesCompassThenTakesOff() {
        // The time scale is set before the reset and connection.
        System.setProperty("dji.timeScale", "10")
        SimulatedAircraft.reset()
        val manager = DroneManager.instance
        idleUntil(message = "connection") { manager.drone is DroneImpl }
        val drone = manager.drone

        // The callback is registered before the calibration starts, so no state is missed.
        val compass = drone.compassModule!!
        val states = mutableListOf<CompassCalibrationState>()
        compass.setCalibrationStateCallback { states += it }
        // Starts as a non-null error, so the assert below fails if the callback never ran; null
        // means the start succeeded.
        var startError: DroneError? = DroneError("no answer")
        compass.startCalibration { startError = it }
        // Asserted with no idle in between, so `startCalibration` must answer before it returns.
        assertNull(startError)
        idleUntil(message = "calibration end") { CompassCalibrationState.SUCCESSFUL in states }
        assertEquals(
            listOf(CompassCalibrationState.HORIZONTAL, CompassCalibrationState.VERTICAL, CompassCalibrationState.SUCCESSFUL),
            states.filter { it != CompassCalibrationState.NOT_CALIBRATING },
        )
        // Calibration must be over before the take-off.
        assertTrue(!compass.isCalibrating)

        val flightController = drone.flightControllerModule!!
        var takeoffError: DroneError? = null
        flightController.startTakeoffProcedure(object : CompletionCallback<DroneError> {
            override fun onResult(result: DroneError?) {
                takeoffError = result
            }
        })
        // Requires both the module's flying flag and a `droneHeight` of at least 1.1.
        idleUntil(message = "take-off") { flightController.isFlying && drone.droneHeight >= 1.1f }
        assertNull(takeoffError)
        // Cross-checks against the simulator's own flying flag.
        assertTrue(SimulatedAircraft.isFlying)
    }
}
