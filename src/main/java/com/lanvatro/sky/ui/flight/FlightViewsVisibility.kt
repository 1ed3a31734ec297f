/*
 * Plain value holder with one on/off flag per flight screen element, all hidden by default;
 * FlightViewsVisibilityObservables copies it field by field into observable values.
 */
package com.lanvatro.sky.ui.flight

data class FlightViewsVisibility(
        var returnToHomeButton: Boolean = false,
        var pauseButton: Boolean = false,
        var resumeButton: Boolean = false,
        var cameraButton: Boolean = false,
        var playAfterCalibrationButton: Boolean = false,

        var droneVideo: Boolean = false,
        var picturePreviewContainer: Boolean = false,
        var picturePreview: Boolean = false,

        var pictureWaitForPreview: Boolean = false,
        var cameraControlExpanded: Boolean = false
)
