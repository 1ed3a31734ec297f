/*
 * Builds camera defaults (shutter speed, ISO, exposure compensation, exposure mode, focus and
 * aspect ratio) for each mission type from the drone model, the capture height truncated to whole
 * metres, and a brightness level. It also lists the brightness levels each mission offers. Each
 * mission-type extension hands off to a shared builder that creates a fresh CameraDefaults and
 * then overwrites its fields by drone model and height band. The Mini 3 Pro goes to separate
 * helpers before those builders run. Most paths turn the level into an index with brightness + 4
 * into nine-entry tables, so the level must lie in -4..4; every list from
 * getBrightnessLevelsByMission stays in that range.
 */
package com.lanvatro.sky.mission_execution

import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.drone_control.drone.CameraDefaults
import com.lanvatro.sky.drone_control.drone.CameraSettings

/**
 * Exposure compensation per brightness level (-4..4).
 */
val brightnessBasedEV = mapOf(
    -4 to CameraSettings.ExposureCompensation.N_1_3,
    -3 to CameraSettings.ExposureCompensation.N_1_0,
    -2 to CameraSettings.ExposureCompensation.N_0_7,
    -1 to CameraSettings.ExposureCompensation.N_0_3,
    0 to CameraSettings.ExposureCompensation.N_0_0,
    1 to CameraSettings.ExposureCompensation.P_0_3,
    2 to CameraSettings.ExposureCompensation.P_0_7,
    3 to CameraSettings.ExposureCompensation.P_1_0,
    4 to CameraSettings.ExposureCompensation.P_1_3
)

fun MappingMission.getCameraDefaults(brightness: Int = 0): CameraDefaults {
    // toInt truncates toward zero, so 19.9 m counts as 19 and keeps the 1/640 base shutter on the
    // Mavic 3 Enterprise.
    val height = capturingHeightMeters.toInt()
    // Base values that every model starts from; the branches below only override fields.
    val defaults = CameraDefaults(
        iso = CameraSettings.ISO.AUTO,
        shutterSpeed = CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_640,
        focusRingValue = null,
        autoFocus = true
    )


    // The Mavic 3 Enterprise keeps 1/640 below 20 m. Every other model picks its shutter by
    // brightness from the nine-entry list: level -4 gives 1/8000, 0 gives 1/2000 and 4 gives
    // 1/800. A level outside -4..4 throws IndexOutOfBoundsException there.
    if (droneModel == DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES) {
        if (height >= 20) {
            defaults.shutterSpeed = CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_800
        }

        // The map lookup falls back to N_0_0 for a level outside -4..4, so this branch does not
        // throw on such a level.
        defaults.exposureCompensation = brightnessBasedEV[brightness] ?: CameraSettings.ExposureCompensation.N_0_0
        defaults.photoAspectRatio = CameraSettings.PhotoAspectRatio.RATIO_4_3
        defaults.dewarpingEnabled = false
    } else {
        // brightness levels -4..4 map to indices 0..8
        defaults.shutterSpeed = listOf(
            CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_8000,
            CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_4000,
            CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_3200,
            CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2500,
            CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
            CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1600,
            CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1250,
            CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1000,
            CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_800
        )[brightness + 4]

        defaults.photoAspectRatio = CameraSettings.PhotoAspectRatio.RATIO_4_3

        // Only the Mini 3 Pro gets compensation set here; other non-Mavic models keep whatever
        // exposureCompensation CameraDefaults is constructed with.
        if (droneModel == DroneSpecs.DJI_MINI_3_PRO) {
            defaults.iso = CameraSettings.ISO.AUTO

            // Positive levels are damped compared with brightnessBasedEV: 1 and 2 give no
            // compensation, 3 gives +0.3 instead of +1.0, and 4 gives +0.7 instead of +1.3.
            // Negative levels use the shared map.
            defaults.exposureCompensation = when(brightness) {
                0 -> CameraSettings.ExposureCompensation.N_0_0
                1 -> CameraSettings.ExposureCompensation.N_0_0
                2 -> CameraSettings.ExposureCompensation.N_0_0
                3 -> CameraSettings.ExposureCompensation.P_0_3
                4 -> CameraSettings.ExposureCompensation.P_0_7
                else -> brightnessBasedEV[brightness] ?: CameraSettings.ExposureCompensation.N_0_0
            }
        }
    }
    return defaults
}

