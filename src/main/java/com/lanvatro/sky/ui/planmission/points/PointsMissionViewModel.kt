/*
 * Plans a points-of-interest drone mission. Map callbacks add, drag and remove POIs through
 * commands pushed on commandsStack. A settings panel moves between mission settings, points and
 * summary screens through settingsScreenStateObservables. The mission lives in the inherited
 * _mission and is cast to PointsMission throughout, while LiveData fields carry visibility,
 * selection and summary text to observers. When the summary screen opens or the optimize toggle
 * changes, calculateMission2 orders the POIs, expands each POI that has a radius into capture
 * points and publishes the counts. Later height or radius edits drop that route through
 * removeRouteIfExist, so it must be calculated again.
 */
package com.lanvatro.sky.ui.planmission.points

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.lanvatro.sky.algorithms.PointOfInterestsAreaAlgorithm
import com.lanvatro.sky.algorithms.findShortestRoutePOI
import com.lanvatro.sky.algorithms.tspNearestNeighbor
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.POI
import com.lanvatro.sky.data.model.missions.PointsMission
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.helpers.addAndExecute
import com.lanvatro.sky.maps.PointsPatternMap
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel
import com.lanvatro.sky.utils.CsvPoi
import com.lanvatro.sky.utils.TimeUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Implements the map's listener, drag listener and name-creator interfaces, so point edits on
 * PointsPatternMap come straight into this view model.
 */
