/*
 * Splits a FlightViewsVisibility snapshot into one MutableLiveData per flag, so each view can
 * observe only the flag it needs. The constructor seeds every field from the default snapshot.
 * After that, setState copies a whole snapshot into all ten fields at once. Callers pass preset
 * snapshots rather than toggling single fields.
 */
package com.lanvatro.sky.ui.flight_wp

import androidx.lifecycle.MutableLiveData

import timber.log.Timber

/**
 * Helping class for different flight states
 */
class FlightViewsVisibilityObservables(val default : FlightViewsVisibility) {
    var returnToHomeButton = MutableLiveData(default.returnToHomeButton)
    var pauseButton = MutableLiveData(default.pauseButton)
    var resumeButton = MutableLiveData(default.resumeButton)
    var cameraButton = MutableLiveData(default.cameraButton)
    var playAfterCalibrationButton = MutableLiveData(default.playAfterCalibrationButton)
    var droneVideo = MutableLiveData(default.droneVideo)
    var picturePreviewContainer = MutableLiveData(default.picturePreviewContainer)
    var picturePreview = MutableLiveData(default.picturePreview)
    var pictureWaitForPreview = MutableLiveData(default.pictureWaitForPreview)
    var cameraControlExpanded = MutableLiveData(default.cameraControlExpanded)

    /**
     * Uses postValue, so it may be called from any thread. Observers see the values later on the
     * main thread, and for each flag only the last value posted before that dispatch is delivered.
     */
    fun setState(viewsVisibility: FlightViewsVisibility) {
        Timber.d("setState() viewsVisibility=$viewsVisibility")
        returnToHomeButton.postValue(viewsVisibility.returnToHomeButton)
        pauseButton.postValue(viewsVisibility.pauseButton)
        resumeButton.postValue(viewsVisibility.resumeButton)
        cameraButton.postValue(viewsVisibility.cameraButton)
        playAfterCalibrationButton.postValue(viewsVisibility.playAfterCalibrationButton)
        droneVideo.postValue(viewsVisibility.droneVideo)
        picturePreviewContainer.postValue(viewsVisibility.picturePreviewContainer)
        picturePreview.postValue(viewsVisibility.picturePreview)
        pictureWaitForPreview.postValue(viewsVisibility.pictureWaitForPreview)
        cameraControlExpanded.postValue(viewsVisibility.cameraControlExpanded)
    }
}
