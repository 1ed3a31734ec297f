/*
 * Translates camera settings both ways between the DJI SDK key-value enums and the app's own
 * CameraSettings enums, with one pair of extension functions per setting. Each toAppFormat reads
 * an SDK constant into the app enum, and each toSdk5Format turns an app constant back into the SDK
 * one. The functions hold no state and can be called in any order. Each one is a single when over
 * its receiver. Where a when has an else branch, unmatched values fall to a default that differs
 * by setting; where it has none, the when must name every constant, so a new enum constant stops
 * the build until a branch is added.
 */
package com.lanvatro.sky.drone_control.dji_sdk_new

import com.lanvatro.sky.drone_control.drone.CameraSettings

import dji.sdk.keyvalue.value.camera.CameraAperture
import dji.sdk.keyvalue.value.camera.CameraExposureCompensation
import dji.sdk.keyvalue.value.camera.CameraExposureMode
import dji.sdk.keyvalue.value.camera.CameraFocusMode
import dji.sdk.keyvalue.value.camera.CameraISO
import dji.sdk.keyvalue.value.camera.CameraMeteringMode
import dji.sdk.keyvalue.value.camera.CameraShootPhotoMode
import dji.sdk.keyvalue.value.camera.CameraShutterSpeed
import dji.sdk.keyvalue.value.camera.PhotoFileFormat
import dji.sdk.keyvalue.value.camera.PhotoRatio

/**
 * Conversion functions between DJI SDK camera settings and app camera settings.
 */

// ==================== Shutter Speed ====================
fun CameraShutterSpeed.toAppFormat(): CameraSettings.ShutterSpeed {
    // Any SDK speed without a branch is reported as UNKNOWN.
    return when (this) {
        // SDK names of the form SHUTTER_SPEED1_N map to app names SHUTTER_SPEED_1_N with the same
        // N. For example, SHUTTER_SPEED1_8000 becomes SHUTTER_SPEED_1_8000. The branches run from
        // N = 20000 down to N = 100, so any SDK speed outside that run reaches the fallback.
        CameraShutterSpeed.SHUTTER_SPEED1_20000 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_20000
        CameraShutterSpeed.SHUTTER_SPEED1_16000 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_16000
        CameraShutterSpeed.SHUTTER_SPEED1_12800 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_12800
        CameraShutterSpeed.SHUTTER_SPEED1_10000 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_10000
        CameraShutterSpeed.SHUTTER_SPEED1_8000 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_8000
        CameraShutterSpeed.SHUTTER_SPEED1_6400 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_6400
        CameraShutterSpeed.SHUTTER_SPEED1_6000 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_6000
        CameraShutterSpeed.SHUTTER_SPEED1_5000 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_5000
        CameraShutterSpeed.SHUTTER_SPEED1_4000 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_4000
        CameraShutterSpeed.SHUTTER_SPEED1_3200 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_3200
        CameraShutterSpeed.SHUTTER_SPEED1_3000 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_3000
        CameraShutterSpeed.SHUTTER_SPEED1_2500 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2500
        CameraShutterSpeed.SHUTTER_SPEED1_2000 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000
        CameraShutterSpeed.SHUTTER_SPEED1_1600 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1600
        CameraShutterSpeed.SHUTTER_SPEED1_1500 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1500
        CameraShutterSpeed.SHUTTER_SPEED1_1250 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1250
        CameraShutterSpeed.SHUTTER_SPEED1_1000 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1000
        CameraShutterSpeed.SHUTTER_SPEED1_800 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_800
        // The 1_725 pair is copied as named on both sides, like every other speed, and the write
        // table below holds the matching reverse entry.
        CameraShutterSpeed.SHUTTER_SPEED1_725 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_725
        CameraShutterSpeed.SHUTTER_SPEED1_640 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_640
        CameraShutterSpeed.SHUTTER_SPEED1_500 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_500
        CameraShutterSpeed.SHUTTER_SPEED1_400 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_400
        CameraShutterSpeed.SHUTTER_SPEED1_350 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_350
        CameraShutterSpeed.SHUTTER_SPEED1_320 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_320
        CameraShutterSpeed.SHUTTER_SPEED1_250 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_250
        CameraShutterSpeed.SHUTTER_SPEED1_240 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_240
        CameraShutterSpeed.SHUTTER_SPEED1_200 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_200
        CameraShutterSpeed.SHUTTER_SPEED1_180 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_180
        CameraShutterSpeed.SHUTTER_SPEED1_160 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_160
        CameraShutterSpeed.SHUTTER_SPEED1_125 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_125
        CameraShutterSpeed.SHUTTER_SPEED1_120 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_120
        CameraShutterSpeed.SHUTTER_SPEED1_100 -> CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_100
        // AUTO and UNKNOWN map by name; values with no branch fall back to UNKNOWN.
        CameraShutterSpeed.SHUTTER_SPEED_AUTO -> CameraSettings.ShutterSpeed.AUTO
        // This explicit UNKNOWN branch gives the same result as the else below, so removing it
        // would not change behaviour, but it keeps the SDK's own UNKNOWN visibly paired with the
        // app's.
        CameraShutterSpeed.UNKNOWN -> CameraSettings.ShutterSpeed.UNKNOWN
        else -> CameraSettings.ShutterSpeed.UNKNOWN // Default fallback
    }
}

