/*
 * Turns battery-level updates into two alerts for registered listeners: a critical-level alert and
 * a not-enough-to-return-home alert. Each update tries the critical check first and otherwise
 * falls through to the return-home check, which reads the flight controller module from
 * DroneManager. Two private flags let each alert fire only once per observer.
 */
package com.lanvatro.sky.mission_execution.safetymanager

import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.drone.BatteryModule

class BatterySafetyObserver : BatteryModule.BatteryLevelListener {
    interface BatterySafetyListener {
        fun onLowBatteryLevel(batteryLevel: Int)

        fun onBatteryNotEnoughToGoHome(batteryLevel: Int)
    }

    private val listeners = ArrayList<BatterySafetyListener>()

    fun addBatterySafetyListener(batterySafetyListener: BatterySafetyListener) {
        listeners.add(batterySafetyListener)
    }

    fun removeBatterySafetyListener(batterySafetyListener: BatterySafetyListener) {
        listeners.remove(batterySafetyListener)
    }

    /**
     * Never cleared in this class, so a later critical reading, such as a second 18, goes on to
     * the return-home check instead.
     */
    private var criticalBatteryHandled = false

    private var notEnoughToGoHomeHandled = false

    override fun onBatteryLevelUpdate(batteryLevel: Int) {
        checkAndHandleBatteryLevel(batteryLevel)
    }

    private fun checkAndHandleBatteryLevel(batteryLevel: Int) {
        if (isCriticalBattery(batteryLevel) && !criticalBatteryHandled) {
            criticalBatteryHandled = true
            for (listener in listeners) {
                listener.onLowBatteryLevel(batteryLevel)
            }
        } else {
            checkIfEnoughBatteryToGoHome(batteryLevel)
        }
    }

    private fun checkIfEnoughBatteryToGoHome(batteryLevel: Int) {
        // With no flight controller module, the check returns without alerting and without setting
        // the flag, so a later update can still fire it.
        val batteryPercentageNeededToGoHome =
            DroneManager
                .instance
                .drone.flightControllerModule
                ?.batteryPercentageNeededToGoHome ?: return

        val seriousBatteryWarningThreshold =
            DroneManager
                .instance
                .drone.flightControllerModule
                ?.isLowerThanSeriousBatteryWarningThreshold ?: return

        if (batteryLevel <= batteryPercentageNeededToGoHome &&
            seriousBatteryWarningThreshold
        ) {
            if (!notEnoughToGoHomeHandled) {
                notEnoughToGoHomeHandled = true
                for (listener in listeners) {
                    listener.onBatteryNotEnoughToGoHome(batteryLevel)
                }
            }
        }
    }

    /**
     * A reading of 0 falls outside 1..20 and is not critical.
     */
    private fun isCriticalBattery(batteryLevel: Int): Boolean =
        batteryLevel in 1..
            20
}
