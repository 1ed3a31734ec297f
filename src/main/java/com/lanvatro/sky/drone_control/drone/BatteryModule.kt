/*
 * Describes the battery contract a drone exposes: status flags, level and voltage, listeners for
 * level changes, and release, with two threshold constants.
 */
package com.lanvatro.sky.drone_control.drone

interface BatteryModule {
    val isCriticalBatteryLevel: Boolean
    val isLowButtery: Boolean
    val isConnected: Boolean
    val batteryLevel: Int
    val batteryVoltage: Float

    /**
     * Listeners added here are meant to be detached with removeBatteryLevelListener.
     */
    fun addBatteryLevelListener(batteryLevelListener: BatteryLevelListener)

    fun removeBatteryLevelListener(batteryLevelListener: BatteryLevelListener);

    fun release();

    interface BatteryLevelListener {
        fun onBatteryLevelUpdate(batteryLevel: Int);
    }

    companion object {
        const val CRITICAL_BATTERY_LEVEL = 20;
        const val LOW_BATTERY_LEVEL = 50;
    }
}
