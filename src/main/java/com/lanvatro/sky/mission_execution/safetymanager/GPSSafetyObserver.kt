/*
 * Sorts how long the drone has gone without a usable GPS fix into SAFE, RISK or GO_HOME, and
 * notifies registered listeners of each change. Every non-null drone state update first refreshes
 * the time of the last good fix when the coordinates are valid and the signal is above LEVEL_1. It
 * then maps the elapsed time onto the three states, with limits at 3 and 15 seconds.
 */
package com.lanvatro.sky.mission_execution.safetymanager

import com.lanvatro.sky.drone_control.DroneStateUpdatesListener
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.mission_execution.data.GPSSignalLevel
import com.lanvatro.sky.models.MyLatLng

import timber.log.Timber

class GPSSafetyObserver : DroneStateUpdatesListener {
    interface SafetyStatusListener {
        fun onNewSafetyState(safetyState: SafetyState)
    }

    enum class SafetyState {
        SAFE,
        RISK,
        GO_HOME,
    }

    companion object {
        private const val ONE_SECOND = 1000L
        private const val MIN_WAIT_WITHOUT_GPS = 3 * ONE_SECOND
        private const val MAX_WAIT_WITHOUT_GPS = 15 * ONE_SECOND
    }

    private val safetyStatusListeners = ArrayList<SafetyStatusListener>()

    fun addSafetyStatusListener(safetyStatusListener: SafetyStatusListener) {
        safetyStatusListeners.add(safetyStatusListener)
    }

    fun removeSafetyStatusListener(safetyStatusListener: SafetyStatusListener) {
        safetyStatusListeners.remove(safetyStatusListener)
    }

    /**
     * The setter notifies listeners on every assignment; the guards in onDroneStateUpdate make
     * that happen only on an actual change.
     */
    private var currentSafetyState = SafetyState.SAFE
        private set(value) {
            Timber.d("new safety state: $value, old state: $field")
            field = value
            updateListeners()
        }

    /**
     * Starts at 0, so if the first update has no good fix, the elapsed time is the whole epoch
     * time and the state goes straight to GO_HOME.
     */
    private var timeOfLastGps = 0L

    override fun onDroneStateUpdate(aircraftState: AircraftState?) {
        aircraftState ?: return
        val coordinates = MyLatLng(aircraftState.aircraftLocation.latitude, aircraftState.aircraftLocation.longitude)
        val currentTime = System.currentTimeMillis()
        if (coordinates.isValid && goodGpsSignal(aircraftState)) {
            timeOfLastGps = currentTime
        }

        // Wall-clock milliseconds. Example: a last good fix at 10000 and a time of 14500 give
        // 4500, which is RISK; at 25000 the gap is 15000, which is GO_HOME.
        val timeSinceLastGps = currentTime - timeOfLastGps

        when {
            timeSinceLastGps < MIN_WAIT_WITHOUT_GPS -> {
                if (currentSafetyState != SafetyState.SAFE) {
                    currentSafetyState = SafetyState.SAFE
                }
            }
            MIN_WAIT_WITHOUT_GPS <= timeSinceLastGps && timeSinceLastGps < MAX_WAIT_WITHOUT_GPS -> {
                if (currentSafetyState != SafetyState.RISK) {
                    currentSafetyState = SafetyState.RISK
                }
            }
            timeSinceLastGps >= MAX_WAIT_WITHOUT_GPS -> {
                if (currentSafetyState != SafetyState.GO_HOME) {
                    currentSafetyState = SafetyState.GO_HOME
                }
            }
        }
    }

    private fun updateListeners() {
        for (listener in safetyStatusListeners) {
            listener.onNewSafetyState(currentSafetyState)
        }
    }

    private fun goodGpsSignal(flightControllerState: AircraftState): Boolean {
        val level = flightControllerState.gpsSignalLevel
        // NONE, LEVEL_0 and LEVEL_1 count as no fix; any other level counts as good.
        return when (level) {
            GPSSignalLevel.NONE, GPSSignalLevel.LEVEL_0, GPSSignalLevel.LEVEL_1 -> false
            else -> true
        }
    }
}
