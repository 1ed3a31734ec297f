package com.lanvatro.sky.ui.flight_wp

/**
 * Milliseconds per second; for example 5 * ONE_SECOND is 5000 ms.
 */
const val ONE_SECOND = 1000L

/**
 * Paused: resume and camera replace pause; return-to-home and video stay.
 */
val PAUSED_MODE = FlightViewsVisibility(returnToHomeButton = true, pauseButton = false,
    resumeButton = true, cameraButton = true,
    playAfterCalibrationButton = false, droneVideo = true,
    picturePreviewContainer = false, picturePreview = false,
    pictureWaitForPreview = false, cameraControlExpanded = false)

val PLAYING_MODE = FlightViewsVisibility(returnToHomeButton = true, pauseButton = true,
    resumeButton = false, cameraButton = false,
    playAfterCalibrationButton = false, droneVideo = true,
    picturePreviewContainer = false, picturePreview = false,
    pictureWaitForPreview = false, cameraControlExpanded = false)

/**
 * Same flags as PLAYING_MODE.
 */
val PLAYING_MISSION_PATH_MODE = FlightViewsVisibility(returnToHomeButton = true, pauseButton = true,
    resumeButton = false, cameraButton = false,
    playAfterCalibrationButton = false, droneVideo = true,
    picturePreviewContainer = false, picturePreview = false,
    pictureWaitForPreview = false, cameraControlExpanded = false)

/**
 * Returning home shows only the video; every button is hidden.
 */
val RETURNING_TO_HOME_MODE = FlightViewsVisibility(returnToHomeButton = false, pauseButton = false,
    resumeButton = false, cameraButton = false,
    playAfterCalibrationButton = false, droneVideo = true,
    picturePreviewContainer = false, picturePreview = false,
    pictureWaitForPreview = false, cameraControlExpanded = false)

/**
 * The only mode that hides the video; it shows the preview, expanded camera control and
 * play-after-calibration button instead.
 */
val CALIBRATION_IMAGE_MODE = FlightViewsVisibility(returnToHomeButton = false, pauseButton = false,
    resumeButton = false, cameraButton = false,
    playAfterCalibrationButton = true, droneVideo = false,
    picturePreviewContainer = true, picturePreview = true,
    pictureWaitForPreview = false, cameraControlExpanded = true)
