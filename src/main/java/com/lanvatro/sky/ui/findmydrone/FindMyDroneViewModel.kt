/*
 * Drives a find-my-drone screen by combining the phone's position, polled once a second, with the
 * drone's ground position from state updates into a distance text. It switches among four
 * map/video layouts based on drone connection and user toggles, and relays video state and video
 * info from FindMyDroneManager. It also exposes the last drone state while a no-GPS incident is
 * suspected. The init block registers this object with EventBus, DroneManager and
 * FindMyDroneManager, and onCleared undoes each of those registrations.
 */
package com.lanvatro.sky.ui.findmydrone

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvatro.sky.MyApplication
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.FindMyDroneManager
import com.lanvatro.sky.data.FindMyDroneState
import com.lanvatro.sky.data.FindMyDroneVideoState
import com.lanvatro.sky.data.FindMyDroneVideoStateListener
import com.lanvatro.sky.data.IncidentType
import com.lanvatro.sky.data.LiveVideoSize
import com.lanvatro.sky.data.model.events.AreaUnitChangedByServer
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.prefs.VideoInfo
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.drone_control.DroneConnectionListener
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.DroneStateUpdatesListener
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.helpers.combineWith
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.ui.flight.DroneLocation
import com.lanvatro.sky.utils.GpsUtils
import com.lanvatro.sky.utils.MapUtils
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class FindMyDroneViewModel : ViewModel(), DroneConnectionListener, DroneStateUpdatesListener {

    private val drone: Drone
        get() = DroneManager.instance.drone

    /**
     * The setter changes the layout only on a real transition (false to true or true to false);
     * assigning the current value posts nothing.
     */
    var isDroneConnected = false
        private set(value) {
            if (!field && value) {
                setNewScreen(FindMyDroneScreen.CONNECTED_SMALL_MAP_BIG_LIVE)
            } else if (field && !value) {
                setNewScreen(FindMyDroneScreen.DISCONNECTED_SMALL_MAP_BIG_VIDEO)
            }
            field = value
        }

    val areaUnitLiveData = SingleLiveEvent<AreaUnit>()
    val deviceLocationLiveData = MutableLiveData<Location>()
    val droneLocationLiveData = MutableLiveData<DroneLocation>()
    /**
     * Recomputed whenever either source changes, and the distance is treated as meters. For
     * example, 1534.2 becomes "1.53" with "km", while exactly 1000 stays "1000.0" with "m" because
     * the check is strictly greater. String.format uses the default locale, so the decimal
     * separator can vary.
     */
    val droneDistanceText: LiveData<String> =
        deviceLocationLiveData.combineWith(droneLocationLiveData) { deviceLoc, droneLoc ->
            if (deviceLoc != null && droneLoc?.location?.isValid() == true) {
                val dLoc = MyLatLng(deviceLoc.latitude, deviceLoc.longitude)
                val distanceInMeters = MapUtils.distance(dLoc, droneLoc.location)
                val distVal: String
                val distUnit: String
                if (distanceInMeters > 1000) {
                    distVal = String.format("%.2f", distanceInMeters / 1000)
                    distUnit = "km"
                } else {
                    distVal = String.format("%.1f", distanceInMeters)
                    distUnit = "m"
                }

                translate("distance_to_drone", distVal, distUnit)
            } else {
                translate("distance_to_drone", "-", "")
            }
        }

    /**
     * Written only through setNewScreen, which keeps the full-screen button flag in step with it.
     */
    val findMyDroneScreenLiveData = MutableLiveData<FindMyDroneScreen>()

    val fmdVideoStateLiveData = MutableLiveData<FindMyDroneVideoState>()
    /**
     * Starts false and is set true only for the disconnected small-map/big-video layout.
     */
    val showFullScreenButtonLiveData = MutableLiveData<Boolean>(false)

    val lastVideoInfoLiveData = MutableLiveData<VideoInfo>()

    val expandEventTrigger1 = SingleLiveEvent<Any>()
    val expandEventTrigger2 = SingleLiveEvent<Any>()
    val minimizeEventTrigger1 = SingleLiveEvent<Any>()
    val minimizeEventTrigger2 = SingleLiveEvent<Any>()
    /**
     * Read from the manager on every access rather than cached.
     */
    val findMyDroneStateFlow: StateFlow<FindMyDroneState>
        get() = FindMyDroneManager.getInstance().findMyDroneStateFlow
    val liveVideoSizeLiveData = FindMyDroneManager.getInstance().liveVideoSizeStateFlow

    val showEscBeep = FindMyDroneManager.getInstance().isEscBeepEnabled

    val noGpsLastLocation = MutableLiveData<AircraftState?>()

    init {
        // Runs in a coroutine, so the value is delivered with postValue rather than setValue.
        viewModelScope.launch {
            areaUnitLiveData.postValue(DefaultDataRepository.getInstance().getAreaUnit())
        }

        // Guarded so this instance is subscribed only once; onCleared unregisters it with the same
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // listen for GPS updates
        viewModelScope.launch {
            // If location permission or location services are off, polling never starts and the
            // distance text stays at "-".
            if (!GpsUtils.iLocationPermissionEnable(MyApplication.getInstance())) {
                return@launch
            }

            if (!GpsUtils.isLocationEnabled(MyApplication.getInstance())) {
                return@launch
            }

            // Loops once per second until viewModelScope is cancelled when the view model is
            // cleared.
            while (isActive) {
                val location = GpsUtils.getLocation(MyApplication.getInstance())
                deviceLocationLiveData.postValue(location)
                delay(1000)
            }
        }

        // listen for different drone events
        DroneManager.instance.registerDroneConnectionListener(this)
        DroneManager.instance.registerDroneStateUpdatesListener(this)

        // The backing field starts false, so a connected drone triggers the setter's screen change
        // here. A disconnected drone triggers nothing, which is why the branch below always sets
        // the initial layout explicitly.
        isDroneConnected = drone.isConnected

        if (isDroneConnected) {
            setNewScreen(FindMyDroneScreen.CONNECTED_SMALL_MAP_BIG_LIVE)
        } else {
            setNewScreen(FindMyDroneScreen.DISCONNECTED_SMALL_MAP_BIG_VIDEO)
        }

        // listen to changes in video state
        FindMyDroneManager.getInstance().findMyDroneVideoStateListener = object :
                FindMyDroneVideoStateListener {
            // The manager holds a single listener, so this assignment replaces any earlier one;
            // onCleared sets it back to null.
            override fun onNewState(state: FindMyDroneVideoState) {
                fmdVideoStateLiveData.postValue(state)
            }
        }

        // After one second, the manager's current video state is replayed only if it is
        // VideoReady. The coroutine then suspends in collect for the rest of the view model's
        // life, forwarding only video info that differs from the previous value.
        viewModelScope.launch {
            delay(1000)
            if (FindMyDroneManager.getInstance().videoMakeState is FindMyDroneVideoState.VideoReady) {
                fmdVideoStateLiveData.postValue(FindMyDroneManager.getInstance().videoMakeState)
            } else {
                Timber.e("error find video make state")
            }
            FindMyDroneManager.getInstance().videoInfoSharedFlow.distinctUntilChanged()
                .collect { lastVideoInfoLiveData.postValue(it) }
        }

        viewModelScope.launch {
            // States are handled in order, so the one-second wait for a NO_GPS suspicion delays
            // handling of later states. After the wait, the last drone state is exposed and the
            // drone location is cleared, which makes the distance show "-". Any other state clears
            // the no-GPS value.
            findMyDroneStateFlow.collect {
                if (it is FindMyDroneState.SuspicionOfIncident && it.incidentType == IncidentType.NO_GPS) {
                    delay(1.seconds)
                    val droneState = FindMyDroneManager.getInstance().lastDroneStateFlow.value
                    noGpsLastLocation.postValue(droneState)
                    droneLocationLiveData.postValue(null)
                } else {
                    noGpsLastLocation.postValue(null)
                }

            }
        }
    }

    fun beepESC() {
        drone.flightControllerModule?.beepESC()
    }

    /**
     * Every layout except the disconnected big-video one hides the full-screen button and fires
     * the first minimize trigger.
     */
    private fun setNewScreen(screen: FindMyDroneScreen) {
        findMyDroneScreenLiveData.postValue(screen)
        if (screen == FindMyDroneScreen.DISCONNECTED_SMALL_MAP_BIG_VIDEO) {
            showFullScreenButtonLiveData.postValue(true)
        } else {
            showFullScreenButtonLiveData.postValue(false)
            minimizeEventTrigger1.postValue(Any())
        }
    }

    /**
     * Fires both expand triggers so that each observer gets its own one-shot event.
     */
    fun onFullScreenButtonClick() {
        Timber.d("onFullScreenButtonClick()")
        expandEventTrigger1.postValue(Any())
        expandEventTrigger2.postValue(Any())
    }

    fun onMinimizeButtonClick() {
        Timber.d("onMinimizeButtonClick()")
        minimizeEventTrigger1.postValue(Any())
        minimizeEventTrigger2.postValue(Any())
    }

    /**
     * Swaps map and video sizes while keeping the connection group. When no layout has been
     * applied yet (null), nothing happens.
     */
    fun toggleScreen() {
        Timber.d("toggleScreen()")
        when (findMyDroneScreenLiveData.value) {
            FindMyDroneScreen.CONNECTED_SMALL_MAP_BIG_LIVE -> setNewScreen(
                FindMyDroneScreen.CONNECTED_BIG_MAP_SMALL_LIVE
            )
            FindMyDroneScreen.CONNECTED_BIG_MAP_SMALL_LIVE -> setNewScreen(
                FindMyDroneScreen.CONNECTED_SMALL_MAP_BIG_LIVE
            )
            FindMyDroneScreen.DISCONNECTED_SMALL_MAP_BIG_VIDEO -> setNewScreen(
                FindMyDroneScreen.DISCONNECTED_BIG_MAP_SMALL_VIDEO
            )
            FindMyDroneScreen.DISCONNECTED_BIG_MAP_SMALL_VIDEO -> setNewScreen(
                FindMyDroneScreen.DISCONNECTED_SMALL_MAP_BIG_VIDEO
            )
            else -> {}
        }
    }

    /**
     * Delivered on the main thread; a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AreaUnitChangedByServer?) {
        if (event == null) {
            return
        }
        areaUnitLiveData.postValue(event.newAreaUnit)
    }

    /**
     * viewModelScope cancels the polling and collecting coroutines on its own; this method only
     * removes the listener registrations made in init.
     */
    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        DroneManager.instance.unregisterDroneConnectionListener(this)
        DroneManager.instance.unregisterDroneStateUpdatesListener(this)
        FindMyDroneManager.getInstance().findMyDroneVideoStateListener = null
    }

    /**
     * Reads the drone's own isConnected instead of the parameter. On disconnect it clears the
     * drone location, so the distance falls back to "-".
     */
    override fun onDroneConnectionChanged(isConnected: Boolean) {
        isDroneConnected = drone.isConnected
        if (!isDroneConnected) {
            droneLocationLiveData.postValue(null)
        }
    }

    /**
     * A null state is ignored and leaves the last location as it was, while an invalid ground
     * location clears it.
     */
    override fun onDroneStateUpdate(aircraftState: AircraftState?) {
        aircraftState ?: return
        val droneLocation = aircraftState.aircraftLocation.getGroundLocation()
        if (droneLocation.isValid()) {
            droneLocationLiveData.postValue(
                DroneLocation(droneLocation, aircraftState.aircraftHeadDirection)
            )
        } else {
            droneLocationLiveData.postValue(null)
        }
    }
}