/**
 * Reverses the read table pair for pair, so a speed read from the SDK and written back is the same
 * constant. For example, SHUTTER_SPEED1_500 reads as SHUTTER_SPEED_1_500 and is sent again as
 * SHUTTER_SPEED1_500.
 */
fun CameraSettings.ShutterSpeed.toSdk5Format(): CameraShutterSpeed {
    return when (this) {
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_20000 -> CameraShutterSpeed.SHUTTER_SPEED1_20000
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_16000 -> CameraShutterSpeed.SHUTTER_SPEED1_16000
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_12800 -> CameraShutterSpeed.SHUTTER_SPEED1_12800
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_10000 -> CameraShutterSpeed.SHUTTER_SPEED1_10000
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_8000 -> CameraShutterSpeed.SHUTTER_SPEED1_8000
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_6400 -> CameraShutterSpeed.SHUTTER_SPEED1_6400
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_6000 -> CameraShutterSpeed.SHUTTER_SPEED1_6000
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_5000 -> CameraShutterSpeed.SHUTTER_SPEED1_5000
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_4000 -> CameraShutterSpeed.SHUTTER_SPEED1_4000
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_3200 -> CameraShutterSpeed.SHUTTER_SPEED1_3200
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_3000 -> CameraShutterSpeed.SHUTTER_SPEED1_3000
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2500 -> CameraShutterSpeed.SHUTTER_SPEED1_2500
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_2000 -> CameraShutterSpeed.SHUTTER_SPEED1_2000
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1600 -> CameraShutterSpeed.SHUTTER_SPEED1_1600
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1500 -> CameraShutterSpeed.SHUTTER_SPEED1_1500
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1250 -> CameraShutterSpeed.SHUTTER_SPEED1_1250
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_1000 -> CameraShutterSpeed.SHUTTER_SPEED1_1000
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_800 -> CameraShutterSpeed.SHUTTER_SPEED1_800
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_725 -> CameraShutterSpeed.SHUTTER_SPEED1_725
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_640 -> CameraShutterSpeed.SHUTTER_SPEED1_640
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_500 -> CameraShutterSpeed.SHUTTER_SPEED1_500
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_400 -> CameraShutterSpeed.SHUTTER_SPEED1_400
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_350 -> CameraShutterSpeed.SHUTTER_SPEED1_350
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_320 -> CameraShutterSpeed.SHUTTER_SPEED1_320
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_250 -> CameraShutterSpeed.SHUTTER_SPEED1_250
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_240 -> CameraShutterSpeed.SHUTTER_SPEED1_240
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_200 -> CameraShutterSpeed.SHUTTER_SPEED1_200
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_180 -> CameraShutterSpeed.SHUTTER_SPEED1_180
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_160 -> CameraShutterSpeed.SHUTTER_SPEED1_160
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_125 -> CameraShutterSpeed.SHUTTER_SPEED1_125
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_120 -> CameraShutterSpeed.SHUTTER_SPEED1_120
        CameraSettings.ShutterSpeed.SHUTTER_SPEED_1_100 -> CameraShutterSpeed.SHUTTER_SPEED1_100
        // AUTO and UNKNOWN are passed through as the SDK's own AUTO and UNKNOWN constants rather
        // than being turned into a concrete speed.
        CameraSettings.ShutterSpeed.AUTO -> CameraShutterSpeed.SHUTTER_SPEED_AUTO
        // Unlike the read direction, the else below does not send UNKNOWN. Any app speed without a
        // branch goes out as SHUTTER_SPEED1_1000, so reading the setting back afterwards yields
        // SHUTTER_SPEED_1_1000 instead of the value that was written.
        CameraSettings.ShutterSpeed.UNKNOWN -> CameraShutterSpeed.UNKNOWN
        else -> CameraShutterSpeed.SHUTTER_SPEED1_1000 // Default fallback
    }
}

