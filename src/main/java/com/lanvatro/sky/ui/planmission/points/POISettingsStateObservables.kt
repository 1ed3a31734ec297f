/*
 * Holds the observable flags for a three-screen points settings flow. Its state setter keeps
 * currentState and pushes that state's three screen flags to observers. The button and hint flags
 * are never changed here, so they keep their defaults until other code sets them.
 */
package com.lanvatro.sky.ui.planmission.points

import androidx.lifecycle.MutableLiveData

data class POISettingsStateObservables(
    var missionSettingsScreen: MutableLiveData<Boolean> = MutableLiveData(true),
    var pointsScreen: MutableLiveData<Boolean> = MutableLiveData(false),
    var settingsSummaryScreen: MutableLiveData<Boolean> = MutableLiveData(false),
    var pointsBackButtonEnabled: MutableLiveData<Boolean> = MutableLiveData(false),
    var pointsNextButtonEnabled: MutableLiveData<Boolean> = MutableLiveData(false),
    var showWaitingForYourFirstPoint: MutableLiveData<Boolean> = MutableLiveData(false),
    var showSetTheMissionHeightMessage: MutableLiveData<Boolean> = MutableLiveData(false),
    var showTapOnTheMapToMarkFirstPoint: MutableLiveData<Boolean> = MutableLiveData(false)
)  {

    /**
     * Starts as MissionSettingsScreen, so currentState can be read before setNewState is first
     * called.
     */
    var currentState: POISettingsScreenState =
        MissionSettingsScreen

    /**
     * postValue works from any thread but reaches observers later on the main thread, and several
     * quick calls may collapse into the last value.
     */
    fun setNewState(state: POISettingsScreenState) {
        currentState = state
        missionSettingsScreen.postValue(currentState.missionSettingsScreen)
        pointsScreen.postValue(currentState.pointsScreen)
        settingsSummaryScreen.postValue(currentState.settingsSummaryScreen)
    }
}