/**
 * Squares and points share one builder; the height is truncated to whole metres before it is
 * matched against the height bands.
 */
fun SquaresMission.getCameraDefaults(brightness: Int = 0): CameraDefaults {
    return getCameraDefaultsForSquaresAndPoints(brightness, this.droneModel, capturingHeightMeters.toInt())
}

fun PointsMission.getCameraDefaults(brightness: Int = 0): CameraDefaults {
    return  getCameraDefaultsForSquaresAndPoints(brightness,  this.droneModel, capturingHeightMeters.toInt())
}

/**
 * The Mini 3 Pro returns from its own helper before anything below is built. Other models start
 * from shutter priority at 1/1250 with auto ISO and fixed focus. On the Mavic 3 Enterprise and the
 * remaining models the shutter stays at 1/1250, and only compensation, ISO and focus vary.
 */
fun getCameraDefaultsForSquaresAndPoints(brightness: Int = 0, droneModel: DroneSpecs, height: Int): CameraDefaults {

    if (droneModel == DroneSpecs.DJI_MINI_3_PRO){
        return getCameraDefaultsForSquaresAndPointsForMini3(brightness, droneModel, height)
    }
    val shutterSpeeds = listOf(
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_3200,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2500,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1600,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1250,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_800,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_640,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_500
    )

    val defaults = CameraDefaults(
        iso = CameraSettings.ISO.AUTO,
        shutterSpeed = CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1250,
        exposureMode = CameraSettings.ExposureMode.SHUTTER_PRIORITY,
        focusRingValue = null,
        autoFocus = false
    )

    if (droneModel == DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES) {

        // Falls back to N_0_0 when the level lies outside -4..4.
        defaults.exposureCompensation = brightnessBasedEV[brightness] ?: CameraSettings.ExposureCompensation.N_0_0

        // Exactly 2 m gives manual focus with ring value 60, and 10 m and up gives autofocus. Any
        // other height, including 0, 1, 3..9 and negative values, gets fixed focus with no ring
        // value.
        when (height) {
            in 2..2 -> {
                defaults.autoFocus = false
                defaults.focusRingValue = 60
            }

            in 10..Int.MAX_VALUE -> {
                defaults.autoFocus = true
                defaults.focusRingValue = null
            }

            else -> {
                defaults.autoFocus = false
                defaults.focusRingValue = null
            }
        }
        defaults.photoAspectRatio = CameraSettings.PhotoAspectRatio.RATIO_4_3

    } else if (droneModel == DroneSpecs.DJI_MINI_3_PRO) {

        defaults.iso = CameraSettings.ISO.ISO_200
        defaults.exposureMode = CameraSettings.ExposureMode.MANUAL
        defaults.shutterSpeed = shutterSpeeds[brightness + 4]


        when (height) {
            in 2..2 -> {
                defaults.autoFocus = false
                defaults.focusRingValue = 45
            }

            in 10..Int.MAX_VALUE -> {
                defaults.autoFocus = true
                defaults.focusRingValue = null
            }

            else -> {
                defaults.autoFocus = false
                defaults.focusRingValue = null
            }
        }
        defaults.photoAspectRatio = CameraSettings.PhotoAspectRatio.RATIO_4_3
    } else {

        // This table damps positive levels the same way the Mini 3 Pro mapping table does, for
        // example level 4 gives +0.7 rather than +1.3. An unknown level falls back to N_0_0.
        defaults.exposureCompensation = mapOf(
            -4 to CameraSettings.ExposureCompensation.N_1_3,
            -3 to CameraSettings.ExposureCompensation.N_1_0,
            -2 to CameraSettings.ExposureCompensation.N_0_7,
            -1 to CameraSettings.ExposureCompensation.N_0_3,
            0 to CameraSettings.ExposureCompensation.N_0_0,
            1 to CameraSettings.ExposureCompensation.N_0_0,
            2 to CameraSettings.ExposureCompensation.N_0_0,
            3 to CameraSettings.ExposureCompensation.P_0_3,
            4 to CameraSettings.ExposureCompensation.P_0_7
        )[brightness] ?: CameraSettings.ExposureCompensation.N_0_0

        // Heights of 1..2 m force ISO 200 with focus ring 60, and 3..9 m forces ISO 200 with no
        // ring value. At 10 m and above, and at 0 m or below, ISO stays AUTO and autofocus is
        // switched on.
        when (height) {
            in 1..2 -> {
                defaults.iso = CameraSettings.ISO.ISO_200
                defaults.autoFocus = false
                defaults.focusRingValue = 60
            }

            in 3..9 -> {
                defaults.iso = CameraSettings.ISO.ISO_200
                defaults.autoFocus = false
                defaults.focusRingValue = null
            }

            else -> {
                defaults.autoFocus = true
                defaults.focusRingValue = null
            }
        }
    }
    return defaults
}