// ==================== Photo File Format ====================
fun PhotoFileFormat.toAppFormat(): CameraSettings.PhotoFileFormat {
    // Only the three formats named here are translated. Any other SDK format reads as JPEG, not as
    // an unknown value, so writing that result straight back would send JPEG to the camera.
    return when (this) {
        PhotoFileFormat.RAW -> CameraSettings.PhotoFileFormat.RAW
        PhotoFileFormat.JPEG -> CameraSettings.PhotoFileFormat.JPEG
        PhotoFileFormat.RAW_JPEG -> CameraSettings.PhotoFileFormat.RAW_JPEG
        else -> CameraSettings.PhotoFileFormat.JPEG // Default fallback
    }
}

fun CameraSettings.PhotoFileFormat.toSdk5Format(): PhotoFileFormat {
    // This when has no else, so the app enum has exactly RAW, JPEG and RAW_JPEG. Adding an app
    // format will not compile until it gets a branch here.
    return when (this) {
        CameraSettings.PhotoFileFormat.RAW -> PhotoFileFormat.RAW
        CameraSettings.PhotoFileFormat.JPEG -> PhotoFileFormat.JPEG
        CameraSettings.PhotoFileFormat.RAW_JPEG -> PhotoFileFormat.RAW_JPEG
    }
}

// ==================== ISO ====================
fun CameraISO.toAppFormat(): CameraSettings.ISO {
    // Reads the SDK ISO by name, from ISO_50 up to ISO_102400 plus AUTO, FIXED and UNKNOWN. Any
    // other SDK ISO reads as UNKNOWN, so it is not confused with AUTO.
    return when (this) {
        CameraISO.ISO_AUTO -> CameraSettings.ISO.AUTO
        CameraISO.ISO_50 -> CameraSettings.ISO.ISO_50
        CameraISO.ISO_100 -> CameraSettings.ISO.ISO_100
        CameraISO.ISO_200 -> CameraSettings.ISO.ISO_200
        CameraISO.ISO_400 -> CameraSettings.ISO.ISO_400
        CameraISO.ISO_800 -> CameraSettings.ISO.ISO_800
        CameraISO.ISO_1600 -> CameraSettings.ISO.ISO_1600
        CameraISO.ISO_3200 -> CameraSettings.ISO.ISO_3200
        CameraISO.ISO_6400 -> CameraSettings.ISO.ISO_6400
        CameraISO.ISO_12800 -> CameraSettings.ISO.ISO_12800
        CameraISO.ISO_25600 -> CameraSettings.ISO.ISO_25600
        CameraISO.ISO_51200 -> CameraSettings.ISO.ISO_51200
        CameraISO.ISO_102400 -> CameraSettings.ISO.ISO_102400
        // ISO_FIXED has its own app constant, so a fixed ISO stays distinct from AUTO after
        // reading.
        CameraISO.ISO_FIXED -> CameraSettings.ISO.FIXED
        CameraISO.UNKNOWN -> CameraSettings.ISO.UNKNOWN
        else -> CameraSettings.ISO.UNKNOWN
    }
}

fun CameraSettings.ISO.toSdk5Format(): CameraISO {
    // Only AUTO, 50 to 102400, FIXED and UNKNOWN have branches. Any other app value falls to else
    // and is sent as ISO_AUTO.
    return when (this) {
        // Every named ISO round-trips unchanged. For example, ISO_800 reads as ISO.ISO_800 and is
        // written back as ISO_800, and app UNKNOWN is sent as the SDK's UNKNOWN rather than
        // falling to the ISO_AUTO default.
        CameraSettings.ISO.AUTO -> CameraISO.ISO_AUTO
        CameraSettings.ISO.ISO_50 -> CameraISO.ISO_50
        CameraSettings.ISO.ISO_100 -> CameraISO.ISO_100
        CameraSettings.ISO.ISO_200 -> CameraISO.ISO_200
        CameraSettings.ISO.ISO_400 -> CameraISO.ISO_400
        CameraSettings.ISO.ISO_800 -> CameraISO.ISO_800
        CameraSettings.ISO.ISO_1600 -> CameraISO.ISO_1600
        CameraSettings.ISO.ISO_3200 -> CameraISO.ISO_3200
        CameraSettings.ISO.ISO_6400 -> CameraISO.ISO_6400
        CameraSettings.ISO.ISO_12800 -> CameraISO.ISO_12800
        CameraSettings.ISO.ISO_25600 -> CameraISO.ISO_25600
        CameraSettings.ISO.ISO_51200 -> CameraISO.ISO_51200
        CameraSettings.ISO.ISO_102400 -> CameraISO.ISO_102400
        CameraSettings.ISO.FIXED -> CameraISO.ISO_FIXED
        CameraSettings.ISO.UNKNOWN -> CameraISO.UNKNOWN
        else -> CameraISO.ISO_AUTO // Default fallback
    }
}

