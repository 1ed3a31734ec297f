/*
 * Plans a scouting flight over a drawn polygon. Edits to density, speed, flight time, height or
 * route angle update the shared mission and restart a background route calculation, whose results
 * return to the screen through live events. calculateMission cancels and waits for the previous
 * run, checks the polygon and takeoff distance, and runs MissionAlgorithm2 on a buffered copy of
 * the polygon. It then stores the route and picture count on the mission and posts it for drawing.
 * The angle is chosen by two flags: calculateByTime (first run and each flight-time change) and
 * superOptimization (optimize click), which sweeps every whole angle from 0 to 180; optimizeAngle
 * is observed from construction until onCleared, and its turn from false to true starts that
 * sweep.
 */
package com.lanvatro.sky.ui.planmission.scouting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.lanvatro.sky.algorithms.MissionAlgorithm2
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.exceptions.MissionTimeIsTooShortException
import com.lanvatro.sky.data.exceptions.PolygonIntersectionNotAllowedException
import com.lanvatro.sky.data.exceptions.TakeoffPointIsTooFar
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.ScoutingMission
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.base.PolygonBasedMissionPlanViewModel
import com.lanvatro.sky.utils.MapUtils
import com.lanvatro.sky.utils.MathUtils
import com.lanvatro.sky.utils.PolygonBufferUtil
import com.lanvatro.sky.utils.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.ceil
import kotlin.time.Duration.Companion.seconds

class ScoutingMissionViewModel : PolygonBasedMissionPlanViewModel() {
    override var _mission: Mission = ScoutingMission()

    /**
     * Read inside calculateMission: when true and calculateByTime is false, that run sweeps every
     * angle instead of doing one calculation. It is reset to false before the sweep starts, so
     * only one run does it.
     */
    var superOptimization = false

    val optimizedAngle: SingleLiveEvent<Result<Int>> = SingleLiveEvent()
    /**
     * The last value the observer saw, starting true like optimizeAngle; it lets
     * setOptimizeAngleState tell a change from false to true apart from a repeat.
     */
    private var optimizeAngleState = true

    val refreshMissionData: SingleLiveEvent<Mission> = SingleLiveEvent()

    private val optimizeAngleObserver: Observer<Boolean> = Observer { state ->
        setOptimizeAngleState(state)
    }

    /**
     * Only a false-to-true turn starts a sweep. Example: dragging the angle makes
     * onRouteAngleChange set optimizeAngle false, and this stores false; a later optimize click
     * posts true, this sees false then true, sets superOptimization and recalculates. Setting true
     * while already true does nothing here.
     */
    private fun setOptimizeAngleState(value: Boolean) {
        if (!optimizeAngleState && value) {
            superOptimization = true
            calculateMission()
        }
        optimizeAngleState = value
    }

    /**
     * Registered with observeForever so it fires without a lifecycle owner; onCleared removes it
     * again.
     */
    var optimizeAngle: MutableLiveData<Boolean> = MutableLiveData<Boolean>(true).apply {
        observeForever(optimizeAngleObserver)
    }

    /**
     * The latest launched calculation; each new call reads it first so it can cancel it and wait
     * for it.
     */
    private var calculateJob: Job? = null
    /**
     * Starts true, so the first calculation sizes the route from flight time. It is cleared after
     * that branch runs and set again by onMissionTimeChange.
     */
    private var calculateByTime = true

    val warningMessageLiveEvent = SingleLiveEvent<String>()

    /**
     * Runs once per ViewModel: after 10 seconds it polls the connection once a second, and the
     * loop ends if viewModelScope is cancelled. The warning is posted at most once, and only for
     * the one drone model.
     */
    init {
        viewModelScope.launch {
            delay(10.seconds)

            // Wait until the drone is connected
            while (isActive && !drone.isConnected) {
                delay(1000)
            }

            if (drone.droneModel == DroneSpecs.DJI_MINI_3_PRO) {
                warningMessageLiveEvent.postValue(translate("not_recommended_pattern_with_mini3"))
            }
        }
    }

    override fun checkIfCameraHasMultispectral() {
        Timber.d("checkIfCameraHasMultispectral() scouting")
    }

