/*
 * Plans a squares-pattern mission over a user-drawn polygon, keeping the working mission in
 * _mission as a SquaresMission. Map load and sample-area edits recompute the route and grid on a
 * background coroutine, and the results and errors reach the screen through live events from the
 * base class. A mission loaded from the repository is copied with its progress reset. A new
 * mission takes its id from the clock and its square size and height from an optional pattern
 * config. The covered-area text combines polygon area in the chosen unit, grid point count and
 * mission time.
 */
package com.lanvatro.sky.ui.planmission.squares

import androidx.lifecycle.viewModelScope
import com.lanvatro.sky.algorithms.SquaresAlgorithm
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.exceptions.MissionTimeIsTooShortException
import com.lanvatro.sky.data.exceptions.PolygonIntersectionNotAllowedException
import com.lanvatro.sky.data.exceptions.TakeoffPointIsTooFar
import com.lanvatro.sky.data.model.missions.CameraSettings
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.base.PolygonBasedMissionPlanViewModel
import com.lanvatro.sky.utils.MapUtils
import com.lanvatro.sky.utils.MathUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class SquaresMissionViewModel : PolygonBasedMissionPlanViewModel() {
    /**
     * Holds the latest calculation so a new request can cancel the one still running, and only the
     * newest result is stored.
     */
    private var calculateJob: Job? = null
    override var _mission: Mission = SquaresMission()
    /**
     * For this mission type the check only logs.
     */
    override fun checkIfCameraHasMultispectral() {
        Timber.d("checkIfCameraHasMultispectral() squares")

    }

    /**
     * Runs the base map setup first, then computes the route and repaints the polygon only when it
     * is ready.
     */
    override fun onMapLoad() {
        super.onMapLoad()

        calculateMission()
        updateButtons()
        if(isMissionHasReadyPolygon()) {
            onLoadPolygonLiveEvent.postValue(_mission.polygon)
        }
    }


    /**
     * Each call cancels the previous job, and the cancellable 50 ms delay means several quick
     * calls, such as slider drags, leave only the last one running to the end.
     */
    override fun calculateMission() {
        if(calculateJob?.isCancelled != true)
            calculateJob?.cancel()
        calculateJob = viewModelScope.launch(Dispatchers.Default)
        {
            delay(50)
            Timber.d("start calculation....")

            if (!isMissionHasReadyPolygon()) {
                //polygon is not legal so return and wait until a legal polygon will be ready
                Timber.e("calculateMission() return while no ready polygon")
                return@launch
            }

            var droneLocation: MyLatLng = drone.droneLocation ?: _mission.polygon.points[0]
            // Without a drone fix, or with an invalid one, the first polygon vertex stands in as
            // the takeoff point for the distance check and the route.
            if (!droneLocation.isValid())
                droneLocation = _mission.polygon.points[0]

            Timber.d("calculate: polygon= ${_mission.polygon}")
            Timber.d("calculate: nearestPoint= $droneLocation")
            Timber.d("calculate: speedMeterPerSecond= ${(_mission as SquaresMission).speedMeterPerSecond}")
            Timber.d("calculate: sampleAreaInMeterSquares= ${(_mission as SquaresMission).sampleAreaInMeterSquares}")
            Timber.d("calculate: flightTimeMinutes= ${_mission.flightTimeMinutes}")

            var errorMessage: String? = null
            try {
                // Both checks run before the algorithm, so an intersecting polygon or a distant
                // takeoff point throws into the catch before any route is built.
                checkPolygonIntersection(_mission.polygon)
                checkTakeoffPointDistance(_mission.polygon, droneLocation)
                Timber.d("calculate")
                // A fresh algorithm is created on each run, so no route or grid state carries over
                // between calculations.
                val missionAlgorithm = SquaresAlgorithm(metersPerPoint = 1.0, squareArea = 10f)
                missionAlgorithm.load(
                    droneLocation,
                    _mission.polygon.points,
                    (_mission as SquaresMission).sampleAreaInMeterSquares
                )

                // If a newer calculateMission cancelled this job while load ran, the results are
                // dropped so an older route cannot overwrite a newer one.
                if (isActive) {
                    (_mission as SquaresMission).missionPoints = missionAlgorithm.lastKnownRoute.route
                    (_mission as SquaresMission).totalRouteDistance = missionAlgorithm.lastKnownRoute.distance
                    (_mission as SquaresMission).gridLines = missionAlgorithm.grid.lines
                    (_mission as SquaresMission).gridPoints = missionAlgorithm.grid.points
                    // The picture count, drone model and bar text are refreshed only after the
                    // route, distance and grid have been stored on the mission.
                    _mission.picturesToTake = _mission.calculatePictureToTakeCount()
                    setDroneModelToMission()
                    refreshCoveredAreaBarText()

                    Timber.d("calculate: missionAlgorithm.lastKnownRoute.route=${missionAlgorithm.lastKnownRoute.route}")
                } else {
                    Timber.d("calculate: canceled")
                    return@launch
                }
            } catch (e: Exception) {
                Timber.e("error calculate= ${e.message}")
                Timber.e(e)
                // Clearing the route on failure makes isMissionReadyToFly return false until a
                // calculation succeeds.
                _mission.missionPoints = emptyList()
                // Only these three exception types become a translated message; any other
                // exception is logged but leaves errorMessage null, so nothing is shown.
                errorMessage = if (e is TakeoffPointIsTooFar)
                    translate("takeoff_to_far")
                else if (e is MissionTimeIsTooShortException) {
                    translate("flight_time_to_short")
                } else if (e is PolygonIntersectionNotAllowedException) {
                    translate("polygon_intersection_not_allowed")
                } else
                    null
            }

            if (errorMessage != null) {
                Timber.d(errorMessage)

                errorMessage.let {
                    this@SquaresMissionViewModel.errorMessage.postValue(errorMessage)
                }
            }

            // Posted after both success and a caught error, for example drawing an empty route
            // after a failure, but not after an early return for a missing polygon or
            // cancellation.
            drawMapLiveEvent.postValue(_mission as SquaresMission)
        }
    }

    /**
     * Ignores ids whose stored mission is not a SquaresMission, and flies a copy so the stored
     * run's progress fields stay untouched.
     */
    override fun loadMission(missionId: Long, duplicate: Boolean) {
        viewModelScope.launch {
            val selectedMission = DefaultDataRepository.getInstance().getMissionById(missionId)

            if (selectedMission !is SquaresMission)
                return@launch
            Timber.d("loadMission(missionId: $missionId), mission: \n$selectedMission")
            this@SquaresMissionViewModel._mission = selectedMission
            Timber.d("creating new mission")
            val fromDbMission = selectedMission
            val newMission =
                SquaresMission(fromDbMission).apply {
                    // A duplicate gets a clock-based id so it is kept apart from its source;
                    // otherwise the copy keeps the stored id.
                    this.missionId = if (duplicate) System.currentTimeMillis() else this.missionId
                    accomplishment = 0
                    picturesTaken = mutableListOf()
                    startTime = 0L
                    endTime = 0L
                    pathPointIndex = 0
                    picturesToTake = fromDbMission.picturesToTake
                    isMissionCompleted = false
                }
            // Camera types come from the stored mission, not the copy.
            type.postValue(selectedMission.cameraTypes)

            this@SquaresMissionViewModel._mission = newMission
            missionLoadedFromDisk = true

            missionLiveData.postValue(this@SquaresMissionViewModel._mission)
            zoomMapToPolygon.postValue(_mission.polygon)
            showTapToMarkLayout.postValue(false)

            // A mission without a name asks for one; otherwise the keyboard is closed.
            if (_mission.name.isNullOrBlank()) {
                showNameDialogEvent.postValue(Any())
            } else {
                //close the keyboard
                closeKeyboardEvent.postValue(Any())
            }
        }
    }

    /**
     * Ready means a SquaresMission with a non-blank name, a non-empty route and a polygon; a
     * failed calculation empties the route, so it reads false then.
     */
    override val isMissionReadyToFly: Boolean
        get() {
            if (_mission !is SquaresMission)
                return false

            val mission: SquaresMission = _mission as SquaresMission

            if (mission.name.isBlank())
                return false

            if (mission.missionPoints.isEmpty())
                return false

            if (mission.polygon.points.isEmpty())
                return false

            return true
        }

    /**
     * The pattern's square size in dunam is multiplied by 1000 into square meters, so 2 dunam
     * becomes 2000 m²; a null config leaves the defaults.
     */
    override fun loadNewMission(patternConfig: PatternConfig?) {
        _mission.missionId = System.currentTimeMillis()

        patternConfig?.squareSizeDunam?.let {
            (_mission as SquaresMission).sampleAreaInMeterSquares = it * 1000
        }

        patternConfig?.droneHeight?.let {
            (_mission as SquaresMission).capturingHeightMeters = it.toFloat()
        }

        missionLiveData.postValue(_mission)
        // The name listener is registered here for new missions only.
        _mission.addOnPropertyChangedCallback(missionNamePropertyListener)
        if (_mission.name.isNullOrBlank()) {
            showNameDialogEvent.postValue(Any())
        }
    }

    /**
     * Recalculation goes through the debounced job, so fast repeated changes compute once.
     */
    fun onSampleAreaChange(sampleAreaInMeterSquares: Double) {
        Timber.d("onSampleAreaChange($sampleAreaInMeterSquares)")
        (_mission as SquaresMission).sampleAreaInMeterSquares = sampleAreaInMeterSquares
        calculateMission()
        updateButtons()
    }

    /**
     * Height also picks a speed tier, so 35 m gives 25 kph; heights outside 2..120, such as 1 or
     * 150, leave the speed unchanged. The route is not recalculated, only the bar text.
     */
    fun onDroneHeightChange(droneHeight: Int) {
        Timber.d("onDroneHeightChange($droneHeight)")
        _mission.capturingHeightMeters = droneHeight.toFloat()

        when (droneHeight) {
            in 2..10 -> {
                _mission.speedKph = 15.0
            }

            in 11..20 -> {
                _mission.speedKph = 20.0
            }

            in 21..50 -> {
                _mission.speedKph = 25.0
            }

            in 51..120 -> {
                _mission.speedKph = 30.0
            }
        }

        refreshCoveredAreaBarText()
    }


    /**
     * Returns null with no polygon, otherwise the area converted from square meters, so 25,000 m²
     * is shown as 25 dunam.
     */
    override val coveredAreaBarText: String?
        get() {
            if (_mission.polygon.points.isEmpty())
                return null

            var coveredArea = MapUtils.calculatePolygonAreaInSquareMeter(_mission.polygon)
            var coveredAreaUnit = translate("dunam")

            when (AppSharedPrefs.instance.areaUnit) {
                AreaUnit.DUNAM -> {
                    coveredAreaUnit = translate("dunam")
                    coveredArea /= 1000
                }

                AreaUnit.ACRE -> {
                    coveredAreaUnit = translate("acre")
                    coveredArea = MathUtils.convertSquareMetersToAcres(coveredArea)
                }

                AreaUnit.HECTARE -> {
                    coveredAreaUnit = translate("hectare")
                    coveredArea = MathUtils.convertSquareMetersToHectares(coveredArea)
                }

                AreaUnit.MOU -> {
                    coveredAreaUnit = translate("mou")
                    coveredArea *= MathUtils.ONE_SQUARE_METER_TO_MOU
                }
            }

            // The photo count is the number of grid points from the last successful calculation.
            val photosCount = (this._mission as SquaresMission).gridPoints.size
            // Times from 1 to 59 seconds are shown in seconds; anything else, including 0, is
            // divided by 60 and shown in minutes.
            val estimatedMissionTime =
                if ((this._mission as SquaresMission).missionTimeSeconds in 1..59) {
                    Pair((this._mission as SquaresMission).missionTimeSeconds, translate("sec"))
                } else {
                    Pair((this._mission as SquaresMission).missionTimeSeconds / 60, translate("min"))
                }

            return translate(
                "squares_plan_covered_area",
                photosCount,
                coveredArea,
                coveredAreaUnit,
                estimatedMissionTime.first,
                estimatedMissionTime.second
            )
        }

    /**
     * Stores the new camera settings without recalculating the route or refreshing the bar text.
     */
    fun onCameraSettingsChange(cameraSettings: CameraSettings) {
        (_mission as SquaresMission).cameraSettings= cameraSettings
    }
}
