/*
 * Groups one drone's connection state, model, height, position, satellite count and flight mode
 * with its camera, gimbal, flight controller, battery and compass modules. Each module property is
 * nullable, so callers must check that a module exists before use. shutterSoundPlayer and
 * diagnosticsInformation are non-null, and takeoffLocation is the only writable property.
 */
package com.lanvatro.sky.drone_control.drone

import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.drone_control.ShutterSoundPlayer
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyLatLng3D

interface Drone {
    val cameraModule: CameraModule?
    val shutterSoundPlayer: ShutterSoundPlayer
    val gimbalModule: GimbalModule?
    val flightControllerModule: FlightControllerModule?
    val batteryModule: BatteryModule?
    val compassModule: CompassModule?

    val diagnosticsInformation: DroneDiagnosticsInformation
    val isConnected: Boolean
    val droneModel: DroneSpecs?
    val droneHeight: Float
    val droneLocation: MyLatLng?
    val droneLocation3D: MyLatLng3D?
    val satelliteCount: Int

    val controllerFlightMode: ControllerFlightMode?
    fun getMediaFileLocation(mediaFile: MediaFileInfo): MyLatLng?

    /**
     * Returns the head direction or null if not available
     */
    fun getHeadDirection(): Int?

    var takeoffLocation : MyLatLng?
}