// ==================== Aperture ====================
fun CameraAperture.toAppFormat(): CameraSettings.Aperture {
    return when (this) {
        // SDK names FA_B become app names F_A_DOT_B, so F2_8 becomes F_2_DOT_8. Whole stops drop
        // the suffix on the app side: F1_0 becomes F_1, while F2 and F4 become F_2 and F_4.
        CameraAperture.F1_0 -> CameraSettings.Aperture.F_1
        CameraAperture.F1_2 -> CameraSettings.Aperture.F_1_DOT_2
        CameraAperture.F1_4 -> CameraSettings.Aperture.F_1_DOT_4
        CameraAperture.F1_6 -> CameraSettings.Aperture.F_1_DOT_6
        CameraAperture.F1_7 -> CameraSettings.Aperture.F_1_DOT_7
        CameraAperture.F1_8 -> CameraSettings.Aperture.F_1_DOT_8
        CameraAperture.F2 -> CameraSettings.Aperture.F_2
        CameraAperture.F2_2 -> CameraSettings.Aperture.F_2_DOT_2
        CameraAperture.F2_4 -> CameraSettings.Aperture.F_2_DOT_4
        CameraAperture.F2_5 -> CameraSettings.Aperture.F_2_DOT_5
        CameraAperture.F2_8 -> CameraSettings.Aperture.F_2_DOT_8
        CameraAperture.F3_2 -> CameraSettings.Aperture.F_3_DOT_2
        CameraAperture.F3_4 -> CameraSettings.Aperture.F_3_DOT_4
        CameraAperture.F3_5 -> CameraSettings.Aperture.F_3_DOT_5
        CameraAperture.F4 -> CameraSettings.Aperture.F_4
        CameraAperture.UNKNOWN -> CameraSettings.Aperture.UNKNOWN
        // Because enum constants are distinct, the order of these last two branches does not
        // matter. Any SDK aperture not listed reads as UNKNOWN.
        CameraAperture.F_AUTO -> CameraSettings.Aperture.F_AUTO
        else -> CameraSettings.Aperture.UNKNOWN
    }
}

/**
 * Reverses the read table, so each named aperture round-trips. For example, F_3_DOT_5 is sent as
 * F3_5 and reads back as F_3_DOT_5.
 */
fun CameraSettings.Aperture.toSdk5Format(): CameraAperture {
    return when (this) {
        CameraSettings.Aperture.F_1 -> CameraAperture.F1_0
        CameraSettings.Aperture.F_1_DOT_2 -> CameraAperture.F1_2
        CameraSettings.Aperture.F_1_DOT_4 -> CameraAperture.F1_4
        CameraSettings.Aperture.F_1_DOT_6 -> CameraAperture.F1_6
        CameraSettings.Aperture.F_1_DOT_7 -> CameraAperture.F1_7
        CameraSettings.Aperture.F_1_DOT_8 -> CameraAperture.F1_8
        CameraSettings.Aperture.F_2 -> CameraAperture.F2
        CameraSettings.Aperture.F_2_DOT_2 -> CameraAperture.F2_2
        CameraSettings.Aperture.F_2_DOT_4 -> CameraAperture.F2_4
        CameraSettings.Aperture.F_2_DOT_5 -> CameraAperture.F2_5
        CameraSettings.Aperture.F_2_DOT_8 -> CameraAperture.F2_8
        CameraSettings.Aperture.F_3_DOT_2 -> CameraAperture.F3_2
        CameraSettings.Aperture.F_3_DOT_4 -> CameraAperture.F3_4
        CameraSettings.Aperture.F_3_DOT_5 -> CameraAperture.F3_5
        CameraSettings.Aperture.F_4 -> CameraAperture.F4
        CameraSettings.Aperture.F_AUTO -> CameraAperture.F_AUTO
        // Any app aperture without a branch is sent as F2_8 by the else below, not as UNKNOWN.
        // Reading it back then gives F_2_DOT_8.
        CameraSettings.Aperture.UNKNOWN -> CameraAperture.UNKNOWN
        else -> CameraAperture.F2_8 // Default fallback
    }
}

// ==================== Metering Mode ====================
fun CameraMeteringMode.toAppFormat(): CameraSettings.MeteringMode {
    // No else here, so the SDK metering enum has exactly these four constants. Its REGION mode is
    // presented in the app as SPOT.
    return when (this) {
        CameraMeteringMode.CENTER -> CameraSettings.MeteringMode.CENTER
        CameraMeteringMode.AVERAGE -> CameraSettings.MeteringMode.AVERAGE
        CameraMeteringMode.REGION -> CameraSettings.MeteringMode.SPOT
        CameraMeteringMode.UNKNOWN -> CameraSettings.MeteringMode.UNKNOWN
    }
}

