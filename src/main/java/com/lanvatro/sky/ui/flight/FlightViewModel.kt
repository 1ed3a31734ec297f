package com.lanvatro.sky.ui.flight

/**
 * Milliseconds per second, used to turn mission totalTime into seconds.
 */
const val ONE_SECOND = 1000L

/**
 * Visibility presets assigned to flightViewsVisibility.state. Fields not passed keep the
 * FlightViewsVisibility defaults.
 */
val PAUSED_MODE = FlightViewsVisibility(
    pause = true,
    resume = false,
    calibrationImage = true,
    goToDrone = true,
    calibrationImageOk = false,
    missionProgressLayout = true
)

val PLAYING_MODE = FlightViewsVisibility(
    pause = true,
    resume = true,
    missionProgressLayout = true
)

/**
 * These are the same flags as PLAYING_MODE. For this state onStateChange additionally posts
 * progress layout visibility.
 */
val PLAYING_MISSION_PATH_MODE = FlightViewsVisibility(
    pause = true,
    resume = true,
    missionProgressLayout = true
)

val RETURNING_TO_HOME_MODE = FlightViewsVisibility(
    pause = false,
    resume = false,
    calibrationImage = false,
    goToDrone = false,
    calibrationImageOk = false,
    missionProgressLayout = true,
)

val CALIBRATION_IMAGE_MODE = FlightViewsVisibility(
    goToDrone = false,
    calibrationImageOk = true,
    locationButton = true,
    switchCameraButton = true,
    shutterButton = true

)
