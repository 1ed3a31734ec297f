// Stand-in for the DJI Mobile SDK v5 VirtualStickStateListener: hears the virtual-stick state. The two
// defaults let a listener override either the SDK's reason callback or the advanced-mode one.
package dji.v5.manager.aircraft.virtualstick;

import dji.sdk.keyvalue.value.flightcontroller.FlightControlAuthorityChangeReason;

public interface VirtualStickStateListener {
    void onVirtualStickStateUpdate(VirtualStickState stickState);

    default void onChangeReasonUpdate(FlightControlAuthorityChangeReason reason) {
    }

    default void onVirtualStickAdvancedModeEnabledChange(boolean enabled) {
    }
}
