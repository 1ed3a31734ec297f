// Stand-in for the DJI Mobile SDK v5 VirtualStickState: whether virtual stick (and its advanced mode) is on,
// and who holds flight control.
package dji.v5.manager.aircraft.virtualstick

import dji.sdk.keyvalue.value.flightcontroller.FlightControlAuthority

class VirtualStickState(
    val isVirtualStickEnable: Boolean,
    val currentFlightControlAuthorityOwner: FlightControlAuthority,
    val isVirtualStickAdvancedModeEnabled: Boolean,
) {
    override fun toString() =
        "VirtualStickState{enabled=$isVirtualStickEnable, owner=$currentFlightControlAuthorityOwner, advanced=$isVirtualStickAdvancedModeEnabled}"
}
