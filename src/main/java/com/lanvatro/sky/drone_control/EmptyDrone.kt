/*
 * Stands in for the drone while no aircraft is connected, so DroneManager.drone is never null. It
 * reports no connection, default locations, zero height and satellites, null modules, no heading,
 * no model and no diagnostic problems, with P as the flight mode. Callers still have to handle the
 * nullable modules and values.
 */
package com.lanvatro.sky.drone_control

import com.lanvatro.sky.drone_control.drone.BatteryModule
import com.lanvatro.sky.drone_control.drone.CameraModule
import com.lanvatro.sky.drone_control.drone.CompassModule
import com.lanvatro.sky.drone_control.drone.ControllerFlightMode
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.drone_control.drone.DroneDiagnosticsInformation
import com.lanvatro.sky.drone_control.drone.FlightControllerModule
import com.lanvatro.sky.drone_control.drone.GimbalModule
import com.lanvatro.sky.drone_control.drone.MediaFileInfo
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyLatLng3D

class EmptyDrone(private val _shutterSoundPlayer: ShutterSoundPlayer) : Drone {

    /**
     * The only writable state in this class: a value stored here is returned unchanged and is not
     * cleared when a real drone connects.
     */
    override var takeoffLocation: MyLatLng? = null
        set(value) {
            field = value
        }

    override val isConnected: Boolean
        get() = false
    override val droneLocation: MyLatLng = MyLatLng()
    /**
     * Returns a new MyLatLng3D on every read, whereas droneLocation is a single instance created
     * at construction.
     */
    override val droneLocation3D: MyLatLng3D
        get() = MyLatLng3D()
    override val droneHeight: Float = 0F
    override val satelliteCount: Int = 0
    override fun getHeadDirection(): Int? = null
    override val flightControllerModule: FlightControllerModule? = null
    override val cameraModule: CameraModule? = null
    override val gimbalModule: GimbalModule? = null
    override val batteryModule: BatteryModule? = null
    override val compassModule: CompassModule? = null
    /**
     * Returns the player passed to the constructor, so the shutter sound still works while
     * disconnected.
     */
    override val shutterSoundPlayer: ShutterSoundPlayer
        get() = _shutterSoundPlayer
    /**
     * Builds a new object on every read, and its problem list is always empty.
     */
    override val diagnosticsInformation: DroneDiagnosticsInformation
        get() = object : DroneDiagnosticsInformation {
            override val possibleProblemsList: List<String>
                get() = emptyList()
        }
    override val controllerFlightMode: ControllerFlightMode
        get() = ControllerFlightMode.P
    override val droneModel: DroneSpecs? = null

    override fun getMediaFileLocation(mediaFile: MediaFileInfo): MyLatLng? = null

}