fun CameraSettings.MeteringMode.toSdk5Format(): CameraMeteringMode {
    // This when is also exhaustive with no else, so both enums pair off one to one and every
    // metering value round-trips. SPOT goes out as REGION and reads back as SPOT.
    return when (this) {
        CameraSettings.MeteringMode.CENTER -> CameraMeteringMode.CENTER
        CameraSettings.MeteringMode.AVERAGE -> CameraMeteringMode.AVERAGE
        CameraSettings.MeteringMode.SPOT -> CameraMeteringMode.REGION
        CameraSettings.MeteringMode.UNKNOWN -> CameraMeteringMode.UNKNOWN
    }
}

// ==================== Shoot Photo Mode ====================
fun CameraShootPhotoMode.toAppFormat(): CameraSettings.ShootPhotoMode {
    return when (this) {
        // The SDK's NORMAL mode is the app's SINGLE; the other modes keep the same name on both
        // sides.
        CameraShootPhotoMode.NORMAL -> CameraSettings.ShootPhotoMode.SINGLE
        CameraShootPhotoMode.HDR -> CameraSettings.ShootPhotoMode.HDR
        CameraShootPhotoMode.BURST -> CameraSettings.ShootPhotoMode.BURST
        CameraShootPhotoMode.AEB -> CameraSettings.ShootPhotoMode.AEB
        CameraShootPhotoMode.INTERVAL -> CameraSettings.ShootPhotoMode.INTERVAL
        // PANO_APP reads as PANORAMA, and the reverse function maps PANORAMA back to PANO_APP.
        CameraShootPhotoMode.PANO_APP -> CameraSettings.ShootPhotoMode.PANORAMA
        CameraShootPhotoMode.RAW_BURST -> CameraSettings.ShootPhotoMode.RAW_BURST
        CameraShootPhotoMode.EHDR -> CameraSettings.ShootPhotoMode.EHDR
        CameraShootPhotoMode.HYPER_LIGHT -> CameraSettings.ShootPhotoMode.HYPER_LIGHT
        CameraShootPhotoMode.HYPER_LAPSE -> CameraSettings.ShootPhotoMode.HYPER_LAPSE
        // UNKNOWN and the else below both yield UNKNOWN. A camera mode this table does not list
        // therefore becomes UNKNOWN in the app, and writing that back sends UNKNOWN instead of the
        // original mode.
        CameraShootPhotoMode.UNKNOWN -> CameraSettings.ShootPhotoMode.UNKNOWN
        else -> CameraSettings.ShootPhotoMode.UNKNOWN
    }
}

fun CameraSettings.ShootPhotoMode.toSdk5Format(): CameraShootPhotoMode {
    // Any app mode without a branch is sent as UNKNOWN.
    return when (this) {
        // These branches are the exact inverse of the read table, so every listed mode
        // round-trips; for example, SINGLE is sent as NORMAL and reads back as SINGLE.
        CameraSettings.ShootPhotoMode.SINGLE -> CameraShootPhotoMode.NORMAL
        CameraSettings.ShootPhotoMode.HDR -> CameraShootPhotoMode.HDR
        CameraSettings.ShootPhotoMode.BURST -> CameraShootPhotoMode.BURST
        CameraSettings.ShootPhotoMode.AEB -> CameraShootPhotoMode.AEB
        CameraSettings.ShootPhotoMode.INTERVAL -> CameraShootPhotoMode.INTERVAL
        CameraSettings.ShootPhotoMode.PANORAMA -> CameraShootPhotoMode.PANO_APP
        CameraSettings.ShootPhotoMode.RAW_BURST -> CameraShootPhotoMode.RAW_BURST
        CameraSettings.ShootPhotoMode.EHDR -> CameraShootPhotoMode.EHDR
        CameraSettings.ShootPhotoMode.HYPER_LIGHT -> CameraShootPhotoMode.HYPER_LIGHT
        CameraSettings.ShootPhotoMode.HYPER_LAPSE -> CameraShootPhotoMode.HYPER_LAPSE
        CameraSettings.ShootPhotoMode.UNKNOWN -> CameraShootPhotoMode.UNKNOWN
        else -> CameraShootPhotoMode.UNKNOWN
    }
}

