/*
 * Mirrors the drone's main battery state into local fields by subscribing to DJI KeyManager keys
 * in the init block, and exposes those fields through the BatteryModule getters. Charge-level
 * updates are also pushed to registered listeners. Every subscription is tied to this instance, so
 * release cancels them all at once and clears the listeners.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.BatteryModule
import com.lanvatro.sky.drone_control.drone.BatteryModule.BatteryLevelListener
import dji.sdk.keyvalue.key.BatteryKey
import dji.sdk.keyvalue.key.KeyTools
import dji.sdk.keyvalue.value.battery.BatteryException
import dji.sdk.keyvalue.value.common.ComponentIndexType
import dji.v5.et.create
import dji.v5.et.listen
import dji.v5.manager.KeyManager
import timber.log.Timber

class BatteryModuleImpl : BatteryModule {

    private var voltage: Float = 0f
    /**
     * Starts at 100 until the first charge update arrives, so both level flags read false before
     * then.
     */
    private var _batteryLevel: Int = 100
    private var _isConnected: Boolean = false
    private var batteryException: BatteryException? = null

    override val batteryLevel: Int
        get() = _batteryLevel

    override val batteryVoltage: Float
        get() = voltage

    override val isCriticalBatteryLevel: Boolean
        get() {
            // Covers 1 through 20, so a level of 0 counts as neither critical nor low.
            return batteryLevel in 1..<21
        }

    override val isLowButtery: Boolean
        get() {
            // Covers 21 through 49; for example, 20 is critical and 50 is neither.
            return batteryLevel in 21..<50
        }

    override val isConnected: Boolean
        get() = _isConnected

    /**
     * Refers to the same object as this, so cancelListen(holder) in release also drops the listens
     * registered with this.
     */
    private val holder = this

    private val batteryLevelListeners = mutableListOf<BatteryLevelListener>()

    init {
        Timber.d("init")
        KeyManager.getInstance().listen(KeyTools.createKey(BatteryKey.KeyChargeRemainingInPercent), holder) { _, level ->
            level?.let {
                _batteryLevel = it
                Timber.d("Battery level updated: %s", _batteryLevel)
                // Listeners are called only for non-null updates, and they receive the stored
                // level.
                batteryLevelListeners.forEach { listener -> listener.onBatteryLevelUpdate(_batteryLevel) }
            }
        }

        KeyManager.getInstance().listen(KeyTools.createKey(BatteryKey.KeyConnection), this) { _, t ->
            t?.let {
                _isConnected = it
            }
        }

        BatteryKey.KeyBatteryException.create(ComponentIndexType.LEFT_OR_MAIN)
            .listen(this) {
                batteryException = it
            }

        // Average cell voltage divided by 1000
        BatteryKey.KeyCellVoltages.create(ComponentIndexType.LEFT_OR_MAIN).listen(this) { voltages -> voltage = voltages?.average()?.toFloat()?.div(1000) ?: 0f }
    }

    override fun addBatteryLevelListener(batteryLevelListener: BatteryLevelListener) {
        // Duplicate registrations are ignored, so each listener gets one callback per update.
        if (batteryLevelListeners.contains(batteryLevelListener).not()) {
            batteryLevelListeners.add(batteryLevelListener)
        }
    }

    override fun removeBatteryLevelListener(batteryLevelListener: BatteryLevelListener) {
        batteryLevelListeners.remove(batteryLevelListener)
    }

    override fun release() {
        KeyManager.getInstance().cancelListen(holder)
        batteryLevelListeners.removeAll { true }
    }
}