    override fun onCleared() {
        super.onCleared()
        optimizeAngle.removeObserver(optimizeAngleObserver)
    }

    override fun onMapLoad() {
        // call the super first
        super.onMapLoad()

        calculateMission()
        updateButtons()

        // The polygon is re-sent to the map only when it is ready.
        if (isMissionHasReadyPolygon())
            onLoadPolygonLiveEvent.postValue(_mission.polygon)
    }

    /**
     * Each call replaces calculateJob. The new coroutine on Dispatchers.Default cancels the
     * previous run and waits for it before reading the mission. The early return for a missing
     * polygon posts nothing, not even the map redraw.
     */
    override fun calculateMission() {
        val previousJob = calculateJob
        calculateJob = viewModelScope.launch(Dispatchers.Default) {
            previousJob?.cancelAndJoin()
            val startTime = System.currentTimeMillis()

            Timber.d("start calculation....")

            if (!isMissionHasReadyPolygon()) {
                Timber.e("calculateMission() return while no ready polygon")
                return@launch
            }

            // A missing or invalid drone location falls back to the first polygon vertex. The
            // check above guarantees the polygon has points.
            var nearestPoint = drone.droneLocation ?: _mission.polygon.points[0]
            if (!nearestPoint.isValid())
                nearestPoint = _mission.polygon.points[0]

            setDroneModelToMission()

            Timber.d("calculate: polygon= ${_mission.polygon}")
            Timber.d("calculate: nearestPoint= $nearestPoint")
            Timber.d("calculate: speedMeterPerSecond= ${(_mission as ScoutingMission).speedMeterPerSecond}")
            Timber.d("calculate: flightTimeMinutes= ${_mission.flightTimeMinutes}")

            var errorMessage: String? = null
            try {
                // Both checks report a problem by throwing; the catch below turns the known
                // exception types into translated messages.
                checkPolygonIntersection(_mission.polygon)
                checkTakeoffPointDistance(_mission.polygon, nearestPoint)
                Timber.d("calculate")
                val missionAlgorithm = MissionAlgorithm2()

                val polygonBufferUtil = PolygonBufferUtil()

                // The route is planned on the points returned by makeBuffer2 with -5.0, not on the
                // points the user drew.
                val polygonWithBufferedPoints =
                    polygonBufferUtil.makeBuffer2(MyPolygon(_mission.polygon.points), -5.0)

                missionAlgorithm.load(nearestPoint, polygonWithBufferedPoints.points)

                // set lines count depend on density
                missionAlgorithm.lines = densityToLines((_mission as ScoutingMission).density)

                if (calculateByTime) {
                    // Worked example: 5.278 m/s over 10 minutes gives (5.278 - 0.278) * 600 =
                    // 3000, the length in meters passed to startCalculate2.
                    val speedMeterPerSecond = (_mission as ScoutingMission).speedMeterPerSecond - 0.278
                    val time = ((_mission as ScoutingMission).flightTimeMinutes * 60).toDouble()
                    Timber.d("speed=$speedMeterPerSecond")
                    Timber.d("time=$time")

                    // lines starts at 15 and is read back after startCalculate2 to become the
                    // mission density. The angle comes from the mission and is not optimized in
                    // this branch.
                    missionAlgorithm.lines = 15
                    missionAlgorithm.angle = (_mission as ScoutingMission).routeAngle

                    missionAlgorithm.startCalculate2(speedMeterPerSecond * time)

                    // If lines is still 15, linesToDensity gives ceil(7.5 - 1) = 7.
                    val density = linesToDensity(missionAlgorithm.lines)

                    (_mission as ScoutingMission).density = density
                    Timber.d("density=$density")
                    Timber.d("lines=${missionAlgorithm.lines}")

                    // Later calculations then use density until the flight time changes again.
                    calculateByTime = false
                } else {
                    if (superOptimization) {
                        // Loading also makes onOptimizeRouteAngleClick ignore clicks until Success
                        // or Error is posted.
                        optimizedAngle.postValue(Result.Loading)

                        superOptimization = false

                        val originalScoutingMission = _mission as ScoutingMission
                        // Each candidate's route and distance are put on this copy, so
                        // missionTimeSeconds can be read per angle without changing the real
                        // mission.
                        val tempScoutingMission = ScoutingMission(originalScoutingMission)

                        val resultList = ArrayList<ScoutingAlgorithmResult>()

                        // 181 runs, for angles 0 through 180 inclusive, all using the
                        // density-based lines set above.
                        for (i in 0..180) {
                            missionAlgorithm.angle = i
                            missionAlgorithm.startCalculate()

                            tempScoutingMission.missionPoints = missionAlgorithm.lastKnownRoute.route
                            tempScoutingMission.totalRouteDistance = missionAlgorithm.lastKnownRoute.distance

                            val tmpRoute = missionAlgorithm.lastKnownRoute.route
                            val tmpDistance = missionAlgorithm.lastKnownRoute.distance
                            val tmpTime = tempScoutingMission.missionTimeSeconds

                            val scoutingAlgorithmResult = ScoutingAlgorithmResult(i, tmpRoute, tmpDistance, tmpTime)

                            resultList.add(scoutingAlgorithmResult)
                        }

                        // Zero-distance routes are dropped and the rest are sorted by ascending
                        // mission time. The whole sorted list is kept; only the first ten are
                        // logged.
                        val top10list = resultList.filter {
                            it.distance != 0.0
                        }.sortedBy {
                            it.time
                        }

                        top10list.take(10).forEach {
                            Timber.d("total best 10, $it")
                        }

                        // If all 181 angles gave zero distance, !! throws here, and the catch
                        // posts Result.Error with no translated message.
                        val top1 = top10list.firstOrNull()!!

                        missionAlgorithm.angle = top1.angle

                        (_mission as ScoutingMission).routeAngle = top1.angle

                        // Runs again at the winning angle so that lastKnownRoute holds that route
                        // when it is stored below, not the route for 180.
                        missionAlgorithm.startCalculate()

                        optimizedAngle.postValue(Result.Success(top1.angle))
                    }
                    // not super optimization
                    else {
                        // set lines count depend on density
                        missionAlgorithm.lines = densityToLines((_mission as ScoutingMission).density)

                        // With optimization on, the algorithm picks the angle itself, and the
                        // result is copied back to the mission and reported to the UI.
                        if (optimizeAngle.value == true) {
                            missionAlgorithm.optimizeAngle = true

                            missionAlgorithm.startCalculate()

                            (_mission as ScoutingMission).routeAngle = missionAlgorithm.angle

                            // notify the UI
                            optimizedAngle.postValue(Result.Success(missionAlgorithm.angle))
                        }
                        // not optimize angle
                        else {
                            missionAlgorithm.optimizeAngle = false
                            // With optimization off, the route uses the angle stored on the
                            // mission, such as one set by onRouteAngleChange or loaded from disk.
                            missionAlgorithm.angle = (_mission as ScoutingMission).routeAngle

                            missionAlgorithm.startCalculate()
                        }
                    }
                }

                // A run cancelled by a newer call leaves here, so it stores no route and posts no
                // redraw.
                if (!isActive) {
                    Timber.d("calculate: canceled")
                    return@launch
                }

                (_mission as ScoutingMission).missionPoints = missionAlgorithm.lastKnownRoute.route
                // The picture count depends on the route just stored, so it is recomputed after
                // it.
                _mission.picturesToTake = _mission.calculatePictureToTakeCount()

                val totalTime = System.currentTimeMillis() - startTime
                Timber.d("${(_mission as ScoutingMission).routeAngle}°: total time is: $totalTime milliseconds. ${_mission.missionTimeSeconds}")

                refreshCoveredAreaBarText()

                Timber.d("calculate: missionAlgorithm.lastKnownRoute.route=${missionAlgorithm.lastKnownRoute.route}")

                refreshMissionData.postValue(_mission)
            } catch (exception: Exception) {
                Timber.e("error calculate= ${exception.message}")
                Timber.e(exception)
                // With no route points, isMissionReadyToFly stays false until a later calculation
                // succeeds.
                _mission.missionPoints = listOf()
                // An angle search that was running ends with this error.
                optimizedAngle.postValue(Result.Error(exception))

                // Any other exception leaves errorMessage null, so only the log records it.
                errorMessage = when (exception) {
                    is TakeoffPointIsTooFar -> {
                        translate("takeoff_to_far")
                    }

                    is MissionTimeIsTooShortException -> {
                        translate("flight_time_to_short")
                    }

                    is PolygonIntersectionNotAllowedException -> {
                        translate("polygon_intersection_not_allowed")
                    }

                    else -> {
                        null
                    }
                }
            }

            errorMessage?.let {
                Timber.d(it)
                this@ScoutingMissionViewModel.errorMessage.postValue(it)
            }

            // Reached after both success and the catch, so the map redraws with the new route or
            // the emptied one.
            drawMapLiveEvent.postValue(_mission as ScoutingMission)
        }
    }

