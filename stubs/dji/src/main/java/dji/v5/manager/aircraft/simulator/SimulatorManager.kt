// Stand-in for the DJI Mobile SDK v5 SimulatorManager: the aircraft here is always simulated; enabling the
// simulator puts it (on the ground) at the given place with the given satellites.
package dji.v5.manager.aircraft.simulator

import dji.v5.common.callback.CommonCallbacks
import dji.v5.manager.SimulatedAircraft

class SimulatorManager private constructor() {

    @Volatile
    var isSimulatorEnabled = false
        private set

    fun enableSimulator(settings: InitializationSettings, callback: CommonCallbacks.CompletionCallback?) {
        val error = SimulatedAircraft.placeForSimulator(settings.location.latitude, settings.location.longitude, settings.satelliteCount)
        if (error != null) {
            callback?.onFailure(error)
            return
        }
        isSimulatorEnabled = true
        callback?.onSuccess()
    }

    /**
     * Only clears the flag and always succeeds; the SDK stops the simulator running on the
     * aircraft.
     */
    fun disableSimulator(callback: CommonCallbacks.CompletionCallback?) {
        isSimulatorEnabled = false
        callback?.onSuccess()
    }

    companion object {
        private val instance = SimulatorManager()

        @JvmStatic
        fun getInstance(): SimulatorManager = instance
    }
}