// ==================== Photo Aspect Ratio ====================
fun PhotoRatio.toAppFormat(): CameraSettings.PhotoAspectRatio {
    return when (this) {
        // No else here, so the SDK ratio enum has exactly these seven constants. RATIO_SQUARE is
        // the only one whose app name uses numbers, becoming RATIO_1_1.
        PhotoRatio.RATIO_4COLON3 -> CameraSettings.PhotoAspectRatio.RATIO_4_3
        PhotoRatio.RATIO_16COLON9 -> CameraSettings.PhotoAspectRatio.RATIO_16_9
        PhotoRatio.RATIO_3COLON2 -> CameraSettings.PhotoAspectRatio.RATIO_3_2
        PhotoRatio.RATIO_SQUARE -> CameraSettings.PhotoAspectRatio.RATIO_1_1
        PhotoRatio.RATIO_18COLON9 -> CameraSettings.PhotoAspectRatio.RATIO_18_9
        PhotoRatio.RATIO_5COLON4 -> CameraSettings.PhotoAspectRatio.RATIO_5_4
        PhotoRatio.UNKNOWN -> CameraSettings.PhotoAspectRatio.UNKNOWN
    }
}

fun CameraSettings.PhotoAspectRatio.toSdk5Format(): PhotoRatio {
    // This when is exhaustive with no else, and the pairs invert the read table, so every aspect
    // ratio, UNKNOWN included, round-trips unchanged.
    return when (this) {
        CameraSettings.PhotoAspectRatio.RATIO_4_3 -> PhotoRatio.RATIO_4COLON3
        CameraSettings.PhotoAspectRatio.RATIO_16_9 -> PhotoRatio.RATIO_16COLON9
        CameraSettings.PhotoAspectRatio.RATIO_3_2 -> PhotoRatio.RATIO_3COLON2
        CameraSettings.PhotoAspectRatio.RATIO_1_1 -> PhotoRatio.RATIO_SQUARE
        CameraSettings.PhotoAspectRatio.RATIO_18_9 -> PhotoRatio.RATIO_18COLON9
        CameraSettings.PhotoAspectRatio.RATIO_5_4 -> PhotoRatio.RATIO_5COLON4
        CameraSettings.PhotoAspectRatio.UNKNOWN -> PhotoRatio.UNKNOWN
    }
}

// ==================== Focus Mode ====================
fun CameraFocusMode.toAppFormat(): CameraSettings.FocusMode {
    return when (this) {
        CameraFocusMode.MANUAL -> CameraSettings.FocusMode.MANUAL
        // The SDK's AF mode is presented in the app as AUTO, and the write direction maps it back
        // to AF.
        CameraFocusMode.AF -> CameraSettings.FocusMode.AUTO
        // AFC is a separate mode from AUTO
        CameraFocusMode.AFC -> CameraSettings.FocusMode.AFC
        // Any SDK focus mode beyond MANUAL, AF and AFC reads as UNKNOWN through this branch or the
        // else.
        CameraFocusMode.UNKNOWN -> CameraSettings.FocusMode.UNKNOWN
        else -> CameraSettings.FocusMode.UNKNOWN
    }
}

fun CameraSettings.FocusMode.toSdk5Format(): CameraFocusMode {
    // No else, so the app focus enum has exactly these four constants and each one has a direct
    // SDK counterpart. Every app focus mode therefore survives a write followed by a read.
    return when (this) {
        CameraSettings.FocusMode.MANUAL -> CameraFocusMode.MANUAL
        CameraSettings.FocusMode.AUTO -> CameraFocusMode.AF
        CameraSettings.FocusMode.AFC -> CameraFocusMode.AFC
        CameraSettings.FocusMode.UNKNOWN -> CameraFocusMode.UNKNOWN
    }
}

// ==================== Exposure Mode ====================
fun CameraExposureMode.toAppFormat(): CameraSettings.ExposureMode {
    // No else here, so the SDK exposure enum has exactly these five constants, each with a
    // same-named app constant.
    return when (this) {
        CameraExposureMode.PROGRAM -> CameraSettings.ExposureMode.PROGRAM
        CameraExposureMode.SHUTTER_PRIORITY -> CameraSettings.ExposureMode.SHUTTER_PRIORITY
        CameraExposureMode.APERTURE_PRIORITY -> CameraSettings.ExposureMode.APERTURE_PRIORITY
        CameraExposureMode.MANUAL -> CameraSettings.ExposureMode.MANUAL
        CameraExposureMode.UNKNOWN -> CameraSettings.ExposureMode.UNKNOWN
    }
}

