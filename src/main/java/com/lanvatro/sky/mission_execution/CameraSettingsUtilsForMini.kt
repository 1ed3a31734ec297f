/*
 * Picks Mini 3 camera defaults from a brightness level and a height in meters. Both functions look
 * up shutter speeds in nine-entry lists at index brightness + 4. Heights 1..4 get a fixed ISO and
 * no exposure compensation. Every other height gets AUTO ISO plus a compensation value. Each
 * result is then given a 4:3 photo aspect ratio. A brightness outside -4..4 makes the list lookup
 * throw IndexOutOfBoundsException.
 */
package com.lanvatro.sky.mission_execution

import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.drone_control.drone.CameraDefaults
import com.lanvatro.sky.drone_control.drone.CameraSettings

// brightness goes from -4 to 4; the lists below are indexed by brightness + 4
fun Mission.getCameraDefaultsForLinearAndWForMini3(brightness: Int = 0): CameraDefaults {


    // Shutter table for the fixed-ISO branch (heights 1..4). For example, brightness -4 gives
    // index 0, which is 1/8000, and brightness 4 gives index 8, which is 1/2000.
    val listWithISO = listOf<CameraSettings.ShutterSpeed>(
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_8000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_8000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_4000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_3200,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2500,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2500,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
    )

    // Shutter table for every height outside 1..4. Brightness 0 gives index 4, which is 1/2000.
    val listWithExposureCompensationPlus1_3 = listOf(
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_4000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_4000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_3200,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2500,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
    )

    // Compensation steps from N_1_3 at brightness -4 up to P_1_3 at brightness 4, so brightness 0
    // maps to N_0_0.
    val exposureCompensations = listOf(
        CameraSettings.ExposureCompensation.N_1_3,
        CameraSettings.ExposureCompensation.N_1_0,
        CameraSettings.ExposureCompensation.N_0_7,
        CameraSettings.ExposureCompensation.N_0_3,
        CameraSettings.ExposureCompensation.N_0_0,
        CameraSettings.ExposureCompensation.P_0_3,
        CameraSettings.ExposureCompensation.P_0_7,
        CameraSettings.ExposureCompensation.P_1_0,
        CameraSettings.ExposureCompensation.P_1_3,
    )

    // The branch is chosen on the height after toInt(). Heights of 0 or less, and 10 or more, fall
    // through to the last branch.
    val cameraSettings = if (capturingHeightMeters.toInt() in 1..4) {

        // ISO_200 is used for brightness 1..4 and ISO_100 for -4..0.
        CameraDefaults(
            iso = if (brightness > 0) CameraSettings.ISO.ISO_200 else CameraSettings.ISO.ISO_100,
            shutterSpeed = listWithISO[brightness + 4],
        )

    } else if (capturingHeightMeters.toInt() in 5..9) {
        // AUTO ISO, with shutter and compensation read at the same index. For example, brightness
        // 2 gives index 6, which yields 1/2000 and P_0_7.
        CameraDefaults(
            iso = CameraSettings.ISO.AUTO,
            shutterSpeed = listWithExposureCompensationPlus1_3[brightness + 4],
            exposureCompensation = exposureCompensations[brightness + 4],
        )

    } else {
        // This branch builds the same values as the 5..9 branch.
        CameraDefaults(
            iso = CameraSettings.ISO.AUTO,
            shutterSpeed = listWithExposureCompensationPlus1_3[brightness + 4],
            exposureCompensation = exposureCompensations[brightness + 4],
        )
    }

    // Assigned after construction, so this value replaces any aspect ratio the constructor set, in
    // every branch.
    cameraSettings.photoAspectRatio = CameraSettings.PhotoAspectRatio.RATIO_4_3
    // MANUAL exposure mode is applied after the branch, so all three results carry it.
    cameraSettings.exposureMode = CameraSettings.ExposureMode.MANUAL

    return cameraSettings
}


/**
 * Unlike the Mission extension above, this takes the height directly as an Int and sets the
 * exposure mode inside each constructor call.
 */
fun getCameraDefaultsForSquaresAndPointsForMini3(
    brightness: Int = 0,
    droneModel: DroneSpecs,
    height: Int
): CameraDefaults {


    // Fixed-ISO shutter table for heights 1..4. Brightness 0 gives index 4, which is 1/1250.
    val listWithISO = listOf<CameraSettings.ShutterSpeed>(
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_3200,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2500,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1600,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1250,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_800,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_640,
    )

    // Shutter table for heights 5..9. Its slowest value is 1/1250, reached from brightness 2
    // upward.
    val listWithExposureCompensationPlus1_3 = listOf(
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_8000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_4000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_3200,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2500,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1600,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1250,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1250,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1250,
    )

    // Shutter table for all other heights. It matches the list above up to index 6 and differs
    // only at brightness 3 and 4, which give 1/1000 and 1/800.
    val listWithExposureCompensationPlus1_7 = listOf(
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_8000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_4000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_3200,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2500,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1600,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1250,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_800,
    )

    // Keyed by the raw brightness, not by brightness + 4. Brightness 0 through 2 all map to N_0_0,
    // and the maximum is P_0_7 at brightness 4.
    val map = mapOf(
        -4 to CameraSettings.ExposureCompensation.N_1_3,
        -3 to CameraSettings.ExposureCompensation.N_1_0,
        -2 to CameraSettings.ExposureCompensation.N_0_7,
        -1 to CameraSettings.ExposureCompensation.N_0_3,
        0 to CameraSettings.ExposureCompensation.N_0_0,
        1 to CameraSettings.ExposureCompensation.N_0_0,
        2 to CameraSettings.ExposureCompensation.N_0_0,
        3 to CameraSettings.ExposureCompensation.P_0_3,
        4 to CameraSettings.ExposureCompensation.P_0_7,
    )

    // The ISO threshold here is brightness > 1. So ISO_200 is used only for brightness 2..4, and
    // the extension above switches from brightness 1.
    val cameraSettings = if (height in 1..4) {

        CameraDefaults(
            iso = if (brightness > 1) CameraSettings.ISO.ISO_200 else CameraSettings.ISO.ISO_100,
            shutterSpeed = listWithISO[brightness + 4],
            exposureMode = CameraSettings.ExposureMode.MANUAL,
        )

    } else if (height in 5..9) {
        // For example, height 6 with brightness 3 gives index 7, which is 1/1250, and map[3],
        // which is P_0_3.
        CameraDefaults(
            iso = CameraSettings.ISO.AUTO,
            shutterSpeed = listWithExposureCompensationPlus1_3[brightness + 4],
            exposureMode = CameraSettings.ExposureMode.MANUAL,
            exposureCompensation = map[brightness] ?: CameraSettings.ExposureCompensation.N_0_0,
        )
    } else {

        // Covers heights of 0 or less and 10 or more. For example, brightness 4 gives 1/800 and
        // P_0_7.
        CameraDefaults(
            iso = CameraSettings.ISO.AUTO,
            shutterSpeed = listWithExposureCompensationPlus1_7[brightness + 4],
            exposureMode = CameraSettings.ExposureMode.MANUAL,
            exposureCompensation = map[brightness] ?: CameraSettings.ExposureCompensation.N_0_0,
        )
    }

    // Assigned after construction, so this value replaces any aspect ratio the constructor set.
    cameraSettings.photoAspectRatio = CameraSettings.PhotoAspectRatio.RATIO_4_3

    return cameraSettings
}
