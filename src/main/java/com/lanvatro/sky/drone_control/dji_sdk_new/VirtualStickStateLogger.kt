/*
 * Listens for virtual stick changes and logs them at debug level: each state update writes three
 * lines, for the flight control authority owner, whether virtual stick is enabled and whether
 * advanced mode is enabled, and each authority change reason writes one line.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import dji.sdk.keyvalue.value.flightcontroller.FlightControlAuthorityChangeReason
import dji.v5.manager.aircraft.virtualstick.VirtualStickState
import dji.v5.manager.aircraft.virtualstick.VirtualStickStateListener

import timber.log.Timber

class VirtualStickStateLogger internal constructor() : VirtualStickStateListener {
    override fun onVirtualStickStateUpdate(stickState: VirtualStickState) {
        Timber.d("KeyStick stickState.currentFlightControlAuthorityOwner=" + stickState.currentFlightControlAuthorityOwner)
        Timber.d("KeyStick stickState.isVirtualStickEnable=" + stickState.isVirtualStickEnable)
        Timber.d("KeyStick stickState.isVirtualStickAdvancedModeEnabled=" + stickState.isVirtualStickAdvancedModeEnabled)
    }

    override fun onChangeReasonUpdate(reason: FlightControlAuthorityChangeReason) {
        Timber.d("KeyStick FlightControlAuthorityChangeReason=$reason")
    }
}
