/*
 * Holds the home screen's observable state: version labels, drone connection icon and text, and
 * the count of unsent flight logs. Version checks start only after fetchLatestSkyAppVersion sets a
 * request flag. From then on, each network gain or loss reruns the check on the IO dispatcher. The
 * check fetches the latest release, updates the status text and hands a newer version to
 * UpdateVersionManager once per version. Drone state arrives through the DroneConnectionListener
 * callback, and unsent log counts come from a flow collected in viewModelScope; init registers
 * both the network callback and the drone listener, and onCleared removes them.
 */
package com.lanvatro.sky.ui.main.home

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.R
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.model.SkyAppVersionResponse
import com.lanvatro.sky.data.network.ApiService
import com.lanvatro.sky.data.network.suspendCall
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.drone_control.DroneConnectionListener
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.services.UpdateVersionManager
import com.lanvatro.sky.utils.MathUtils
import com.lanvatro.sky.utils.NetworkUtils
import com.lanvatro.sky.utils.VersionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeViewModel : ViewModel(), DroneConnectionListener {
    /**
     * Set around the API call so that network events arriving during a request do not start a
     * second one.
     */
    private var isVersionCheckInProgress = false
    val currentVersion = MutableLiveData<String>("")
    /**
     * The version last passed to UpdateVersionManager, so that repeated checks returning the same
     * release prompt only once.
     */
    private var lastPromptedVersion: String? = null
    /**
     * Stays false until fetchLatestSkyAppVersion runs, so network callbacks before then return
     * early without checking.
     */
    private var isVersionCheckRequested = false
    val latestSkyAppVersion = MutableLiveData<SkyAppVersionResponse?>(null)
    private val connectivityManager: ConnectivityManager
    private val networkCallback: ConnectivityManager.NetworkCallback
    val latestVersionText = MutableLiveData<String?>(translate("latest_sky_plus_loading"))

    val droneConnectionImageResource =
        MutableLiveData<Int>(R.drawable.drone_disconnected_icon)
    private val droneNotConnectedText = translate("not_connected_to_drone")
    private val droneConnectedToText = translate("connected_to")

    val droneConnectionText = MutableLiveData<String?>(droneNotConnectedText)

    val notSentFlightLogsLiveData = MutableLiveData<Int?>(0)
    val isDroneConnected = MutableLiveData<Boolean?>(false)

    init {
        connectivityManager =
            MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Retry a pending version check whenever connectivity changes
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                onVersionCheckNetworkChanged()
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                onVersionCheckNetworkChanged()
            }
        }

        val currentVersionName =
            VersionUtils.getCurrentVersionName(MyApplication.getInstance())
        if (currentVersionName.isNotBlank()) {
            currentVersion.postValue(translate("version") + currentVersionName)
        }

        // Registered after networkCallback is assigned; an immediate onAvailable does nothing here
        // because no check has been requested yet.
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).build(), networkCallback
        )

        DroneManager.instance.registerDroneConnectionListener(this)

        // Collects until viewModelScope is cancelled when the ViewModel is cleared, posting each
        // new count.
        viewModelScope.launch {
            DefaultDataRepository.getInstance().missionLogsRepository.notSentFlightLogsCount.collect {
                notSentFlightLogsLiveData.postValue(it)
            }
        }

        latestVersionText.postValue(translate("latest_sky_plus_loading"))
    }

    private fun getDroneModel(): String {
        var droneModelName: String =
            DroneManager.instance.drone.droneModel?.modelName ?: ""

        return droneModelName
    }

    fun fetchLatestSkyAppVersion() {
        isVersionCheckRequested = true
        // Runs the check now and leaves the flag set, so every later connectivity change retries
        // it.
        onVersionCheckNetworkChanged()
    }

    private fun onVersionCheckNetworkChanged() {
        if (!isVersionCheckRequested) return

        // Runs on the IO dispatcher, which is why every LiveData update below uses postValue
        // rather than setValue.
        viewModelScope.launch(Dispatchers.IO) {
            // Returns before setting the in-progress flag, so the next onAvailable can start a
            // fresh attempt.
            if (!NetworkUtils.isOnline()) {
                latestVersionText.postValue(translate("no_connect_to_wifi"))
                return@launch
            }

            if (isVersionCheckInProgress) return@launch
            isVersionCheckInProgress = true

            try {
                latestVersionText.postValue(translate("latest_sky_plus_loading"))
                val response = ApiService
                    .routes()
                    .getLatestSkyAppVersion(translate("sky_plus"))
                    .suspendCall()

                latestSkyAppVersion.postValue(response)

                if (MathUtils.isVersionGreater(response.version, VersionUtils.getCurrentVersionName(MyApplication.getInstance()))) {
                    latestVersionText.postValue(
                        translate("new_version_available") + " " + response.version
                    )
                } else {
                    latestVersionText
                        .postValue(translate("latest_version_installed"))
                }

                Timber.d("latestSkyAppVersion() ${response.version}")
                // Prompts only for a newer version not yet prompted; for example, two network
                // changes that both return the same newer version trigger the update prompt only
                // the first time.
                if (MathUtils.isVersionGreater(response.version, VersionUtils.getCurrentVersionName(MyApplication.getInstance()))
                    && lastPromptedVersion != response.version) {
                    UpdateVersionManager.getInstance().checkNewVersionFromApiResult(response)
                    lastPromptedVersion = response.version
                }
            } catch (e: Exception) {
                // While online, the failure text carries the raw exception message untranslated;
                // when offline, it shows the no-connection text instead.
                val statusText = if (NetworkUtils.isOnline()) {
                    "latest sky-plus: failed (${e.message ?: "error"})"
                } else {
                    translate("no_connect_to_wifi")
                }
                latestVersionText.postValue(statusText)
                Timber.e(e)
            } finally {
                // Cleared in finally so that a failed request does not block later retries.
                isVersionCheckInProgress = false
            }
        }
    }

    override fun onDroneConnectionChanged(isConnected: Boolean) {
        Timber.d("droneConnectionChanged() $isConnected")
        // Posted rather than set, so the callback may arrive on any thread.
        isDroneConnected.postValue(isConnected)
        if (isConnected) {
            droneConnectionImageResource
                .postValue(R.drawable.drone_connected_icon)

            droneConnectionText.postValue("${droneConnectedToText} ${getDroneModel()}")
        } else {
            droneConnectionImageResource
                .postValue(R.drawable.drone_disconnected_icon)

            droneConnectionText.postValue(droneNotConnectedText)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the references the system and DroneManager hold to this ViewModel, so neither
        // keeps calling it after it is cleared.
        connectivityManager.unregisterNetworkCallback(networkCallback)
        DroneManager.instance.unregisterDroneConnectionListener(this)
    }
}