fun CameraSettings.ExposureMode.toSdk5Format(): CameraExposureMode {
    // Exhaustive with no else over the app enum, which has one constant more than the SDK, namely
    // CINE. A new app exposure mode will not compile until it is mapped here.
    return when (this) {
        CameraSettings.ExposureMode.PROGRAM -> CameraExposureMode.PROGRAM
        CameraSettings.ExposureMode.SHUTTER_PRIORITY -> CameraExposureMode.SHUTTER_PRIORITY
        CameraSettings.ExposureMode.APERTURE_PRIORITY -> CameraExposureMode.APERTURE_PRIORITY
        CameraSettings.ExposureMode.MANUAL -> CameraExposureMode.MANUAL
        // CINE falls back to PROGRAM
        CameraSettings.ExposureMode.CINE -> CameraExposureMode.PROGRAM
        // After CINE is written, reading the mode back yields PROGRAM, so the app cannot recover
        // CINE from the camera's reported value.
        CameraSettings.ExposureMode.UNKNOWN -> CameraExposureMode.UNKNOWN
    }
}

// ==================== Exposure Compensation ====================
fun CameraExposureCompensation.toAppFormat(): CameraSettings.ExposureCompensation {
    return when (this) {
        // SDK names NEG_APBEV and POS_APBEV map to N_A_B and P_A_B, in steps of thirds between 0.3
        // and 5.0. For example, NEG_1P7EV becomes N_1_7. With no else branch, the SDK enum has
        // exactly the constants listed here.
        CameraExposureCompensation.NEG_5P0EV -> CameraSettings.ExposureCompensation.N_5_0
        CameraExposureCompensation.NEG_4P7EV -> CameraSettings.ExposureCompensation.N_4_7
        CameraExposureCompensation.NEG_4P3EV -> CameraSettings.ExposureCompensation.N_4_3
        CameraExposureCompensation.NEG_4P0EV -> CameraSettings.ExposureCompensation.N_4_0
        CameraExposureCompensation.NEG_3P7EV -> CameraSettings.ExposureCompensation.N_3_7
        CameraExposureCompensation.NEG_3P3EV -> CameraSettings.ExposureCompensation.N_3_3
        CameraExposureCompensation.NEG_3P0EV -> CameraSettings.ExposureCompensation.N_3_0
        CameraExposureCompensation.NEG_2P7EV -> CameraSettings.ExposureCompensation.N_2_7
        CameraExposureCompensation.NEG_2P3EV -> CameraSettings.ExposureCompensation.N_2_3
        CameraExposureCompensation.NEG_2P0EV -> CameraSettings.ExposureCompensation.N_2_0
        CameraExposureCompensation.NEG_1P7EV -> CameraSettings.ExposureCompensation.N_1_7
        CameraExposureCompensation.NEG_1P3EV -> CameraSettings.ExposureCompensation.N_1_3
        CameraExposureCompensation.NEG_1P0EV -> CameraSettings.ExposureCompensation.N_1_0
        CameraExposureCompensation.NEG_0P7EV -> CameraSettings.ExposureCompensation.N_0_7
        CameraExposureCompensation.NEG_0P3EV -> CameraSettings.ExposureCompensation.N_0_3
        // Zero has a single constant on each side, NEG_0EV and N_0_0. No positive-zero constant
        // exists, since this exhaustive when would otherwise have to name it.
        CameraExposureCompensation.NEG_0EV -> CameraSettings.ExposureCompensation.N_0_0
        CameraExposureCompensation.POS_0P3EV -> CameraSettings.ExposureCompensation.P_0_3
        CameraExposureCompensation.POS_0P7EV -> CameraSettings.ExposureCompensation.P_0_7
        CameraExposureCompensation.POS_1P0EV -> CameraSettings.ExposureCompensation.P_1_0
        CameraExposureCompensation.POS_1P3EV -> CameraSettings.ExposureCompensation.P_1_3
        CameraExposureCompensation.POS_1P7EV -> CameraSettings.ExposureCompensation.P_1_7
        CameraExposureCompensation.POS_2P0EV -> CameraSettings.ExposureCompensation.P_2_0
        CameraExposureCompensation.POS_2P3EV -> CameraSettings.ExposureCompensation.P_2_3
        CameraExposureCompensation.POS_2P7EV -> CameraSettings.ExposureCompensation.P_2_7
        CameraExposureCompensation.POS_3P0EV -> CameraSettings.ExposureCompensation.P_3_0
        CameraExposureCompensation.POS_3P3EV -> CameraSettings.ExposureCompensation.P_3_3
        CameraExposureCompensation.POS_3P7EV -> CameraSettings.ExposureCompensation.P_3_7
        CameraExposureCompensation.POS_4P0EV -> CameraSettings.ExposureCompensation.P_4_0
        CameraExposureCompensation.POS_4P3EV -> CameraSettings.ExposureCompensation.P_4_3
        CameraExposureCompensation.POS_4P7EV -> CameraSettings.ExposureCompensation.P_4_7
        CameraExposureCompensation.POS_5P0EV -> CameraSettings.ExposureCompensation.P_5_0
        // FIXED and UNKNOWN pass through by name, so they stay distinct from every numeric value.
        CameraExposureCompensation.FIXED -> CameraSettings.ExposureCompensation.FIXED
        CameraExposureCompensation.UNKNOWN -> CameraSettings.ExposureCompensation.UNKNOWN
    }
}

