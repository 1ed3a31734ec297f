/*
 * Keeps one process-wide manager that exposes the current Drone. The manager swaps between a
 * placeholder that reports no connection and the SDK-backed drone whenever the SDK reports a
 * connection change. Connection changes and aircraft state updates from the SDK drone are passed
 * on to the registered listeners. Both drone objects share one shutter sound player.
 */
package com.lanvatro.sky.drone_control

import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.drone_control.dji_sdk_new.DroneImpl
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.mission_execution.data.AircraftState

import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

class DroneManager private constructor() {
    /**
     * Always holds either emptyDrone or newSdkDrone, and starts as emptyDrone until the SDK
     * reports a connection.
     */
    var drone: Drone

    /**
     * Created once and handed to both drones, so the same player is used whether or not an
     * aircraft is connected.
     */
    private val shutterSoundPlayer: ShutterSoundPlayer = ShutterSoundPlayerImpl(MyApplication.getInstance())
    private val emptyDrone: EmptyDrone = EmptyDrone(shutterSoundPlayer)
    private val newSdkDrone: DroneImpl = DroneImpl(MyApplication.getInstance(), shutterSoundPlayer)

    // Screens register on the main thread while the SDK's threads notify (states every 100 ms), so
    // iteration works on a snapshot.
    private val droneConnectionListeners: MutableList<DroneConnectionListener> = CopyOnWriteArrayList()
    private val droneStateListeners: MutableList<DroneStateUpdatesListener> = CopyOnWriteArrayList()

    init {
        drone = emptyDrone
        Timber.d("init DroneManager")

        // The listener is set before init() is called, so callbacks raised while the SDK starts up
        // are not lost.
        newSdkDrone.stateListener = object : DroneImpl.StateListener {
            override fun onDroneConnectionChange(isConnected: Boolean) {
                // The swap is done under the manager's lock, and listeners are notified only after
                // it. Because of this order, a listener that reads drone inside its callback
                // already sees the new object.
                synchronized(instance) {
                    if (isConnected) {
                        drone = newSdkDrone
                    } else {
                        drone = emptyDrone
                    }
                }
                for (listener in droneConnectionListeners) {
                    listener.onDroneConnectionChanged(isConnected)
                }
            }

            override fun onDroneStateUpdate(aircraftState: AircraftState) {
                for (listener in droneStateListeners) {
                    listener.onDroneStateUpdate(aircraftState)
                }
            }

        }
        // A failed SDK start is only logged. The manager stays usable and keeps exposing
        // emptyDrone.
        try {
            newSdkDrone.init()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }


    /**
     * A duplicate registration is ignored. A new listener gets the current connection state at
     * once instead of waiting for the next change.
     */
    fun registerDroneConnectionListener(listener: DroneConnectionListener) {
        if (!droneConnectionListeners.contains(listener)) {
            droneConnectionListeners.add(listener)
            listener.onDroneConnectionChanged(drone.isConnected)
        }
    }

    fun unregisterDroneConnectionListener(droneConnectionListener: DroneConnectionListener) {
        droneConnectionListeners.remove(droneConnectionListener)
    }

    /**
     * Unlike connection listeners, a new listener gets no immediate call. Its first call comes
     * with the next state update from the SDK drone.
     */
    fun registerDroneStateUpdatesListener(droneStateUpdatesListener: DroneStateUpdatesListener) {
        if (!droneStateListeners.contains(droneStateUpdatesListener)) {
            droneStateListeners.add(droneStateUpdatesListener)
        }
    }

    fun unregisterDroneStateUpdatesListener(droneStateUpdatesListener: DroneStateUpdatesListener) {
        droneStateListeners.remove(droneStateUpdatesListener)
    }

    companion object {
        @Volatile
        private var mInstance: DroneManager? = null

        @JvmStatic
        val instance: DroneManager
            get() {
                if (Companion.mInstance == null) {
                    synchronized(this) {
                        if (Companion.mInstance == null) {
                            Companion.mInstance = DroneManager()
                        }
                    }
                }
                return Companion.mInstance!!
            }
    }
}
