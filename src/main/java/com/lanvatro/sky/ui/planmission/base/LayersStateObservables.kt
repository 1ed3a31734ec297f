/*
 * Holds one LiveData per layers-panel control so views can observe them, and remembers the last
 * applied LayersState. setNewState copies a state's fields into those LiveData in one call, and
 * showLayersButton changes only when it is written directly.
 */
package com.lanvatro.sky.ui.planmission.base

import androidx.lifecycle.MutableLiveData

import com.lanvatro.sky.R

data class LayersStateObservables(
    var layersButtonIcon: MutableLiveData<Int> = MutableLiveData(R.drawable.ic_layers_yellow),
    var orthoButton: MutableLiveData<Boolean> = MutableLiveData(false),
    var ndviButton: MutableLiveData<Boolean> = MutableLiveData(false),
    var rgbButton: MutableLiveData<Boolean> = MutableLiveData(false),
    var resetButton: MutableLiveData<Boolean> = MutableLiveData(false),
    var demOverlay: MutableLiveData<Boolean> = MutableLiveData(false),
    var fieldSelection: MutableLiveData<Boolean> = MutableLiveData(false),
    var goBackButton: MutableLiveData<Boolean> = MutableLiveData(false),
    var showLayersButton: MutableLiveData<Boolean> = MutableLiveData(true)
) {
    var currentState: LayersState = LayersState.NoSelection

    fun setNewState(state: LayersState) {
        // currentState changes at once, but postValue hands each value to the main thread later,
        // so observers may briefly see old values while currentState already holds the new state.
        currentState = state

        layersButtonIcon.postValue(state.layersButtonIcon)
        orthoButton.postValue(state.orthoButton)
        rgbButton.postValue(state.rgbButton)
        ndviButton.postValue(state.ndviButton)
        resetButton.postValue(state.resetButton)
        demOverlay.postValue(state.demOverlay)
        fieldSelection.postValue(state.fieldSelection)
        goBackButton.postValue(state.goBackButton)
    }
}
