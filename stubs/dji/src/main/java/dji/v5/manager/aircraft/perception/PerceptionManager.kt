// Stand-in for the DJI Mobile SDK v5 PerceptionManager: keeps the obstacle-avoidance, vision-positioning and
// precision-landing settings the app writes (the simulated aircraft meets no obstacles).
package dji.v5.manager.aircraft.perception

import dji.v5.common.callback.CommonCallbacks
import dji.v5.manager.SimError
import dji.v5.manager.SimulatedAircraft
import dji.v5.manager.aircraft.perception.data.PerceptionDirection
import java.util.concurrent.ConcurrentHashMap

class PerceptionManager private constructor() {

    /**
     * Settings are only kept in this private map, which nothing reads, so they never change how
     * the simulated aircraft flies; the SDK applies them to the aircraft's obstacle sensing.
     */
    private val settings = ConcurrentHashMap<String, Any>()

    fun init() {}

    fun setVisionPositioningEnabled(enabled: Boolean, callback: CommonCallbacks.CompletionCallback?) =
        store("visionPositioning", enabled, callback)

    fun setPrecisionLandingEnabled(enabled: Boolean, callback: CommonCallbacks.CompletionCallback?) =
        store("precisionLanding", enabled, callback)

    fun setObstacleAvoidanceEnabled(enabled: Boolean, direction: PerceptionDirection, callback: CommonCallbacks.CompletionCallback?) =
        store("avoidance.$direction", enabled, callback)

    fun setObstacleAvoidanceWarningDistance(distance: Double, direction: PerceptionDirection, callback: CommonCallbacks.CompletionCallback?) =
        store("warningDistance.$direction", distance, callback)

    fun setObstacleAvoidanceBrakingDistance(distance: Double, direction: PerceptionDirection, callback: CommonCallbacks.CompletionCallback?) =
        store("brakingDistance.$direction", distance, callback)

    private fun store(name: String, value: Any, callback: CommonCallbacks.CompletionCallback?) {
        if (!SimulatedAircraft.isConnected) {
            callback?.onFailure(SimError.notConnected())
            return
        }
        settings[name] = value
        callback?.onSuccess()
    }

    companion object {
        private val instance = PerceptionManager()

        @JvmStatic
        fun getInstance(): PerceptionManager = instance
    }
}
