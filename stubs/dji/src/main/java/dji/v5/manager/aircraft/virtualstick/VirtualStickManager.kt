// Stand-in for the DJI Mobile SDK v5 VirtualStickManager: enables virtual stick on the simulated aircraft and
// keeps the last advanced command sent; the aircraft follows it on every tick until it changes or virtual
// stick is disabled.
package dji.v5.manager.aircraft.virtualstick

import dji.sdk.keyvalue.value.flightcontroller.FlightControlAuthority
import dji.sdk.keyvalue.value.flightcontroller.FlightControlAuthorityChangeReason
import dji.sdk.keyvalue.value.flightcontroller.VirtualStickFlightControlParam
import dji.v5.common.callback.CommonCallbacks
import dji.v5.manager.SimError
import dji.v5.manager.SimulatedAircraft
import java.util.concurrent.CopyOnWriteArrayList

class VirtualStickManager private constructor() {

    @Volatile
    private var enabled = false

    @Volatile
    private var advancedMode = false

    @Volatile
    private var param: VirtualStickFlightControlParam? = null

    private val listeners = CopyOnWriteArrayList<VirtualStickStateListener>()

    fun enableVirtualStick(callback: CommonCallbacks.CompletionCallback?) {
        if (!SimulatedAircraft.isConnected) {
            callback?.onFailure(SimError.notConnected())
            return
        }
        enabled = true
        param = null
        notifyState(FlightControlAuthorityChangeReason.MSDK_REQUEST)
        callback?.onSuccess()
    }

    fun disableVirtualStick(callback: CommonCallbacks.CompletionCallback?) {
        enabled = false
        param = null
        notifyState(FlightControlAuthorityChangeReason.RC_SWITCH)
        callback?.onSuccess()
    }

    fun setVirtualStickAdvancedModeEnabled(enabled: Boolean) {
        advancedMode = enabled
        listeners.forEach { listener -> SimulatedAircraft.deliver { listener.onVirtualStickAdvancedModeEnabledChange(enabled) } }
        notifyState(null)
    }

    /** Kept only while virtual stick is on; each command replaces the one before. */
    fun sendVirtualStickAdvancedParam(param: VirtualStickFlightControlParam?) {
        if (!enabled || param == null) return
        // The aircraft keeps following this copy until another command replaces it or virtual
        // stick is turned off, while a real aircraft expects commands to be resent at a steady
        // rate.
        this.param = VirtualStickFlightControlParam(
            param.pitch, param.roll, param.yaw, param.verticalThrottle, param.verticalControlMode,
            param.rollPitchControlMode, param.yawControlMode, param.rollPitchCoordinateSystem,
        )
    }

    fun setVirtualStickStateListener(listener: VirtualStickStateListener?) {
        if (listener != null) listeners.add(listener)
    }

    fun removeVirtualStickStateListener(listener: VirtualStickStateListener?) {
        listeners.remove(listener)
    }

    fun clearAllVirtualStickStateListener() = listeners.clear()

    /** The command the aircraft follows now, or null. */
    internal fun activeParam(): VirtualStickFlightControlParam? = if (enabled && advancedMode) param else null

    private fun notifyState(reason: FlightControlAuthorityChangeReason?) {
        val state = VirtualStickState(enabled, if (enabled) FlightControlAuthority.MSDK else FlightControlAuthority.RC, advancedMode)
        for (listener in listeners) {
            SimulatedAircraft.deliver {
                listener.onVirtualStickStateUpdate(state)
                if (reason != null) listener.onChangeReasonUpdate(reason)
            }
        }
    }

    internal fun clear() {
        enabled = false
        advancedMode = false
        param = null
        listeners.clear()
    }

    companion object {
        private val instance = VirtualStickManager()

        @JvmStatic
        fun getInstance(): VirtualStickManager = instance
    }
}