class PointsMissionViewModel : MissionPlanViewModel(),
    PointsPatternMap.PointsMapListener,
    PointsPatternMap.PointsMapDragListener,
    PointsPatternMap.PointsMapPointNameCreator {

    /**
     * Becomes true on the first onMissionSettingsNextButtonClick, after which the height and
     * first-point hints are no longer set from that button.
     */
    var isMissionDroneHeightSet = false

    /**
     * Starts as an empty PointsMission; every method casts _mission to PointsMission, and
     * loadMission only ever assigns PointsMission instances.
     */
    override var _mission: Mission = PointsMission()
    val downloadCSVFromatVisibility = MutableLiveData(true)

    val showHideSettingsFragment = MutableLiveData(false)
    val showPointsTapToStartLayout = MutableLiveData(true)
    val showCalculatesRouteMessage = MutableLiveData(false)

    val drawMissionPath = MutableLiveData<PointsMission>()
    val summaryDuration = MutableLiveData("")
    val summaryPointsCount = MutableLiveData("")
    val summaryImagesCount = MutableLiveData("")

    // The first emission of optimizeRoute (delivered on observeForever) only stores the state
    // and does not trigger a route calculation.
    var firstOptimizeRouteStateSet = true
    /**
     * Mirrors the latest optimizeRoute value so the background coroutine in calculateMission2
     * reads a plain field instead of LiveData.
     */
    private var optimizeRouteState = true
    /**
     * The new state is stored before recalculating, so calculateMission2 already sees the toggled
     * value.
     */
    private val optimizeRouteObserver = Observer<Boolean> { optimizeRouteState = it
        if (!firstOptimizeRouteStateSet) calculateMission2()
        firstOptimizeRouteStateSet = false
    }
    var optimizeRoute: MutableLiveData<Boolean>

    val saveOrFlyButtonText = MutableLiveData(translate("save_mission"))
    val selectedPointLiveData = MutableLiveData<POI>()
    val removePOIFromMapEvent = SingleLiveEvent<POI>()
    val updatePOINameEvent = SingleLiveEvent<POI>()
    val updatePOIRadiusEvent = SingleLiveEvent<POI>()
    val settingsScreenStateObservables = POISettingsStateObservables()
    /**
     * Counter behind the default "Point N" names; it starts at 1 and grows with each added or
     * loaded POI, so after loading 3 CSV points the next tapped point is "Point 4".
     */
    var createdPOIs = 1

    init {
        optimizeRoute = MutableLiveData(true)
        // observeForever has no lifecycle owner, so onCleared must remove the observer; because
        // the LiveData already holds true, registering delivers that value at once, which is the
        // emission the flag above skips.
        optimizeRoute.observeForever(optimizeRouteObserver)
        // The base tap-to-mark hint stays hidden here; this screen starts with
        // showPointsTapToStartLayout instead.
        showTapToMarkLayout.postValue(false)
    }

    override fun checkIfCameraHasMultispectral() {
        Timber.d("checkIfCameraHasMultispectral() points")
        //No check in POI patterns
    }

    override fun onCleared() {
        super.onCleared()
        optimizeRoute.removeObserver(optimizeRouteObserver)
    }

    /**
     * The panel's selected POI is matched by name and gets the new coordinates in place, without a
     * new post.
     */
    override fun onLinearPointDragFinished(poi: POI, updatedLinearList: List<POI>) {
        if (poi.name == selectedPointLiveData.value?.name) {
            selectedPointLiveData.value?.point = poi.point
        }

        commandsStack.addAndExecute(
            POIPointDraggedCommand(
                _mission as PointsMission, (_mission as PointsMission).pointsOfInterests, updatedLinearList, this
            )
        )
        // The undo button is refreshed after every command so it reflects the stack's new depth.
        updateUndoButton()
        updateTapMarkViews()
        // A drag makes the summary figures stale, so the panel steps back from the summary screen
        // to the points screen.
        if (settingsScreenStateObservables.currentState == SummaryScreen) {
            settingsScreenStateObservables.setNewState(PointsScreen)
        }
    }

    /**
     * The new point becomes the selection, and the counter moves on so createNewPointName yields a
     * fresh number for the next tap.
     */
    override fun onLinearPointAdded(poi: POI, updatedLinearList: List<POI>) {
        commandsStack.addAndExecute(
            POIPointAddedCommand(_mission as PointsMission, (_mission as PointsMission).pointsOfInterests, updatedLinearList, this)
        )
        updateUndoButton()
        updateTapMarkViews()
        selectNewPoi(poi)

        createdPOIs++
    }

    override fun onLinearPointRemoved(poi: POI, updatedLinearList: List<POI>) {
        commandsStack.addAndExecute(
            POIPointRemovedCommand(_mission as PointsMission, (_mission as PointsMission).pointsOfInterests, updatedLinearList, this)
        )
        updateUndoButton()
        updateTapMarkViews()
    }

    /**
     * Saving needs at least one POI and a non-blank name; a drone connection is not required.
     */
    override val isMissionReadyToSave: Boolean
        get() {
            if ((_mission as PointsMission).pointsOfInterests.size >= 1 && (_mission as PointsMission).name.isNotBlank()) {
                return true
            }
            return false
        }

    /**
     * The shared button reads "lets_fly_button" when flying is possible and falls back to the save
     * text otherwise; postValue lets this run from any thread.
     */
    override fun updateButtons() {
        super.updateButtons()
        if (isMissionReadyToFly) {
            saveOrFlyButtonText.postValue(translate("lets_fly_button"))
        } else {
            saveOrFlyButtonText.postValue(translate("save_mission"))
        }
        if ((_mission as PointsMission).pointsOfInterests.isNotEmpty()) {
            settingsScreenStateObservables.showWaitingForYourFirstPoint.postValue(false)
        } else {
            settingsScreenStateObservables.showWaitingForYourFirstPoint.postValue(true)
        }
    }

    /**
     * A new mission takes the current time in milliseconds as its id and, if given, the pattern's
     * drone height; the name dialog opens only when no name exists yet.
     */
    override fun loadNewMission(patternConfig: PatternConfig?) {
        _mission.missionId = System.currentTimeMillis()
        patternConfig?.droneHeight?.let {
            _mission.capturingHeightMeters = it.toFloat()
        }
        missionLiveData.postValue(_mission)
        _mission.addOnPropertyChangedCallback(missionNamePropertyListener)
        if (_mission.name.isNullOrBlank()) {
            showNameDialogEvent.postValue(Any())
        }

        // Layers stay hidden until onMissionSettingsNextButtonClick shows them on the points
        // screen.
        layersState.showLayersButton.postValue(false)
    }

    /**
     * The panel switches to the points screen at once, before the repository call inside
     * viewModelScope returns the mission.
     */
    override fun loadMission(missionId: Long, duplicate: Boolean) {
        showTapToMarkLayout.postValue(false)
        showPointsTapToStartLayout.postValue(false)
        downloadCSVFromatVisibility.postValue(false)
        showHideSettingsFragment.postValue(true)
        downloadCSVFromatVisibility.postValue(false)
        showPointsTapToStartLayout.postValue(false)

        settingsScreenStateObservables.setNewState(PointsScreen)

        viewModelScope.launch {
            val loadedMission = DefaultDataRepository.getInstance().getMissionById(missionId)

            // A result that is not a PointsMission is ignored and the current mission stays in
            // place.
            if (loadedMission is PointsMission) {
                Timber.d("loadMission(missionId: $missionId), mission: \n$loadedMission")
                _mission = loadedMission
                Timber.d("creating new mission")
                // The copy is the mission being edited: its progress fields are reset so it starts
                // like an unflown plan, and a duplicate gets a new time-based id so saving creates
                // a separate mission.
                val originalMission = PointsMission(loadedMission)
                originalMission.missionId = if (duplicate) System.currentTimeMillis() else originalMission.missionId
                originalMission.accomplishment = 0
                originalMission.picturesTaken = ArrayList()
                originalMission.startTime = 0
                originalMission.endTime = 0
                originalMission.pathPointIndex = 0
                originalMission.picturesToTake = loadedMission.picturesToTake
                originalMission.isMissionCompleted = false
                type.postValue(loadedMission.cameraTypes)
                _mission = originalMission

                // A connected drone overrides the model stored with the mission.
                connectedDroneModel?.let {
                    _mission.droneModel = it
                }

                missionLoadedFromDisk = true
                missionLiveData.postValue(_mission)

                showTapToMarkLayout.postValue(false)

                if (_mission.name.isNullOrBlank()) {
                    showNameDialogEvent.postValue(Any())
                } else {
                    closeKeyboardEvent.postValue(Any())
                }

                // The counter is advanced by the loaded count, so with 4 loaded points new names
                // continue at "Point 5".
                if (originalMission.pointsOfInterests.isNotEmpty()) {
                    selectNewPoi(originalMission.pointsOfInterests[0])
                    createdPOIs += originalMission.pointsOfInterests.size
                }
            }
        }
    }

    /**
     * Flying needs everything saving needs plus a connected drone.
     */
    override val isMissionReadyToFly: Boolean
        get() {
            return isMissionReadyToSave && drone.isConnected
        }

    override fun onTrashButtonClick() {
    }

    /**
     * Back is enabled when the index is above 0 and Next when it is below the last index; with 3
     * points, index 2 gives Back true and Next false. A POI not in the list clears the selection.
     */
    override fun onLinearPointSelected(poi: POI) {
        val count = (_mission as PointsMission).pointsOfInterests.count()
        val index = (_mission as PointsMission).pointsOfInterests.indexOf(poi)
        if (index != -1) {
            selectedPointLiveData.postValue(poi)
            settingsScreenStateObservables.pointsBackButtonEnabled.postValue(index - 1 >= 0)
            settingsScreenStateObservables.pointsNextButtonEnabled.postValue(index + 1 <= count - 1)
        } else {
            settingsScreenStateObservables.pointsBackButtonEnabled.postValue(false)
            settingsScreenStateObservables.pointsNextButtonEnabled.postValue(false)
            selectedPointLiveData.postValue(null)
        }
    }

    /**
     * Only the drone model is set here; the route and image work runs in calculateMission2.
     */
    override fun calculateMission() {
        setDroneModelToMission()
    }

    /**
     * Runs on Dispatchers.Default and reports through postValue; updateButtons at the end runs
     * right after the launch and does not wait for the results.
     */
    fun calculateMission2() {
        viewModelScope.launch(Dispatchers.Default) {
            val gson = Gson()
            val mission = _mission as PointsMission
            val r = mission.pointsOfInterests.map { it.radius }
            Timber.d(r.toString())
            // The mission stores the connected model even when it is null; the default DroneSpecs
            // entry is used only for the image calculation below.
            var droneModel = connectedDroneModel
            mission.droneModel = droneModel
            if (droneModel == null) {
                droneModel = DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES
            }

            if (optimizeRouteState) {
                showCalculatesRouteMessage.postValue(true)
                // More than 9 POIs use tspNearestNeighbor, and 2 to 9 use findShortestRoutePOI;
                // for example 10 POIs take the first path and 9 the second. A null result leaves
                // the previous optimal route, and one or zero POIs are used as they are.
                if (mission.pointsOfInterests.size > 1) {
                    if (mission.pointsOfInterests.size > 9) {
                        val shortestRoute = tspNearestNeighbor(mission.pointsOfInterests)
                        Timber.d("shortest route is :%s", shortestRoute.map { it.name })
                        mission.optimalRoutePointsOfInterests = shortestRoute
                    } else {
                        val shortestRoute = findShortestRoutePOI(mission.pointsOfInterests)
                        if (shortestRoute != null) {
                            Timber.d("shortest route is :%s", shortestRoute.points.map { it.name })
                            mission.optimalRoutePointsOfInterests = shortestRoute.points
                        }
                    }
                } else {
                    mission.optimalRoutePointsOfInterests = mission.pointsOfInterests
                }

                showCalculatesRouteMessage.postValue(false)
            } else {
                mission.optimalRoutePointsOfInterests = mission.pointsOfInterests
            }

            // Each POI with a positive radius gets a fresh calculatedPath from its point, radius,
            // height truncated to an Int and the drone model; a radius of 0 or less skips it.
            with(mission.optimalRoutePointsOfInterests) {
                forEach {
                    if(it.radius <= 0) return@forEach
                    val calculateObj = PointOfInterestsAreaAlgorithm()
                    it.calculatedPath = calculateObj.calculatePOIImages(it.point, it.radius, mission.capturingHeightMeters.toInt(), droneModel).toMutableList()
                }

                // Capture points are flattened in route order: a POI with a non-empty path adds
                // each path center, and any other POI adds its own point. A route of A with radius
                // 0 and B with 4 images gives 5 points, shown as summaryImagesCount "5".
                val covering = map {
                    if(it.calculatedPath?.isNotEmpty() == true)
                        it.calculatedPath!!.map {
                        path -> path.center
                        }
                    else listOf(it.point)
                }.flatten()

                mission.missionPoints = covering
            }

            // The picture count is recomputed only after the route and missionPoints have been
            // replaced.
            _mission.picturesToTake = _mission.calculatePictureToTakeCount()
            redrawMap.postValue(_mission as PointsMission)
            // The duration is shown as HHMM text followed by " min".
            summaryDuration.postValue(
                TimeUtils.secondsToFormatHHMM(mission.missionTimeSeconds)
                    + " " + "min"
            )
            summaryPointsCount.postValue(mission.pointsOfInterests.size.toString())
            summaryImagesCount.postValue(mission.missionPoints.size.toString())
        }
        updateButtons()
    }

    /**
     * The current POI is found by coordinates, so two POIs at the same spot resolve to the first.
     * With 3 points at index 0, point 1 is selected and both buttons stay enabled.
     */
    fun onSelectedPointNextButtonClick() {
        val point = selectedPointLiveData.value ?: return
        val index = (_mission as PointsMission).pointsOfInterests.indexOfFirst { it.point == point.point }
        val count = (_mission as PointsMission).pointsOfInterests.count()
        if (index != -1 && (index + 1) <= (count - 1)) {
            val newPoint = (_mission as PointsMission).pointsOfInterests[index + 1]
            selectedPointLiveData.postValue(newPoint)
            settingsScreenStateObservables.pointsBackButtonEnabled.postValue(index+1 - 1 >= 0)
            settingsScreenStateObservables.pointsNextButtonEnabled.postValue(index+1 + 1 <= count - 1)
        }
    }

    /**
     * Mirrors the Next button: the index is found by coordinates and the buttons are recomputed
     * for the index one lower.
     */
    fun onSelectedPointBackButtonClick() {
        val point = selectedPointLiveData.value ?: return
        val index = (_mission as PointsMission).pointsOfInterests.indexOfFirst { it.point == point.point }

        if (index != -1 && (index - 1) >= 0) {
            val count = (_mission as PointsMission).pointsOfInterests.count()
            val newPoint = (_mission as PointsMission).pointsOfInterests[index - 1]
            selectedPointLiveData.postValue(newPoint)
            settingsScreenStateObservables.pointsBackButtonEnabled.postValue(index-1 - 1 >= 0)
            settingsScreenStateObservables.pointsNextButtonEnabled.postValue(index-1 + 1 <= count - 1)
            selectedPointLiveData.postValue(newPoint)
        }
    }

    /**
     * Closes the start hints and opens the panel on mission settings with the height prompt.
     */
    fun onTapToStartClick() {
        downloadCSVFromatVisibility.postValue(false)
        showPointsTapToStartLayout.postValue(false)
        showHideSettingsFragment.postValue(true)
        settingsScreenStateObservables.setNewState(MissionSettingsScreen)
        settingsScreenStateObservables.showSetTheMissionHeightMessage.postValue(true)
    }

    fun onCloseCSVButtonClick() {
        downloadCSVFromatVisibility.postValue(false)
    }

    /**
     * Only the first pass hides the height prompt and, if no POI exists yet, shows the first-point
     * hints; every pass moves to the points screen and shows the layers button.
     */
    fun onMissionSettingsNextButtonClick() {
        if (!isMissionDroneHeightSet) {
            isMissionDroneHeightSet = true
            settingsScreenStateObservables.showSetTheMissionHeightMessage.postValue(false)
            if ((_mission as PointsMission).pointsOfInterests.isEmpty()) {
                settingsScreenStateObservables.showTapOnTheMapToMarkFirstPoint.postValue(true)
                settingsScreenStateObservables.showWaitingForYourFirstPoint.postValue(true)
            }
        }

        settingsScreenStateObservables.setNewState(PointsScreen)
        layersState.showLayersButton.postValue(true)
    }

    fun onBackToMissionSettingsButtonClick() {
        settingsScreenStateObservables.setNewState(MissionSettingsScreen)
    }

    /**
     * The summary opens only for a savable mission, and route calculation starts with it.
     */
    fun onPointsScreenNextButtonClick() {
        if (isMissionReadyToSave || isMissionReadyToFly) {
            settingsScreenStateObservables.setNewState(SummaryScreen)
            calculateMission2()
        }
    }

    /**
     * Flying takes precedence whenever the drone is connected; otherwise the mission is saved if
     * it qualifies.
     */
    fun onSaveOrFlyButtonClick() {
        if (isMissionReadyToFly) {
            onLetsFlyClick()
        } else if (isMissionReadyToSave) {
            onSaveMissionClick()
        }
    }

    fun onBackToMissionPointsScreenClick() {
        settingsScreenStateObservables.setNewState(PointsScreen)
    }

    /**
     * Looking up by id renames the mission's own POI object even when the selected value is a
     * separate instance.
     */
    fun onSelectedPOINameChanged(newName: String) {
        val currentSelectedPOI = selectedPointLiveData.value ?: return
        val poi = (_mission as PointsMission).pointsOfInterests.firstOrNull { it.id == currentSelectedPOI.id }
        if (poi != null) {
            poi.name = newName
            updatePOINameEvent.postValue(poi)
            selectedPointLiveData.postValue(poi)
        }
    }

    /**
     * Speed steps with height: 2–10 m gives 15 kph, 11–20 gives 20, 21–50 gives 25, 51–120 gives
     * 30, and any other height keeps the old speed.
     */
    fun onDroneHeightChange(missionDroneHeight: Int) {
        _mission.capturingHeightMeters = missionDroneHeight.toFloat()

        if (missionDroneHeight in 2..10) {
            _mission.speedKph = 15.0
        } else if (missionDroneHeight in 11..20) {
            _mission.speedKph = 20.0
        } else if (missionDroneHeight in 21..50) {
            _mission.speedKph = 25.0
        } else if (missionDroneHeight in 51..120) {
            _mission.speedKph = 30.0
        }

        // Radii are clamped to the height's range while a radius of 0 is left alone; at 15 m the
        // range is 25..70, so 80 becomes 70, 10 becomes 25 and 0 stays 0.
        val r = rangeAccordingToHeight(missionDroneHeight)
        for ( point in (_mission as PointsMission).pointsOfInterests) {
            if (point.radius > r.last) {
                point.radius = r.last
                updatePOIRadiusEvent.postValue(point)
            } else if (point.radius < r.first && point.radius != 0) {
                point.radius = r.first
                updatePOIRadiusEvent.postValue(point)
            }
        }
        
        removeRouteIfExist()
    }

    /**
     * The radius is written to the mission's POI found by id, and any calculated route is dropped
     * because it no longer matches.
     */
    fun onCurrentPointChangeRadius(radius: Int) {
        val currentSelectedPOI = selectedPointLiveData.value ?: return
        val firstOrNull = (_mission as PointsMission).pointsOfInterests.firstOrNull { it.id == currentSelectedPOI.id }

        if (firstOrNull != null) {
            firstOrNull.radius = radius
            updatePOIRadiusEvent.postValue(firstOrNull)
            removeRouteIfExist()
        }
    }

    /**
     * A route is cleared only when both the optimal route and the mission points are non-empty;
     * resetting calculatedPath makes calculateMission2 rebuild every path.
     */
    fun removeRouteIfExist() {
        val mission = _mission as PointsMission
        if (mission.optimalRoutePointsOfInterests.isNotEmpty()  && mission.missionPoints.isNotEmpty()) {
            mission.optimalRoutePointsOfInterests = ArrayList<POI>()
            mission.missionPoints = ArrayList<MyLatLng>()
            mission.pointsOfInterests.forEach { it.calculatedPath = null }
            removeRouteOnMap.postValue(mission)
        }
    }

    /**
     * 0–5 m maps to 5..20, 6–10 to 5..40, 11–20 to 25..70, 21–50 to 55..100, and every other
     * height, including negatives and above 50, to 5..20.
     */
    fun rangeAccordingToHeight(missionDroneHeight: Int): IntRange {
        return when (missionDroneHeight) {
            in 0..5 -> IntRange(5, 20)
            in 6..10 -> IntRange(5, 40)
            in 11..20 -> IntRange(25, 70)
            in 21..50 -> IntRange(55, 100)
            else -> IntRange(5, 20)
        }
    }

    fun getCurrentSelectedPOI() = selectedPointLiveData.value

    /**
     * Names of all other POIs; the selected one is excluded by name, so POIs that share its name
     * are excluded too.
     */
    fun getPOINames(): List<String> {
        return (_mission as PointsMission).pointsOfInterests
            .map { it.name }
            .filter { it != selectedPointLiveData.value?.name }
    }

    /**
     * Ids count up from the current time in milliseconds, so they are unique within the batch; the
     * list is replaced directly rather than through commandsStack.
     */
    fun loadCsvPoints(csvPoints: List<CsvPoi>) {
        if (csvPoints.isEmpty()) return

        var idIterator: Long = System.currentTimeMillis()

        val pointsToLoad = csvPoints.map {
            POI(idIterator++, it.name, MyLatLng(it.lat, it.lon), it.size)
        }
        (_mission as PointsMission).pointsOfInterests = pointsToLoad
        redrawMap.postValue(_mission)
        selectNewPoi(pointsToLoad[0])
        onTapToStartClick()
        settingsScreenStateObservables.showWaitingForYourFirstPoint.postValue(false)
        this.createdPOIs += csvPoints.size
    }

    /**
     * Names come from the counter, which advances per point; with createdPOIs at 1, three points
     * become Point 1 to Point 3 and the counter ends at 4.
     */
    fun loadKMLPoints(kmlPoints: List<MyLatLng>) {
        if (kmlPoints.isEmpty()) return

        var idIterator: Long = System.currentTimeMillis()

        val pointsToLoad = kmlPoints.map {
            POI(idIterator++, "Point ${createdPOIs++}", it, 0)
        }
        (_mission as PointsMission).pointsOfInterests = pointsToLoad
        redrawMap.postValue(_mission)
        selectNewPoi(pointsToLoad[0])
        settingsScreenStateObservables.showWaitingForYourFirstPoint.postValue(false)
        onTapToStartClick()
    }

    /**
     * Does nothing when the POI is not in the mission's list.
     */
    internal fun selectNewPoi(poi: POI) {
        val pois = (_mission as PointsMission).pointsOfInterests
        val newPoiIndex = pois.indexOf(poi)
        if (pois.isNotEmpty() && newPoiIndex != -1) {
            selectedPointLiveData.postValue(poi)
            settingsScreenStateObservables.pointsBackButtonEnabled.postValue(newPoiIndex - 1 >= 0)
            settingsScreenStateObservables.pointsNextButtonEnabled.postValue(newPoiIndex + 1 <= pois.size - 1)
        }
    }

    /**
     * When the selected POI's id no longer exists, the first POI is selected; with an empty list
     * the old selection is kept.
     */
    fun pointsOfInterestsListUpdated() {
        if (selectedPointLiveData.value == null) return
        val pois = (_mission as PointsMission).pointsOfInterests
        val newSelectedPoi = pois.firstOrNull { it.id == selectedPointLiveData.value!!.id }
        if (newSelectedPoi == null && pois.isNotEmpty()) {
            selectNewPoi(pois.first())
        }
    }

    /**
     * Acts only on the selected POI; the last remaining point clears the selection, otherwise the
     * previous point is preferred, then the next. The list itself is not changed here; removal
     * goes out through removePOIFromMapEvent.
     */
    fun deleteCurrentPoi(poi: POI) {
        if (poi != selectedPointLiveData.value) return
        val pois = (_mission as PointsMission).pointsOfInterests
        val idx = pois.indexOf(poi)
        if (pois.isEmpty() || idx == -1) return

        if (pois.size == 1) {
            settingsScreenStateObservables.pointsBackButtonEnabled.postValue(false)
            settingsScreenStateObservables.pointsNextButtonEnabled.postValue(false)
            settingsScreenStateObservables.showWaitingForYourFirstPoint.postValue(true)
            selectedPointLiveData.postValue(null)
            removePOIFromMapEvent.postValue(poi)
            return
        }

        // Go to previous point
        if ((idx-1) >= 0) {
            val newSelectedPOI = pois[idx-1]
            selectNewPoi(newSelectedPOI)
            settingsScreenStateObservables.pointsBackButtonEnabled.postValue((idx-1) > 0)
            settingsScreenStateObservables.pointsNextButtonEnabled.postValue((idx-1) + 1 < pois.size - 1)

            removePOIFromMapEvent.postValue(poi)
            return
        }

        // Go to the next point
        if ((idx+1) <= pois.size - 1) {
            val newSelectedPOI = pois[idx+1]
            selectNewPoi(newSelectedPOI)
            settingsScreenStateObservables.pointsBackButtonEnabled.postValue(idx > 0)
            settingsScreenStateObservables.pointsNextButtonEnabled.postValue((idx+1) + 1 < pois.size - 1)
        }

        removePOIFromMapEvent.postValue(poi)
    }

    /**
     * With at least one POI, all start hints are hidden and the panel opens if closed; with none,
     * only the waiting hint is shown.
     */
    fun updateTapMarkViews() {
        val pointsOfInterest = (_mission as PointsMission).pointsOfInterests
        val size = pointsOfInterest.size

        if (size > 0) {
            showPointsTapToStartLayout.postValue(false)
            downloadCSVFromatVisibility.postValue(false)
            settingsScreenStateObservables.showWaitingForYourFirstPoint.postValue(false)
            settingsScreenStateObservables.showTapOnTheMapToMarkFirstPoint.postValue(false)
            if (showHideSettingsFragment.value == false) showHideSettingsFragment.postValue(true)

        } else {
            settingsScreenStateObservables.showWaitingForYourFirstPoint.postValue(true)
        }

    }

    /**
     * Uses the counter directly; callers advance it after a point is created.
     */
    override fun createNewPointName(): String = "Point $createdPOIs"
    /**
     * No covered-area text is shown for a points mission.
     */
    override val coveredAreaBarText: String?
        get() = null
}
