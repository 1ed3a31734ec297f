/*
 * Plans a corridor mission. Point edits arrive from the map through the listener callbacks, and
 * each edit becomes a command that is passed to commandsStack.addAndExecute. The flight path is
 * recomputed with CorridorAlgorithm from the mission's corridor width and pathAngle. Results reach
 * the view through the LiveData and SingleLiveEvent fields. Every path change flows
 * calculateMission, then drawMapLiveEvent, then refreshCoveredAreaBarText. The shared state is
 * _mission, which most members cast to LinearMission, and selectedLinearPoint, which drives the
 * delete button.
 */
package com.lanvatro.sky.ui.planmission.linear

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvatro.sky.algorithms.CorridorAlgorithm
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.model.missions.LinearMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.helpers.addAndExecute
import com.lanvatro.sky.maps.LinearPatternMap
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.base.MissionPlanViewModel
import com.lanvatro.sky.utils.MapUtils
import com.lanvatro.sky.utils.TimeUtils
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Receives the map's point select, add, remove and drag callbacks directly, because it implements
 * both LinearPatternMap listener interfaces.
 */
class LinearMissionViewModel : MissionPlanViewModel(), LinearPatternMap.LinearMapListener,
    LinearPatternMap.LinearMapDragListener {

    /**
     * Unit thresholds for the covered-area text. ONE_KILOMETER and ONE_MILE_IN_METERS are whole
     * numbers of meters, so a mile is taken as 1609 m.
     */
    companion object {
        val ONE_KILOMETER = 1000
        const val M_TO_FT = 3.280839895
        val ONE_MILE_IN_METERS = 1609
    }

    /**
     * Set only by the map's select callback. It is cleared on unselect or delete, and whether it
     * is null decides if the delete button shows.
     */
    private var selectedLinearPoint: MyLatLng? = null
    /**
     * Passed to CorridorAlgorithm on each recalculation. It is kept on the view model, not on the
     * mission, so a loaded mission is recomputed with whatever angle this field holds.
     */
    var pathAngle = 30

    val onLoadLinearPointsLiveEvent = MutableLiveData<List<MyLatLng>>()

    /**
     * Starts as an empty LinearMission. The casts below throw if any other Mission type is
     * assigned, so loadMission only swaps in missions that pass an is LinearMission check.
     */
    override var _mission: Mission = LinearMission()

    val onDeleteLinearPointClickEvent = SingleLiveEvent<MyLatLng>()

    val tapTheNextLinearPointVisibility = SingleLiveEvent<Boolean>()
    val tapTheNextLinearPointText = SingleLiveEvent<String>()

    /**
     * Builds the path inside viewModelScope. The picture count is computed only after
     * missionPoints is replaced, so it matches the new path, and the bar text is refreshed after
     * that for the same reason.
     */
    override fun calculateMission() {
        viewModelScope.launch {
            val mission = _mission as LinearMission
            val algo = CorridorAlgorithm(mission.corridorWidthInMeter, pathAngle)
            algo.calculateAlgorithm(mission.linearPointsList)
            mission.missionPoints = algo.path
            mission.outsidePolygon = algo.outsidePolygon
            this@LinearMissionViewModel._mission.picturesToTake =
                this@LinearMissionViewModel._mission.calculatePictureToTakeCount()
            drawMapLiveEvent.postValue(mission)
            refreshCoveredAreaBarText()
            setDroneModelToMission()
        }
    }

    /**
     * Needs a non-blank name, at least two corridor points and at least two computed path points.
     * A non-linear mission yields false here instead of failing a cast.
     */
    override val isMissionReadyToFly: Boolean
        get() {
            _mission.let {
                if (it is LinearMission) {
                    return it.name.isNotBlank() && it.missionPoints.size > 1 && it.linearPointsList.size > 1
                }
            }
            return false
        }

    /**
     * Checks the same three conditions as isMissionReadyToFly, but casts directly, so a
     * non-LinearMission throws here.
     */
    override val isMissionReadyToSave: Boolean
        get() {
            val mission = _mission as LinearMission
            return mission.linearPointsList.size > 1 && mission.missionPoints.size > 1 && mission.name.isNotBlank()
        }

    override fun onTrashButtonClick() {
        onDeletePointClick()
    }

    /**
     * Does nothing when no point is selected. The selection is cleared before the views update, so
     * the delete button is hidden again.
     */
    private fun onDeletePointClick() {
        val point = selectedLinearPoint ?: return
        onDeleteLinearPointClickEvent.postValue(point)
        selectedLinearPoint = null
        updateDeletePointButtonVisibility()
        updateTapMarkViews()
    }

    /**
     * Uses the current time in milliseconds as the new mission's id. Height and corridor width are
     * copied only when the config supplies them. If the name is empty, the name dialog is
     * requested.
     */
    override fun loadNewMission(patternConfig: PatternConfig?) {
        _mission.missionId = System.currentTimeMillis()
        patternConfig?.droneHeight?.let {
            _mission.capturingHeightMeters = it.toFloat()
        }
        patternConfig?.corridorWidth?.let {
            (_mission as LinearMission).corridorWidthInMeter = it.toDouble()
        }
        missionLiveData.postValue(_mission)
        _mission.addOnPropertyChangedCallback(missionNamePropertyListener)
        if (_mission.name.isNullOrBlank()) {
            showNameDialogEvent.postValue(Any())
        }
    }

    /**
     * For a new mission the point list is empty, so updateTapMarkViews hides the next-point hint
     * and posts no text.
     */
    init {
        showTapToMarkPolygon.postValue(false)
        showTapToMarkLinear.postValue(true)
        updateTapMarkViews()
        chooseFieldButtonVisibility.postValue(View.GONE)
    }

    /**
     * Replaces the corridor points in one step without creating a command, so this load does not
     * go on commandsStack.
     */
    fun loadLinearPointsFromKml(pointList: List<MyLatLng>) {
        (_mission as LinearMission).linearPointsList = pointList
        showTapToMarkLayout.postValue(false)
        onLoadLinearPointsLiveEvent.postValue(pointList)
        calculateMission()
        updateButtons()
    }

    /**
     * Copies the stored mission and resets its flight progress: accomplishment, pictures taken,
     * times, path index and completion. The id is kept unless duplicate is true, in which case a
     * fresh time-based id is used. A connected drone's model replaces the stored one.
     */
    override fun loadMission(missionId: Long, duplicate: Boolean) {
        viewModelScope.launch {
            val mission = DefaultDataRepository.getInstance().getMissionById(missionId)
            if (mission is LinearMission) {
                Timber.d("loadMission(missionId: $missionId), mission: \n$mission")
                this@LinearMissionViewModel._mission = mission
                Timber.d("creating new mission")
                val newMission = LinearMission(mission)
                newMission.missionId = if (duplicate) System.currentTimeMillis() else newMission.missionId
                newMission.accomplishment = 0
                newMission.picturesTaken = ArrayList()
                newMission.startTime = 0
                newMission.endTime = 0
                newMission.pathPointIndex = 0
                newMission.picturesToTake = mission.picturesToTake
                newMission.isMissionCompleted = false
                type.postValue(mission.cameraTypes)
                this@LinearMissionViewModel._mission = newMission
                connectedDroneModel?.let { drone ->
                    this@LinearMissionViewModel._mission.droneModel = drone
                }
                missionLoadedFromDisk = true
                missionLiveData.postValue(this@LinearMissionViewModel._mission)
                redrawMap.postValue(this@LinearMissionViewModel._mission)
                showTapToMarkLayout.postValue(false)
                if (this@LinearMissionViewModel._mission.name.isNullOrBlank()) {
                    showNameDialogEvent.postValue(Any())
                } else {
                    closeKeyboardEvent.postValue(Any())
                }
            }
        }
    }

    /**
     * Fewer than two path points gives the empty-plan text. The metric branch is used for any area
     * unit except ACRE. For example, 2500 m shows as 2.5 km. Under ACRE, 1000 m is below 1609 and
     * shows as about 3280.8 ft.
     */
    override val coveredAreaBarText: String
        get() {
            val mission = _mission as LinearMission
            if (mission.missionPoints.size < 2) {
                return translate("empty_linear_plan_covered_area")
            }
            var distance = MapUtils.computeLength(mission.missionPoints)
            val unit: String =
                if (AppSharedPrefs.instance.areaUnit != AreaUnit.ACRE) {
                    if (distance > ONE_KILOMETER) {
                        distance /= ONE_KILOMETER
                        "km"
                    } else "m"
                } else {
                    if (distance > ONE_MILE_IN_METERS) {
                        distance /= ONE_MILE_IN_METERS
                        "mi"
                    } else {
                        distance *= M_TO_FT
                        "ft"
                    }
                }

            val imagesCount = mission.calculatePictureToTakeCount()
            val time = TimeUtils.secondsToFormatHHMM(mission.missionTimeSeconds)

            return translate("linear_plan_covered_area", distance, unit, time, imagesCount)
        }

    /**
     * With no points the next-point hint is hidden and its text is left as it was. One point asks
     * for the next point. Two or more also offer to fly.
     */
    fun updateTapMarkViews() {
        val mission = _mission as LinearMission
        val pointsList = mission.linearPointsList
        if (pointsList.isNotEmpty()) {
            showTapToMarkLayout.postValue(false)
            tapTheNextLinearPointVisibility.postValue(true)
        } else {
            tapTheNextLinearPointVisibility.postValue(false)
        }
        if (mission.linearPointsList.size == 1) {
            tapTheNextLinearPointText.postValue(translate("tap_the_next_linear_point"))
        } else if (mission.linearPointsList.size > 1) {
            tapTheNextLinearPointText.postValue(translate("tap_the_next_linear_point_or_fly"))
        }
    }

    fun updateDeletePointButtonVisibility() {
        showDeletePolygonPointButton.postValue(selectedLinearPoint != null)
    }

    /**
     * Runs the base button update first, then refreshes the hint for the current point count.
     */
    override fun updateButtons() {
        super.updateButtons()
        updateTapMarkViews()
    }

    override fun onLinearPointSelected(point: MyLatLng) {
        selectedLinearPoint = point
        updateDeletePointButtonVisibility()
    }

    override fun onLinearPointUnselected(point: MyLatLng) {
        selectedLinearPoint = null
        updateDeletePointButtonVisibility()
    }

    /**
     * The current list is read before the command runs, so the command receives both the old list
     * and the new list. The same holds for the add and remove callbacks below.
     */
    override fun onLinearPointDragFinished(point: MyLatLng, updatedLinearList: List<MyLatLng>) {
        val mission = _mission as LinearMission
        val oldLinearList = mission.linearPointsList
        val command = LinearPointDraggedCommand(mission, oldLinearList, updatedLinearList, this)
        commandsStack.addAndExecute(command)
        updateUndoButton()
        updateTapMarkViews()
    }

    override fun onLinearPointAdded(point: MyLatLng, updatedLinearList: List<MyLatLng>) {
        val mission = _mission as LinearMission
        val oldLinearList = mission.linearPointsList
        val command = LinearPointAddedCommand(mission, oldLinearList, updatedLinearList, this)
        commandsStack.addAndExecute(command)
        updateUndoButton()
        updateTapMarkViews()
    }

    override fun onLinearPointRemoved(point: MyLatLng, updatedLinearList: List<MyLatLng>) {
        val mission = _mission as LinearMission
        val oldLinearList = mission.linearPointsList
        val command = LinearPointRemovedCommand(mission, oldLinearList, updatedLinearList, this)
        commandsStack.addAndExecute(command)
        updateUndoButton()
        updateTapMarkViews()
    }

    // UI listeners
    fun onDroneHeightChange(height: Int) {
        _mission.capturingHeightMeters = height.toFloat()
        calculateMission()
        specifyDroneSpeed()
    }

    /**
     * Picks a speed from the sampling density and the height, truncated to whole meters. For
     * example, STANDART at 15.7 m becomes 15, which falls in 11..20 and gives 15 kph. Heights
     * outside 2..30 leave the speed unchanged.
     */
    private fun specifyDroneSpeed() {
        val mission = _mission as LinearMission
        val height = mission.capturingHeightMeters.toInt()
        when (mission.imagesSamplingDensity) {
            LinearMission.ImagesSamplingDensity.HIGH -> {
                when (height) {
                    in 2..10 -> mission.setSpeedKph(5.0)
                    in 11..20 -> mission.setSpeedKph(10.0)
                    in 21..30 -> mission.setSpeedKph(15.0)
                }
            }
            LinearMission.ImagesSamplingDensity.STANDART -> {
                when (height) {
                    in 2..10 -> mission.setSpeedKph(10.0)
                    in 11..20 -> mission.setSpeedKph(15.0)
                    in 21..30 -> mission.setSpeedKph(20.0)
                }
            }
            LinearMission.ImagesSamplingDensity.LOW -> {
                when (height) {
                    in 2..10 -> mission.setSpeedKph(15.0)
                    in 11..20 -> mission.setSpeedKph(20.0)
                    in 21..30 -> mission.setSpeedKph(30.0)
                }
            }
        }

        refreshCoveredAreaBarText()
    }

    fun onCorridorWidthChange(widthInMeter: Double) {
        (_mission as LinearMission).corridorWidthInMeter = widthInMeter
        calculateMission()
    }

    /**
     * HIGH and STANDART both shoot every 2 units of time and LOW every 5. The speed is then chosen
     * again for the new density.
     */
    fun onImagesSamplingDensityChange(density: LinearMission.ImagesSamplingDensity) {
        val mission = _mission as LinearMission
        mission.imagesSamplingDensity = density
        when (density) {
            LinearMission.ImagesSamplingDensity.HIGH -> {
                mission.photoShootTimeInterval = 2
            }
            LinearMission.ImagesSamplingDensity.STANDART -> {
                mission.photoShootTimeInterval = 2
            }
            LinearMission.ImagesSamplingDensity.LOW -> {
                mission.photoShootTimeInterval = 5
            }
        }
        specifyDroneSpeed()
    }

    /**
     * Only the view-model field changes. The path is then rebuilt with the new angle.
     */
    fun onAngleChange(angle: Int) {
        pathAngle = angle
        calculateMission()
    }
}
