/*
 * Holds the observable UI state of the layer dates panel. The panel has two levels: the whole
 * layout can be shown or hidden, and inside it the dates can be collapsed or expanded, with the
 * toggle icon following that choice.
 */
package com.lanvatro.sky.ui.planmission.base

import androidx.lifecycle.MutableLiveData

import com.lanvatro.sky.R
import com.lanvatro.sky.helpers.SingleLiveEvent

class DatesLayerState {
    //visibility of the layer dates
    val layersDatesVisibility = MutableLiveData(true)

    //visibility of the whole dates layout
    val layersDatesLayoutVisible = MutableLiveData(false)
    val collapseLayersDatesIcon = MutableLiveData(R.drawable.ic_close_width)
    val showTooltipNoDatesEvent = SingleLiveEvent<Any>()

    fun collapse() {
        collapseLayersDatesIcon.postValue(R.drawable.ic_calendar_yellow)
        layersDatesVisibility.postValue(false)
    }

    fun expand() {
        collapseLayersDatesIcon.postValue(R.drawable.ic_close_width)
        layersDatesVisibility.postValue(true)
    }

    fun showLayout() {
        layersDatesLayoutVisible.postValue(true)
        // Showing the layout always returns it to the expanded state.
        expand()
    }

    fun hideLayout() {
        layersDatesLayoutVisible.postValue(false)
    }

    fun showTooltipNoDates() {
        // A new object is posted each time, so every call gives a separate event.
        showTooltipNoDatesEvent.postValue(Any())
    }
}
