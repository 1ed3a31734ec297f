/*
 * Holds the state of the flight-logs screen: it copies the repository's mission-log list into
 * LiveData, follows connectivity through a registered network callback, and filters the list for
 * search. Each network gain or loss runs checkConnection again, and that check sends pending logs
 * when the connection comes back after being offline. The searchMode flag is set and cleared by
 * the search button handlers. While it is set, repository updates do not overwrite
 * missionsLogsLiveData, and search results go to searchResultsLiveData. The callback registered in
 * init is unregistered in onCleared.
 */
package com.lanvatro.sky.ui.flight_logs

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.LogState
import com.lanvatro.sky.data.MissionLogs
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.utils.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.text.contains

class FlightsLogsViewModel(app: Application) : AndroidViewModel(app) {

    private lateinit var connectivityManager: ConnectivityManager
    /**
     * loadMissions sets this to true when any log is FAILED. Together with being offline, it
     * decides whether the no-internet message is shown.
     */
    private var isAtLeastOneLogNeedUpload = false
    val isInternetConnectedLiveData = MutableLiveData<Boolean>()
    val showNoInternetConnectionMessage = MutableLiveData<Boolean>()
    val missionsLogsLiveData = MutableLiveData<List<MissionLogs>>()
    val refreshMissionsLogsAdapter = SingleLiveEvent<Any>()

    val enableDisableSearchMode = SingleLiveEvent<Boolean>()
    val searchResultsLiveData = MutableLiveData<List<MissionLogs>?>(null)
    private var searchMode = false

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            checkConnection()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            checkConnection()
        }
    }

    init {
        connectivityManager =
            (app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .build(),
            networkCallback
        )
        loadMissions()
        checkConnection()
    }

    private fun loadMissions() {
        viewModelScope.launch {
            DefaultDataRepository.getInstance().missionLogsRepository.missionLogsListState.collect {
                isAtLeastOneLogNeedUpload = it.any { log -> log.logState == LogState.FAILED }
                // During search the flow is still collected, so the FAILED flag stays current, but
                // the list is not posted. onCloseSearchButtonClick later reposts the latest value.
                if (!searchMode) {
                    missionsLogsLiveData.postValue(it)
                }
            }
        }
    }

    private fun checkConnection() {
        viewModelScope.launch(Dispatchers.IO) {
            val online = NetworkUtils.isOnline()
            // Connection came back: push the pending logs
            if (online && isInternetConnectedLiveData.value == false) {
                DefaultDataRepository.getInstance().missionLogsRepository.sendMissionLogs()
            }
            isInternetConnectedLiveData.postValue(online)
            showNoInternetConnectionMessage.postValue(!online && isAtLeastOneLogNeedUpload)
        }
    }

    override fun onCleared() {
        super.onCleared()
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    fun onUploadMissionClick(missionLogs: MissionLogs) {
        viewModelScope.launch(Dispatchers.IO) {
            if (NetworkUtils.isOnline()) {
                DefaultDataRepository.getInstance()
                    .missionLogsRepository.uploadMission(missionLogs)
            } else {
                // When offline nothing is uploaded, and the event only asks the UI to refresh the
                // adapter.
                refreshMissionsLogsAdapter.postValue(Any())
            }
        }
    }

    fun deleteMissionLogs(missionLogs: MissionLogs) =
        DefaultDataRepository.getInstance().missionLogsRepository.delete(missionLogs)

    fun onSearchButtonClick() {
        searchMode = true
        enableDisableSearchMode.postValue(true)
    }

    fun onCloseSearchButtonClick() {
        searchMode = false
        enableDisableSearchMode.postValue(false)
        missionsLogsLiveData.postValue(
            DefaultDataRepository.getInstance().missionLogsRepository.missionLogsListState.value
        )
        searchResultsLiveData.postValue(null)
    }

    fun search(text: String) {
        // Matching is a case-sensitive substring test on the mission name, so empty text matches
        // every log. The !! needs missionLogsListState to hold a non-null list.
        val filteredList = DefaultDataRepository.getInstance()
            .missionLogsRepository.missionLogsListState.value!!.filter { it.mission.name.contains(text) }
        searchResultsLiveData.postValue(filteredList)
    }
}
