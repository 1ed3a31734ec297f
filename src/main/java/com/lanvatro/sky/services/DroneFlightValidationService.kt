/*
 * Runs pre-flight checks on the connected drone before a mission starts and turns each one into a
 * translated PreCheckModel with a status of VALID, WARNING or ERROR. doPreCheckup is the entry
 * point: it first checks the connection, then the battery, storage location, storage space,
 * compass, whether the drone is airborne, distance from the mission area, flight mode and GPS. It
 * combines the results into a PreCheckResult with a single go/no-go flag. All readings come from
 * the drone that DroneManager holds at the moment of each call. The storage-space check may also
 * switch the camera's capture storage as a side effect.
 */
package com.lanvatro.sky.services

import android.app.Application
import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.data.model.precheck.PreCheckModel
import com.lanvatro.sky.data.model.precheck.PreCheckResult
import com.lanvatro.sky.data.model.precheck.PreCheckStatus
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.drone.CameraStorageType
import com.lanvatro.sky.drone_control.drone.ControllerFlightMode
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.MapUtils
import timber.log.Timber

class DroneFlightValidationService(var app: Application) {

    /**
     * Read again on every access, so each check uses whatever drone DroneManager holds at that
     * moment, not one captured at construction.
     */
    val drone: Drone
        get() = DroneManager.instance.drone

    fun isDroneAvailable(): Boolean {
        return drone.isConnected
    }

    /**
     * Reports false when there is no flight controller module, so a missing module counts as on
     * the ground.
     */
    fun isDroneInAirPreTakeoff() = drone.flightControllerModule?.isFlying ?: false

    fun isLowButtery(): Boolean {
        return drone.batteryModule?.isLowButtery ?: false
    }

    fun isCriticalBattery(): Boolean {
        return drone.batteryModule?.isCriticalBatteryLevel ?: false
    }

    /**
     * Falls back to 100 when there is no battery module. The valid battery message then shows 100.
     */
    fun getBatteryLevel(): Int {
        return drone.batteryModule?.batteryLevel ?: 100
    }

    fun isCompassError(): Boolean {
        return drone.compassModule?.hasError ?: false
    }

    fun getControllerFlightMode(): ControllerFlightMode? {
        return drone.controllerFlightMode
    }

    /**
     * Needs at least 7 satellites, because 6 fails the strict comparison.
     */
    fun isGoodGpsSignal(): Boolean {
        val satelliteCount = drone.satelliteCount
        Timber.d("satelliteCount=$satelliteCount")
        return satelliteCount > 6
    }

    /**
     * The comparison is strict: 200 pictures with 200 captures available fails. With no camera
     * module or storage state, the count falls back to 0, so any non-negative mission size fails.
     */
    fun isSDCardHaveEnoughSpace(mission: Mission): Boolean {
        return mission.picturesToTake < drone.cameraModule?.getCameraStorageState()?.sdCardAvailableCaptureCount?.toInt() ?: 0
    }

    /**
     * Same strict comparison as the SD card check, made against the internal capture count.
     */
    fun isInternalStorageHaveEnoughSpace(mission: Mission): Boolean {
        return mission.picturesToTake < drone.cameraModule?.getCameraStorageState()?.internalAvailableCaptureCount?.toInt() ?: 0
    }