    /**
     * 1 - 4
     * 2 - 6
     * 3 - 8
     * 4 - 10
     * 5 - 12
     * 6 - 14
     * 7 - 16
     * 8 - 18
     * 9 - 20
     */
    private fun densityToLines(density: Int): Int {
        // Worked example: density 3 gives (3 + 1) * 2 = 8 lines.
        return (density + 1) * 2
    }

    /**
     * 1 - 4
     * 2 - 6
     * 3 - 8
     * 4 - 10
     * 5 - 12
     * 6 - 14
     * 7 - 16
     * 8 - 18
     * 9 - 20
     */
    private fun linesToDensity(lines: Int): Int {
        // Inverse of densityToLines for even counts: 8 lines give ceil(4 - 1) = 3. Odd counts
        // round up: 15 gives 7, and densityToLines(7) is 16, not 15.
        return ceil((lines * 0.5) - 1).toInt()
    }

    /**
     * The lookup runs in viewModelScope. A result that is not a ScoutingMission is ignored, and
     * the current mission stays.
     */
    override fun loadMission(missionId: Long, duplicate: Boolean) {
        viewModelScope.launch {
            val loadedMission = DefaultDataRepository.getInstance().getMissionById(missionId)

            if (loadedMission is ScoutingMission) {
                Timber.d("loadMission(missionId: $missionId), mission: \n$loadedMission")
                _mission = loadedMission

                Timber.d("creating new mission")
                val originalMission = loadedMission

                // The copy becomes the edited mission with its progress cleared. It keeps the
                // stored id unless duplicate is true; then the current time in milliseconds
                // becomes a new id.
                val tempMission = ScoutingMission(loadedMission)
                tempMission.missionId = if (duplicate) System.currentTimeMillis() else tempMission.missionId
                tempMission.accomplishment = 0
                tempMission.picturesTaken = arrayListOf()
                tempMission.startTime = 0
                tempMission.endTime = 0
                tempMission.pathPointIndex = 0
                tempMission.picturesToTake = originalMission.picturesToTake
                tempMission.isMissionCompleted = false

                type.postValue(originalMission.cameraTypes)
                // Loaded missions keep their saved angle: posting false makes later calculations
                // use routeAngle. It cannot start a sweep, because the observer only reacts to a
                // turn to true.
                optimizeAngle.postValue(false)
                optimizedAngle.postValue(Result.Success(tempMission.routeAngle))

                _mission = tempMission

                missionLoadedFromDisk = true

                missionLiveData.postValue(_mission)

                zoomMapToPolygon.postValue(_mission.polygon)
                showTapToMarkLayout.postValue(false)

                // A nameless mission opens the name dialog; otherwise the keyboard is closed.
                if (_mission.name.isNullOrBlank())
                    showNameDialogEvent.postValue(Any())
                else
                    closeKeyboardEvent.postValue(Any())
            }
        }
    }

