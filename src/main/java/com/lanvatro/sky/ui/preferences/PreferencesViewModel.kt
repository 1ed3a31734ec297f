/*
 * Holds the area unit for the preferences screen. At creation it reads the stored unit from the
 * repository and posts it to areaUnitLiveData. It also posts units from AreaUnitChangedByServer
 * events, which arrive on the main thread over EventBus. The user's choice is saved through
 * setAreaUnit. The bus registration lasts from init until onCleared.
 */
package com.lanvatro.sky.ui.preferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.model.events.AreaUnitChangedByServer
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.helpers.SingleLiveEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PreferencesViewModel : ViewModel() {

    val areaUnitLiveData = SingleLiveEvent<AreaUnit>()

    init {
        // EventBus throws if the same subscriber is registered twice. Registered first, as
        // getAreaUnit() starts the fetch whose answer comes as an event.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        viewModelScope.launch {
            areaUnitLiveData.postValue(DefaultDataRepository.getInstance().getAreaUnit())
        }
    }

    fun onAreaUnitSelected(areaUnit: AreaUnit) {
        viewModelScope.launch {
            // Runs in viewModelScope, so the coroutine is cancelled when the view model is
            // cleared.
            DefaultDataRepository.getInstance().setAreaUnit(areaUnit)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AreaUnitChangedByServer?) {
        // A null event is ignored.
        event ?: return
        areaUnitLiveData.postValue(event.newAreaUnit)
    }

    override fun onCleared() {
        super.onCleared()
        // Balances the registration in init, so the bus stops delivering to a cleared view model.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