fun CameraSettings.ExposureCompensation.toSdk5Format(): CameraExposureCompensation {
    // Exhaustive inverse of the read table over all 33 app constants: 31 EV steps plus FIXED and
    // UNKNOWN. Every value round-trips, so P_2_3 is sent as POS_2P3EV and reads back as P_2_3.
    return when (this) {
        CameraSettings.ExposureCompensation.N_5_0 -> CameraExposureCompensation.NEG_5P0EV
        CameraSettings.ExposureCompensation.N_4_7 -> CameraExposureCompensation.NEG_4P7EV
        CameraSettings.ExposureCompensation.N_4_3 -> CameraExposureCompensation.NEG_4P3EV
        CameraSettings.ExposureCompensation.N_4_0 -> CameraExposureCompensation.NEG_4P0EV
        CameraSettings.ExposureCompensation.N_3_7 -> CameraExposureCompensation.NEG_3P7EV
        CameraSettings.ExposureCompensation.N_3_3 -> CameraExposureCompensation.NEG_3P3EV
        CameraSettings.ExposureCompensation.N_3_0 -> CameraExposureCompensation.NEG_3P0EV
        CameraSettings.ExposureCompensation.N_2_7 -> CameraExposureCompensation.NEG_2P7EV
        CameraSettings.ExposureCompensation.N_2_3 -> CameraExposureCompensation.NEG_2P3EV
        CameraSettings.ExposureCompensation.N_2_0 -> CameraExposureCompensation.NEG_2P0EV
        CameraSettings.ExposureCompensation.N_1_7 -> CameraExposureCompensation.NEG_1P7EV
        CameraSettings.ExposureCompensation.N_1_3 -> CameraExposureCompensation.NEG_1P3EV
        CameraSettings.ExposureCompensation.N_1_0 -> CameraExposureCompensation.NEG_1P0EV
        CameraSettings.ExposureCompensation.N_0_7 -> CameraExposureCompensation.NEG_0P7EV
        CameraSettings.ExposureCompensation.N_0_3 -> CameraExposureCompensation.NEG_0P3EV
        // N_0_0 goes out as NEG_0EV, which is the only zero constant the SDK enum has.
        CameraSettings.ExposureCompensation.N_0_0 -> CameraExposureCompensation.NEG_0EV
        CameraSettings.ExposureCompensation.P_0_3 -> CameraExposureCompensation.POS_0P3EV
        CameraSettings.ExposureCompensation.P_0_7 -> CameraExposureCompensation.POS_0P7EV
        CameraSettings.ExposureCompensation.P_1_0 -> CameraExposureCompensation.POS_1P0EV
        CameraSettings.ExposureCompensation.P_1_3 -> CameraExposureCompensation.POS_1P3EV
        CameraSettings.ExposureCompensation.P_1_7 -> CameraExposureCompensation.POS_1P7EV
        CameraSettings.ExposureCompensation.P_2_0 -> CameraExposureCompensation.POS_2P0EV
        CameraSettings.ExposureCompensation.P_2_3 -> CameraExposureCompensation.POS_2P3EV
        CameraSettings.ExposureCompensation.P_2_7 -> CameraExposureCompensation.POS_2P7EV
        CameraSettings.ExposureCompensation.P_3_0 -> CameraExposureCompensation.POS_3P0EV
        CameraSettings.ExposureCompensation.P_3_3 -> CameraExposureCompensation.POS_3P3EV
        CameraSettings.ExposureCompensation.P_3_7 -> CameraExposureCompensation.POS_3P7EV
        CameraSettings.ExposureCompensation.P_4_0 -> CameraExposureCompensation.POS_4P0EV
        CameraSettings.ExposureCompensation.P_4_3 -> CameraExposureCompensation.POS_4P3EV
        CameraSettings.ExposureCompensation.P_4_7 -> CameraExposureCompensation.POS_4P7EV
        CameraSettings.ExposureCompensation.P_5_0 -> CameraExposureCompensation.POS_5P0EV
        CameraSettings.ExposureCompensation.FIXED -> CameraExposureCompensation.FIXED
        CameraSettings.ExposureCompensation.UNKNOWN -> CameraExposureCompensation.UNKNOWN
    }
}