    override fun loadNewMission(patternConfig: PatternConfig?) {
        _mission.missionId = System.currentTimeMillis()

        // set the drone height from the pattern config if it has one
        patternConfig?.droneHeight?.let {
            _mission.capturingHeightMeters = it.toFloat()
        }

        missionLiveData.postValue(_mission)

        _mission.addOnPropertyChangedCallback(missionNamePropertyListener)

        // open mission name dialog while mission name is empty
        if (_mission.name.isNullOrBlank()) {
            showNameDialogEvent.postValue(Any())
        }
    }

    override val isMissionReadyToFly: Boolean
        get() {
            // Requires a name, a calculated route and polygon points.
            return _mission is ScoutingMission
                    && _mission.name.isNotBlank()
                    && (_mission as ScoutingMission).missionPoints.isNotEmpty()
                    && _mission.polygon.points.isNotEmpty()
        }

    fun onShootingIntervalSeekerChange(shootingInterval: Int) {
        (_mission as ScoutingMission).photoShootTimeInterval = shootingInterval
    }

    fun onDroneHeightChange(droneHeight: Int) {
        _mission.capturingHeightMeters = droneHeight.toFloat()
    }

    /**
     * Sets calculateByTime, so the next calculation derives lines and density from speed and time.
     * The work is posted to viewModelScope instead of running inside this call.
     */
    fun onMissionTimeChange(time: Int) {
        Timber.d("onMissionTimeChange($time)")

        viewModelScope.launch {
            Timber.d("onMissionTimeChange will run")
            _mission.flightTimeMinutes = time.toDouble()
            calculateByTime = true
            calculateMission()
            updateButtons()
        }
    }