    /**
     * Always records the connection check first. When the drone is not connected, that is the only
     * entry and isGoodToGo stays false.
     */
    fun doPreCheckup(mission : Mission): PreCheckResult {
        val checks = ArrayList<PreCheckModel>()

        var isDroneAvailable = isDroneAvailable()

        checks.add(PreCheckModel(if(isDroneAvailable) translate("pre_check_item_title_drone_connected") else translate("pre_check_item_title_drone_not_connected"),if(isDroneAvailable) PreCheckStatus.VALID else PreCheckStatus.ERROR))
        var isGoodToGo = false
        if(isDroneAvailable){
            // Asks the camera module to check storage before the storage checks read
            // getCameraStorageState.
            drone.cameraModule?.checkCameraStorage()
            val isCriticalBattery = isCriticalBattery()
            // Critical battery takes priority over low battery. Only the critical case is an
            // ERROR; a low battery is a WARNING that does not block takeoff.
            if(isCriticalBattery()){
                checks.add(PreCheckModel(translate("pre_check_item_title_battery_level"),PreCheckStatus.ERROR,translate("pre_check_item_description_battery_level_is_under_x").replace("{x}","20")))
            } else if(isLowButtery()){
                checks.add(PreCheckModel(translate("pre_check_item_title_battery_level"),PreCheckStatus.WARNING,translate("pre_check_item_description_battery_level_under_50_percent")))
            } else {
                checks.add(PreCheckModel(translate("pre_check_item_title_battery_level"),PreCheckStatus.VALID,translate("pre_check_item_description_battery_level_is_x").replace("{x}",getBatteryLevel().toString())))
            }

            var checkStorageLocation= checkStorageLocation()
            checks.add(checkStorageLocation)
            var checkStorageSpace = checkStorageSpace(mission)
            checks.add(checkStorageSpace)
            var checkCompass=  if(!isCompassError())
                PreCheckModel(translate("pre_check_item_title_drone_calibration"), PreCheckStatus.VALID)
            else PreCheckModel(translate("pre_check_item_title_drone_calibration"), PreCheckStatus.ERROR,translate("pre_check_item_description_drone_calibration")).also {
                it.additionalInfo = CompassErrorAdditional()
            }
            checks.add(checkCompass)
            var isDroneInAirPreTakeoff = isDroneInAirPreTakeoff()
            checks.add(
                PreCheckModel(
                    if(isDroneInAirPreTakeoff) translate("pre_check_item_title_drone_in_the_air") else translate("pre_check_item_title_drone_on_the_ground"),
                    if(isDroneInAirPreTakeoff) PreCheckStatus.ERROR else PreCheckStatus.VALID))
            // Stays true when the distance check is skipped, so skipped missions are not blocked
            // by distance.
            var isDroneNearMission = true
            // The distance check runs only for missions that are not PointsMission and have no
            // pictures taken yet.
            if(!(mission is PointsMission || mission.picturesTaken.size > 0)) {
                var checkDroneDistanceFromPolygon = checkDroneDistanceFromPolygon(mission)
                checks.add(checkDroneDistanceFromPolygon)
                isDroneNearMission = checkDroneDistanceFromPolygon.status != PreCheckStatus.ERROR
            }
            // Any mode other than P, including a null mode, is an ERROR.
            var isControllerFlightModeP = getControllerFlightMode() == ControllerFlightMode.P
            if(isControllerFlightModeP) {
                checks.add(
                    PreCheckModel(
                        translate("pre_check_item_title_flight_mode_p"),
                        PreCheckStatus.VALID
                    )
                )
            } else {
                checks.add(
                    PreCheckModel(
                        translate("pre_check_item_title_flight_mode_p"),
                        PreCheckStatus.ERROR,
                        translate("pre_check_item_description_flight_mode_isnt_p")
                    )
                )
            }


            val isGoodSignal =  isGoodGpsSignal()
            checks.add(PreCheckModel(translate("pre_check_item_title_gps_signal"),if(isGoodSignal) PreCheckStatus.VALID else PreCheckStatus.ERROR))
            // Only ERROR statuses and the boolean checks block the mission. WARNING results, such
            // as low battery or storage falling back to internal, still allow takeoff.
            isGoodToGo = isDroneAvailable && checkStorageLocation.status != PreCheckStatus.ERROR && (checkStorageSpace.status != PreCheckStatus.ERROR) && isControllerFlightModeP && isGoodSignal && !isDroneInAirPreTakeoff && !isCriticalBattery && checkCompass.status != PreCheckStatus.ERROR && isDroneNearMission

        }
        return PreCheckResult(checks, isGoodToGo)
    }

    /**
     * Status by storage type: with SDCARD, enough space is VALID and too little is ERROR. With
     * INTERNAL, enough space is WARNING and too little is ERROR. Any other type, including a
     * missing state, is ERROR with no description.
     */
    private fun checkStorageSpace(mission: Mission): PreCheckModel {
        Timber.d("checkStorageSpace(Mission.picturesToTake:${mission.picturesToTake})")
        val cameraStorageState = drone.cameraModule?.getCameraStorageState()
        val isSDInserted = cameraStorageState?.isSDCardInserted ?: false
        val supportInternalStorage = cameraStorageState?.supportInternalStorage ?: false
        // A missing storage state falls back to UNKOWN, which leads to the ERROR branch.
        val internalStorageType =  cameraStorageState?.cameraStorageType ?: CameraStorageType.UNKOWN
        Timber.d("cameraStorageState=$cameraStorageState")
        var isSDCARDHaveSizeAvaialble = isSDCardHaveEnoughSpace(mission)
        var isInternalActiveAndHaveSpace = isInternalStorageHaveEnoughSpace(mission)
        return PreCheckModel(translate("pre_check_item_title_memory_space"),
            if(internalStorageType == CameraStorageType.SDCARD)
                if(isSDCARDHaveSizeAvaialble) PreCheckStatus.VALID else PreCheckStatus.ERROR
            else if(internalStorageType == CameraStorageType.INTERNAL)
                if(isInternalActiveAndHaveSpace) PreCheckStatus.WARNING else PreCheckStatus.ERROR
            else
                PreCheckStatus.ERROR,
            (if(internalStorageType == CameraStorageType.SDCARD)
                if(isSDCARDHaveSizeAvaialble) translate("pre_check_item_description_sdcard_has_enough_space")  else {
                    if(isSDInserted)
                        translate("pre_check_item_description_sdcard_has_no_enough_space")
                    else
                        translate("pre_check_item_description_sdcard_has_no_enough_space")
                }
            else if(internalStorageType == CameraStorageType.INTERNAL)
                if(isInternalActiveAndHaveSpace) translate("pre_check_item_description_sdcard_has_no_enough_space_save_internal") else translate("pre_check_item_description_internal_storage_has_no_enough_space")
            else
                null).also {
                // Move captures to whichever storage still has room
                if(internalStorageType == CameraStorageType.SDCARD && !isSDCARDHaveSizeAvaialble && supportInternalStorage)
                    drone.cameraModule?.switchToInternalStorage()
                else if(internalStorageType == CameraStorageType.INTERNAL && isSDCARDHaveSizeAvaialble && isSDInserted){
                    drone.cameraModule?.switchToSDCARDStorage()
                }
            })
    }