/**
 * For the Mavic 3 Enterprise the shared result is overridden at every height. The shutter is fixed
 * at 1/2000, replacing the 1/1600 the builder picks above 10 m. ISO goes back to AUTO from the ISO
 * 200 the builder sets.
 */
fun LinearMission.getCameraDefaults(brightness: Int = 0): CameraDefaults {
    if (droneModel == DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES) {
        return getCameraDefaultsForLinearAndW(brightness).apply {
            this.shutterSpeed = CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000
            this.iso = CameraSettings.ISO.AUTO
            this.exposureCompensation = brightnessBasedEV[brightness] ?: CameraSettings.ExposureCompensation.N_0_0
            this.photoAspectRatio = CameraSettings.PhotoAspectRatio.RATIO_4_3
        }
    } else {
        return getCameraDefaultsForLinearAndW(brightness)
    }
}

fun ScoutingMission.getCameraDefaults(brightness: Int = 0): CameraDefaults {
    // Scouting missions use the shared builder unchanged.
    return getCameraDefaultsForLinearAndW(brightness)
}

/**
 * Picks one of three height bands and builds the defaults from the brightness tables. It then
 * patches ISO, aspect ratio, compensation and exposure mode for the Mavic 3 Enterprise. The Mini 3
 * Pro returns from its own helper first.
 */
fun Mission.getCameraDefaultsForLinearAndW(brightness: Int = 0): CameraDefaults {
    val height = capturingHeightMeters.toInt()

    if (droneModel == DroneSpecs.DJI_MINI_3_PRO) {
        return getCameraDefaultsForLinearAndWForMini3(brightness)
    }

    // Single-member set, so ISO 200 and 4:3 apply only to the Mavic 3 Enterprise.
    val mavic3model = setOf(DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES)

    // This table is used in the 1..4 m band for every model that reaches this point. Levels -4 and
    // -3 both give 1/8000, and levels 1..4 all give 1/2000.
    val shutterSpeedsMavic3 = listOf(

        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_8000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_8000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_4000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_3200,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2500,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000
    )
    // This table is used at 5 m and above for models other than the Mavic 3 Enterprise. Levels -4
    // and -3 give 1/4000, and 0..4 give 1/2000.
    val shutterSpeeds = listOf(
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_4000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_4000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_3200,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2500,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000,
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000
    )

    // Same steps as brightnessBasedEV, but a positional lookup throws on an out-of-range level
    // instead of falling back.
    val exposureCompensations = listOf(
        CameraSettings.ExposureCompensation.N_1_3,
        CameraSettings.ExposureCompensation.N_1_0,
        CameraSettings.ExposureCompensation.N_0_7,
        CameraSettings.ExposureCompensation.N_0_3,
        CameraSettings.ExposureCompensation.N_0_0,
        CameraSettings.ExposureCompensation.P_0_3,
        CameraSettings.ExposureCompensation.P_0_7,
        CameraSettings.ExposureCompensation.P_1_0,
        CameraSettings.ExposureCompensation.P_1_3
    )

    // The 1..4 m band sets no compensation and uses ring value 60 only at exactly 2 m. The 5..9 m
    // band uses fixed focus with no ring value. The remaining band (10 m and up, or 0 m and below)
    // uses autofocus. Example: another model at 12 m with level 1 gets shutterSpeeds[5] = 1/2000
    // and +0.3.
    val defaults = when (height) {
        in 1..4 -> CameraDefaults(
            shutterSpeed = shutterSpeedsMavic3[brightness + 4],
            focusRingValue = if (height == 2) 60 else null,
            autoFocus = false
        )
        in 5..9 -> CameraDefaults(
            shutterSpeed = if (droneModel == DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES) CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000 else shutterSpeeds[brightness + 4],
            exposureCompensation = exposureCompensations[brightness + 4],
            focusRingValue = null,
            autoFocus = false
        )
        else -> CameraDefaults(
            shutterSpeed = if (droneModel == DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES) CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1600 else shutterSpeeds[brightness + 4],
            exposureCompensation = exposureCompensations[brightness + 4],
            autoFocus = true
        )
    }

    if (mavic3model.contains(droneModel)) {
        defaults.iso = CameraSettings.ISO.ISO_200
        defaults.photoAspectRatio = CameraSettings.PhotoAspectRatio.RATIO_4_3
    }

    if (droneModel == DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES) {
        // This re-sets compensation at every height, including the 1..4 m band where the
        // constructor set none, and throws for a level outside -4..4.
        defaults.exposureCompensation = exposureCompensations[brightness + 4]
        defaults.exposureMode = CameraSettings.ExposureMode.SHUTTER_PRIORITY
    }

    if (droneModel == DroneSpecs.DJI_MINI_3_PRO){
        defaults.exposureMode = CameraSettings.ExposureMode.MANUAL
        defaults.exposureCompensation = CameraSettings.ExposureCompensation.N_0_0
        defaults.iso = CameraSettings.ISO.ISO_200

        if (height <= 2) {
        defaults.focusRingValue = 45
        }
    }

    return defaults
}


