/*
 * Tracks whether the remote controller's flight mode is P and tells registered listeners when that
 * changes. Each non-null drone state update reads the mode from DroneManager. Between them, the
 * two branches set the state to FLIGHT_MODE_P when the mode is P and to WRONG_FLIGHT_MODE
 * otherwise.
 */
package com.lanvatro.sky.mission_execution.safetymanager

import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.DroneStateUpdatesListener
import com.lanvatro.sky.drone_control.drone.ControllerFlightMode
import com.lanvatro.sky.mission_execution.data.AircraftState

import timber.log.Timber

class FlightModeObserver : DroneStateUpdatesListener {

  enum class FlightModeState {
    FLIGHT_MODE_P,
    WRONG_FLIGHT_MODE
  }

  interface FlightModeObserverListener {
    fun onChangeFlightMode(flightModeState: FlightModeState)
  }

  private val listeners = ArrayList<FlightModeObserverListener>()

  fun addListener(flightModeObserverListener: FlightModeObserverListener) {
    listeners.add(flightModeObserverListener)
  }

  fun removeListener(flightModeObserverListener: FlightModeObserverListener) {
    listeners.remove(flightModeObserverListener)
  }

  /**
   * Starts as FLIGHT_MODE_P, so listeners hear nothing until the first update that finds a mode
   * other than P.
   */
  var flightModeState = FlightModeState.FLIGHT_MODE_P
    private set(value) {
      // Assigning the same value again does not notify listeners.
      if (value != field) {
        Timber.d("flightMode = $value")
        listeners.forEach { it.onChangeFlightMode(value) }
      }
      field = value
    }

  override fun onDroneStateUpdate(aircraftState: AircraftState?) {
    aircraftState ?: return
    if (flightModeState != FlightModeState.FLIGHT_MODE_P) { // wrong flight mode
      if (userChangedFlightModeToP(aircraftState)) {
        flightModeState = FlightModeState.FLIGHT_MODE_P
      }
    } else { // correct flight mode
      if (!userChangedFlightModeToP(aircraftState)) {
        flightModeState = FlightModeState.WRONG_FLIGHT_MODE
      }
    }
  }

  private fun userChangedFlightModeToP(flightControllerState: AircraftState) =
    DroneManager.instance.drone.controllerFlightMode == ControllerFlightMode.P
}