    /**
     * VALID when an SD card is inserted. Without one, it is WARNING if the camera stores
     * internally, otherwise ERROR. A missing storage state counts as no card.
     */
    private fun checkStorageLocation(): PreCheckModel {
        val cameraStorageState = drone.cameraModule?.getCameraStorageState()
        val isSDInserted = cameraStorageState?.isSDCardInserted ?: false
        val supportInternalStorage = cameraStorageState?.supportInternalStorage ?: false
        val internalStorageType = drone.cameraModule?.getCameraStorageState()?.cameraStorageType
        return PreCheckModel(translate("pre_check_item_title_sd_card"),
            if(isSDInserted)
                PreCheckStatus.VALID
            else
                if(internalStorageType == CameraStorageType.INTERNAL)
                    PreCheckStatus.WARNING
                else
                    PreCheckStatus.ERROR
        ,if(isSDInserted)
                translate("pre_check_item_description_sd_card_inserted")
            else {
                if(internalStorageType == CameraStorageType.INTERNAL)
                    translate("pre_check_item_description_sd_card_not_inserted_will_save_internal")
                else
                    translate("pre_check_item_description_sd_card_not_inserted")
            }).also {
            Timber.d("checkStorageLocation() => $it")}
    }

    /**
     * Valid only when the drone has a valid location and at least one polygon vertex is within x.
     * It is WARNING within y and ERROR beyond that. Distances are in the units MapUtils.distance
     * returns.
     */
    private fun checkDroneDistanceFromPolygon(mission: Mission): PreCheckModel {
        // A missing location becomes a default MyLatLng, which isValid is then checked against to
        // report location not available.
        var droneLocation = drone.droneLocation ?: MyLatLng()
        Timber.d("mission.polygon = ${mission.polygon}")
        // LinearMission is measured against its outsidePolygon rather than the mission polygon.
        var polygon = if(mission is LinearMission) {
            (mission as LinearMission).outsidePolygon
        } else
            mission.polygon
        // Only the vertices are measured, not the polygon edges or interior, so a drone inside a
        // large area can still be far from every vertex.
        var allPolygonDistanceFromDroneArray = polygon.points.map {
            MapUtils.distance(it, droneLocation)
        }
        Timber.d("all polygon points distances=> $allPolygonDistanceFromDroneArray")

        var x: Int = 300
        var y: Int = 500
        // For example, a MappingMission whose nearest vertex is 800 away is beyond x of 600 but
        // within y of 1000, so the result is WARNING.
        if(mission is MappingMission){
            x = 600
            y = 1000
        }

        // Both bounds are inclusive. An empty point list makes both any calls false, which gives
        // ERROR.
        var anyOfThePointsIsCloseLessThanX = allPolygonDistanceFromDroneArray.any { it <= x }
        var anyOfThePointsIsCloseMoreThanX = allPolygonDistanceFromDroneArray.any { it <= y }
        Timber.d("getDroneDistanceFromPolygon(),x=$x,y=$y, droneLocation=${droneLocation}, anyOfThePointsIsCloseMoreThanX=$anyOfThePointsIsCloseLessThanX")
        return PreCheckModel(
            translate("pre_check_item_title_drone_distance"),
            if(!droneLocation.isValid()) PreCheckStatus.ERROR else if(anyOfThePointsIsCloseLessThanX) PreCheckStatus.VALID else if(anyOfThePointsIsCloseMoreThanX) PreCheckStatus.WARNING else PreCheckStatus.ERROR,
            if(!droneLocation.isValid()) translate("pre_check_item_description_drone_location_not_available") else if(anyOfThePointsIsCloseLessThanX) null else if(anyOfThePointsIsCloseMoreThanX) translate("pre_check_item_description_distance_from_polygon_between_x_and_y", x) else translate("pre_check_item_description_distance_from_polygon_more_than_y", y)
        )


    }
}
