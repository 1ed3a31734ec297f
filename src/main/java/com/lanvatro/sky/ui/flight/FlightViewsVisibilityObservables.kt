/*
 * Mirrors FlightViewsVisibility as one MutableLiveData per flag, so each screen element can be
 * observed on its own. The constructor seeds every field from the given default, so observers get
 * those values at once, and setState later pushes a whole new snapshot into all ten fields.
 */
package com.lanvatro.sky.ui.flight

import androidx.lifecycle.MutableLiveData

import timber.log.Timber

class FlightViewsVisibilityObservables(val default: FlightViewsVisibility) {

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
     * postValue hands each flag to the main thread, so this can be called from any thread;
     * observers see the changes only after it returns, and if two calls land before dispatch, only
     * the later values arrive.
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