    /**
     * Each of these handlers changes one mission value and restarts the calculation, cancelling
     * any run still going.
     */
    fun onDensityChange(density: Int) {
        Timber.d("onDensityChange($density)")

        (_mission as ScoutingMission).density = density
        calculateMission()
        updateButtons()
    }

    fun onDroneSpeedChange(speed: Int) {
        Timber.d("onDroneSpeedChange($speed)")

        _mission.speedKph = speed.toDouble()
        calculateMission()
        updateButtons()
    }

    fun onRouteAngleChange(routeAngle: Int) {
        Timber.d("onDroneHeightChange($routeAngle)")

        (_mission as ScoutingMission).routeAngle = routeAngle
        // A manual angle turns optimization off, at once (main thread) so the calculation below
        // routes at it. A later optimize click then goes through the observer and runs the sweep.
        optimizeAngle.value = false
        calculateMission()
        refreshCoveredAreaBarText()
    }

    fun onOptimizeRouteAngleClick() {
        Timber.d("onOptimizeRouteAngleClick()")

        // Clicks are ignored while a sweep is running.
        if (optimizedAngle.value is Result.Loading) {
            Timber.d("onOptimizeRouteAngleClick(), return while calculating")
            return
        }

        // Set before either path so that the next calculation sweeps. If optimizeAngle is already
        // true, the observer would see no change, so the calculation starts directly. Otherwise,
        // posting true lets the observer start it.
        superOptimization = true

        if (optimizeAngle.value == true) {
            calculateMission()
        } else {
            optimizeAngle.postValue(true)
        }
    }

    /**
     * Returns null without polygon points. Otherwise the area is measured in square meters and
     * converted to the stored unit; for example, 25,000 m² shows as 25 dunam.
     */
    override val coveredAreaBarText: String?
        get() {
            if (_mission.polygon.points.isEmpty()) {
                return null
            }

            var area = MapUtils.calculatePolygonAreaInSquareMeter(_mission.polygon)
            var areaUnitText = translate("dunam") // Default to dunam

            when (AppSharedPrefs.instance.areaUnit) {
                AreaUnit.DUNAM -> {
                    areaUnitText = translate("dunam")
                    area /= 1000
                }

                AreaUnit.ACRE -> {
                    areaUnitText = translate("acre")
                    area = MathUtils.convertSquareMetersToAcres(area)
                }

                AreaUnit.HECTARE -> {
                    areaUnitText = translate("hectare")
                    area = MathUtils.convertSquareMetersToHectares(area)
                }

                AreaUnit.MOU -> {
                    areaUnitText = translate("mou")
                    area *= MathUtils.ONE_SQUARE_METER_TO_MOU
                }

                else -> {}
            }

            // Reading this text also refreshes picturesToTake on the mission.
            _mission.picturesToTake = (_mission as ScoutingMission).calculatePictureToTakeCount()

            return translate(
                "scouting_plan_covered_area_2",
                _mission.picturesToTake,
                area,
                areaUnitText,
                TimeUtils.secondsToFormatHHMM((_mission as ScoutingMission).missionTimeSeconds)
            )
        }
}