/**
 * Returns the brightness levels a mission offers. Every list lies within -4..4, so each level is a
 * valid brightness + 4 index into the tables above. The Mini 3 Pro is handed to its own variant.
 */
fun Mission.getBrightnessLevelsByMission(): List<Int> {

    if (droneModel == DroneSpecs.DJI_MINI_3_PRO){
        return getBrightnessLevelsByMissionForMini3()
    }

    var result = listOf(-4, -3, -2, -1, 0, 1, 2, 3, 4)

    // Linear and scouting missions narrow the range by height: 1..4 m gives -3..1, and any other
    // height, including 0 m, gives -3..3.
    if(this is ScoutingMission || this is LinearMission) {
        this.capturingHeightMeters.toInt()
            .let { height ->
                result = when (height) {
                    in 1 until 5 -> listOf(-3, -2, -1, 0, 1)
                    else -> listOf(-3, -2, -1, 0, 1, 2, 3)
                }
            }
    } else if(this is SquaresMission && this.droneModel == DroneSpecs.MAVIC_AIR_2S) {
        // Squares missions with the Mavic Air 2S drop levels +3 and +4. Every other mission and
        // model keeps the full -4..4.
        result = listOf(-4, -3, -2, -1, 0, 1,  2)
    }
    return result
}




/**
 * Mini 3 Pro variant of the level ranges; any mission type not matched below keeps the full -4..4.
 */
fun Mission.getBrightnessLevelsByMissionForMini3(): List<Int> {

    var result = listOf(-4, -3, -2, -1, 0, 1, 2, 3, 4)

    // Below 5 m the range is -3..2, one step wider than the -3..1 other models get; otherwise it
    // is -3..3.
    if(this is ScoutingMission || this is LinearMission) {
        this.capturingHeightMeters.toInt()
            .let { height ->
                result = when (height) {
                    in 1 until 5 -> listOf(-3, -2, -1, 0, 1, 2)
                    else -> listOf(-3, -2, -1, 0, 1, 2, 3)
                }
            }
    }   else if (this is SquaresMission || this is PointsMission) {
        // Squares and points missions below 5 m drop +3 and +4. Higher flights, and heights of 0 m
        // or less, keep the full range.
        this.capturingHeightMeters.toInt()
        .let { height ->
            result = when (height) {
                in 1 until 5 -> listOf(-4, -3, -2, -1, 0, 1, 2)
                else -> result
            }
        }
    }
    return result
}
