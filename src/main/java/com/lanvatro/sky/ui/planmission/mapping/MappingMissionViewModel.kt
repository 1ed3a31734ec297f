/*
 * Plans a polygon mapping flight: it turns the mission's polygon, drone model, camera type, height
 * and overlaps into a route, a flight speed and a covered-area summary, and hands the results to
 * the UI through LiveData. Most user edits run the same sequence, usually calculateSpeed, then
 * calculateMission, then updateButtons and refreshCoveredAreaBarText. calculateMission does the
 * geometry on a background coroutine, and each new call cancels the previous one. Route-angle
 * handling is shared between optimizeAngle, whose observer reacts when it switches from false to
 * true, superOptimization, which requests a one-off search over all angles, and optimizedAngle,
 * which reports the outcome.
 */
package com.lanvatro.sky.ui.planmission.mapping

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.lanvatro.sky.algorithms.MappingAlgorithm2
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.exceptions.MissionTimeIsTooShortException
import com.lanvatro.sky.data.exceptions.PolygonIntersectionNotAllowedException
import com.lanvatro.sky.data.exceptions.TakeoffPointIsTooFar
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.prefs.AppSharedPrefs
import com.lanvatro.sky.data.prefs.AreaUnit
import com.lanvatro.sky.data.result.Result
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.drone_control.drone.DroneCameraType
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.logging.SkyNonFatalException
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.ui.planmission.base.PolygonBasedMissionPlanViewModel
import com.lanvatro.sky.utils.ImageAreaUtils
import com.lanvatro.sky.utils.MapUtils
import com.lanvatro.sky.utils.MathUtils
import com.lanvatro.sky.utils.PolygonBufferUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

class MappingMissionViewModel : PolygonBasedMissionPlanViewModel() {

    /**
     * Starts as a blank mapping mission; loadMission and loadNewMission replace or fill it before
     * any calculation makes sense.
     */
    override var _mission: Mission = MappingMission()

    /**
     * Cast view of _mission; it throws if _mission ever holds another Mission subtype, and every
     * assignment in this class stores a MappingMission.
     */
    val mappingMission: MappingMission
        get() {
            return _mission as MappingMission
        }

    /**
     * Holds the connected drone's specs, or null after a disconnect, so the UI can show which
     * model the plan uses.
     */
    val droneConnectedModelLivaData = MutableLiveData<DroneSpecs?>(null)

    /**
     * One-shot request read by the next calculateMission run, which clears it once it starts the
     * angle search.
     */
    var superOptimization = false
    /**
     * Last value seen from optimizeAngle, kept so the observer can detect a false-to-true switch.
     */
    private var optimizeAngleState = true

    private val optimizeAngleObserver = Observer<Boolean> {
        setOptimizeAngleState(it)
    }

    /**
     * Only a switch from off to on starts the full angle search, so repeating true or turning the
     * option off never recalculates here.
     */
    private fun setOptimizeAngleState(value: Boolean) {
        if (!optimizeAngleState && value) {
            superOptimization = true
            calculateMission()
        }
        optimizeAngleState = value
    }

    /**
     * Assigned once in init below and observed for the whole life of this ViewModel; onCleared
     * removes the observer.
     */
    lateinit var optimizeAngle: MutableLiveData<Boolean>
    /**
     * Carries Loading while the angle search runs, then Success with the chosen angle or Error
     * with the failure.
     */
    val optimizedAngle = SingleLiveEvent<Result<Int>>()

    val orsom5ali = MutableLiveData<MyPolygon>()

    init {
        // observeForever delivers the current true at once; optimizeAngleState is already true, so
        // no search is started at construction.
        optimizeAngle = MutableLiveData<Boolean>(true).apply {
            observeForever(optimizeAngleObserver)
        }
    }


    override fun init() {
        super.init()
        // Shows a drone that was already connected before this screen opened.
        drone.droneModel?.let {
            droneConnectedModelLivaData.postValue(it)
        }
    }

    /**
     * The camera type can change the focal length that both speed and route depend on, so both are
     * recomputed.
     */
    override fun onCameraRgbOrNdviChange(cameraTypes: CameraTypes) {
        super.onCameraRgbOrNdviChange(cameraTypes)
        calculateSpeed()
        calculateMission()
        refreshCoveredAreaBarText()
    }

    override fun onCleared() {
        super.onCleared()
        optimizeAngle.removeObserver(optimizeAngleObserver)
    }

    override fun onMapLoad() {
        super.onMapLoad()

        calculateMission()
        updateButtons()

        // Restores an existing outline on the freshly loaded map.
        if (isMissionHasReadyPolygon()) {
            onLoadPolygonLiveEvent.postValue(_mission.polygon)
        }
    }


    /**
     * Handle of the running calculation, kept so the next call can cancel it.
     */
    private var calculateJob: Job? = null

    override fun calculateMission() {
        // Cancelling is cooperative: the old run stops only at the isActive check below, so it
        // cannot store its route over a newer one.
        calculateJob?.cancel()
        calculateJob = viewModelScope.launch(Dispatchers.Default) {

            val start = System.currentTimeMillis()

            Timber.d("start calculation....")

            // Early returns here and below post nothing, so the map keeps whatever was drawn last.
            if (!isMissionHasReadyPolygon()) {
                Timber.e("calculateMission() return while no ready polygon")
                return@launch
            }

            val droneCameraType = drone.cameraModule?.droneCameraType ?: DroneCameraType.UNKNOWN
            Timber.d("droneCameraType=${droneCameraType}")

            val droneModel = mappingMission.droneModel ?: return@launch

            val droneLocation = drone.droneLocation
            // Without a drone fix, or with an invalid one, the first polygon vertex stands in as
            // the start for the takeoff-distance check and routing.
            val nearestPoint = if (droneLocation?.isValid == true) {
                droneLocation
            } else {
                _mission.polygon.points[0]
            }

            Timber.d("calculate: polygon= ${_mission.polygon}")
            Timber.d("calculate: nearestPoint= $nearestPoint")
            Timber.d("calculate: speedMeterPerSecond= ${mappingMission.speedMeterPerSecond}")
            Timber.d("calculate: flightTimeMinutes= ${_mission.flightTimeMinutes}")
            Timber.d("calculate: _mission= ${_mission}")

            var warning: String? = null

            try {
                // These checks throw the specific exceptions that the catch block turns into
                // translated warnings.
                checkPolygonIntersection(_mission.polygon)

                checkTakeoffPointDistance(_mission.polygon, nearestPoint)

                Timber.d("calculate")

                val missionAlgorithm = MappingAlgorithm2(
                    sideImageOverlap = mappingMission.sideImageOverlap,
                    optimizeAngle = optimizeAngle.value ?: false
                )

                val polygonBufferUtil = PolygonBufferUtil()
                // The route is planned inside an inset copy of the outline (buffer -10.0), then
                // vertices closer together than 1.0 are merged to drop tiny edges.
                val offsetVerticesCurr =
                    polygonBufferUtil.makeBuffer2(MyPolygon(_mission.polygon.points), -10.0).points
                val offsetVertices = missionAlgorithm.removeShortSegments(
                    offsetVerticesCurr,
                    1.0
                )

                // check intersection
                var tmpPolygon = MyPolygon(offsetVertices)
                val hasIntersection = tmpPolygon.hasIntersections()
                // A self-intersecting inset cannot be routed, so the original polygon is used
                // instead and the case is only logged.
                if (hasIntersection) {
                    Timber.e(SkyNonFatalException("new polygon has intersection"))
                    tmpPolygon = _mission.polygon
                }

                missionAlgorithm.load(nearestPoint, tmpPolygon.points)

                // With an M3M camera and the RGB_AND_NDVI type, a fixed 25.0 replaces the model's
                // equivalent focal length; calculateSpeed uses the same rule, so speed and line
                // spacing stay consistent.
                val equivalentFocalLength =
                    if (droneCameraType == DroneCameraType.M3M && _mission.cameraTypes == CameraTypes.RGB_AND_NDVI) {
                        25.0
                    } else droneModel.equivalentFocalLength
                val imageArea = ImageAreaUtils.calculateAreaOfImage(
                    imageRatio = droneModel.imageRatio,
                    equivalentFocalLength = equivalentFocalLength,
                    altitude = _mission.capturingHeightMeters
                )
                // The image footprint width at the capture height is what the algorithm gets for
                // spacing between mapping lines.
                missionAlgorithm.setImageWidth(ImageAreaUtils.imageWidthFromArea(
                    imageRatio = droneModel.imageRatio,
                    area = imageArea
                ))

                // Brute-force search: internal angle optimization is switched off and every whole
                // angle is routed in turn, keeping the fastest.
                if (superOptimization) {
                    missionAlgorithm.optimizeAngle = false
                    // Cleared before searching so later calculations take the normal branch unless
                    // a new search is requested.
                    superOptimization = false
                    optimizedAngle.postValue(Result.Loading)
                    // Each candidate is timed on this copy, so the real mission is not touched
                    // until the winner is known.
                    val temp = MappingMission(mappingMission)

                    val resultList = arrayListOf<MappingAlgorithmResult>()

                    var angle = 0
                    // Runs for angles 0 through 180 inclusive, 181 routes in all.
                    while (true) {
                        missionAlgorithm.angle = angle
                        val routeDistance = missionAlgorithm.calculateRoute()
                        temp.missionPoints = routeDistance.route
                        temp.totalRouteDistance = routeDistance.distance
                        temp.mappingLines = missionAlgorithm.mappingLines

                        resultList.add(
                            MappingAlgorithmResult(
                                angle = angle,
                                route = routeDistance.route,
                                distance = routeDistance.distance,
                                mappingLines = missionAlgorithm.mappingLines,
                                time = temp.missionTimeSeconds
                            )
                        )
                        angle++

                        if (angle > 180) break
                    }
                    // Routes of zero distance are discarded; sortedBy is stable, so when times tie
                    // the lowest angle wins, e.g. 30 and 120 both at 400 s picks 30. If every
                    // route is empty, the !! throws and the catch reports Result.Error.
                    val filter = resultList.filter { it.distance != 0.0 }
                    val f = filter.sortedBy { it.time }.firstOrNull()!!
                    missionAlgorithm.angle = f.angle
                    // Routes again at the winner so lastKnownRoute and mappingLines describe the
                    // chosen angle and not the last one tried, which is 180.
                    missionAlgorithm.calculateRoute()
                    mappingMission.routeAngle = missionAlgorithm.angle
                    optimizedAngle.postValue(Result.Success(missionAlgorithm.angle))
                } else {
                    // normal flow
                    missionAlgorithm.angle = mappingMission.routeAngle
                    missionAlgorithm.calculateRoute()

                    if (optimizeAngle.value == true) {
                        mappingMission.routeAngle = missionAlgorithm.angle
                        optimizedAngle.postValue(Result.Success(missionAlgorithm.angle))
                    }
                }

                val end = System.currentTimeMillis()

                Timber.d("total time is: ${end - start} milliseconds.")

                // A run cancelled by a newer call stops here, before it writes route, distance or
                // lines into the mission.
                if (!isActive) {
                    Timber.d("calculate: canceled")
                    return@launch
                }

                mappingMission.missionPoints = missionAlgorithm.lastKnownRoute.route
                mappingMission.totalRouteDistance = missionAlgorithm.lastKnownRoute.distance
                mappingMission.mappingLines = missionAlgorithm.mappingLines

                // The picture count depends on the new route, so it is updated only after the
                // route is stored.
                _mission.picturesToTake = _mission.calculatePictureToTakeCount()
                setDroneModelToMission()

                refreshCoveredAreaBarText()

                Timber.d("calculate: missionAlgorithm.lastKnownRoute.route=${missionAlgorithm.lastKnownRoute.route}")

            } catch (e: Exception) {
                Timber.e("error calculate= ${e.message}")
                Timber.e(e)

                // The old route is cleared so a failed plan is drawn empty and isMissionReadyToFly
                // turns false.
                _mission.missionPoints = listOf()
                // An angle search that was running ends with this error.
                optimizedAngle.postValue(Result.Error(e))
                // Only these three failures produce a user message; any other exception clears the
                // route silently apart from logging.
                warning =
                    if (e is TakeoffPointIsTooFar) {
                        translate("takeoff_to_far")
                    } else if (e is MissionTimeIsTooShortException) {
                        translate("flight_time_to_short")
                    } else if (e is PolygonIntersectionNotAllowedException) {
                        translate("polygon_intersection_not_allowed")
                    } else {
                        null
                    }
            }

            if (warning != null) {
                Timber.d(warning)
                errorMessage.postValue(warning)
            }

            // Posted after both success and failure, so the map always matches the route stored in
            // the mission.
            drawMapLiveEvent.postValue(_mission as MappingMission)
        }
    }

    override fun loadMission(missionId: Long, duplicate: Boolean) {
        // Posts only; if the stored mission is not a mapping mission, nothing is changed or
        // posted.
        viewModelScope.launch {
            val mission = DefaultDataRepository.getInstance().getMissionById(missionId)
            if (mission is MappingMission) {
                Timber.d("loadMission(missionId: $missionId), mission: \n$mission")

                _mission = mission

                // Missions planned above 100 m get a different pattern config (droneHeight 130,
                // minHeight 2) so the height control can show their value.
                if (mission.capturingHeightMeters > 100 ) {
                    patternConfigLiveData.postValue(PatternConfig(
                        droneHeight = 130,
                        minHeight = 2
                    ))
                }

                // work on a copy of the loaded mission
                Timber.d("creating new mission")
                // Editing works on a copy whose progress fields are reset; duplicate gets a new
                // time-based id, otherwise the stored id is kept so saving replaces the original.
                val newMission = MappingMission(mission).apply {
                    this@apply.missionId = if (duplicate) {
                        System.currentTimeMillis()
                    } else {
                        this@apply.missionId
                    }
                    accomplishment = 0
                    picturesTaken = arrayListOf()
                    startTime = 0
                    endTime = 0
                    pathPointIndex = 0
                    picturesToTake = mission.picturesToTake
                    isMissionCompleted = false
                }
                type.postValue(mission.cameraTypes)
                // Optimization is switched off so the stored route angle is kept; posting false
                // never reaches the false-to-true branch, so no search starts.
                optimizeAngle.postValue(false)
                optimizedAngle.postValue(Result.Success(newMission.routeAngle))

                _mission = newMission

                // A connected drone overrides the model saved with the mission, and speed is
                // recomputed for it.
                connectedDroneModel?.let {
                    mappingMission.droneModel = it
                    calculateSpeed()
                }

                missionLoadedFromDisk = true
                missionLiveData.postValue(_mission)
                zoomMapToPolygon.postValue(_mission.polygon)

                showTapToMarkLayout.postValue(false)

                if (_mission.name.isNullOrBlank()) {
                    showNameDialogEvent.postValue(Any())
                } else {
                    closeKeyboardEvent.postValue(Any())
                }
            }
        }
    }




    override val isMissionReadyToFly: Boolean
        get() {
            val mission = _mission
            // Ready only with a name, a computed route and an outline; a failed calculation
            // empties the route and so blocks flying.
            return if (mission is MappingMission) {
                mission.name.isNotBlank() && mission.missionPoints.isNotEmpty() && mission.polygon.points.isNotEmpty()
            } else {
                false
            }
        }

    override fun loadNewMission(patternConfig: PatternConfig?) {
        // A time-based id is what separates this plan from stored missions.
        _mission.missionId = System.currentTimeMillis()
        if (patternConfig != null) {
            // Height comes from the pattern's droneHeight, else its minHeight, else the current
            // value stays.
            _mission.capturingHeightMeters =
                patternConfig.droneHeight?.toFloat()
                    ?: patternConfig.minHeight?.toFloat()
                            ?: _mission.capturingHeightMeters
        }
        connectedDroneModel?.let {
            mappingMission.droneModel = it
            calculateSpeed()
        }

        missionLiveData.postValue(_mission)
        // Listens to name changes on the new mission object; loadMission does not register this
        // listener on the copy it creates.
        _mission.addOnPropertyChangedCallback(missionNamePropertyListener)

        if (_mission.name.isNullOrBlank()) {
            showNameDialogEvent.postValue(Any())
        }
    }

    fun onDroneHeightChange(droneHeight: Int) {
        Timber.d("onDroneHeightChange($droneHeight)")
        _mission.capturingHeightMeters = droneHeight.toFloat()
        calculateSpeed()
        calculateMission()
        updateButtons()
        refreshCoveredAreaBarText()
    }

    /**
     * Route angle from the UI, in whole degrees as used by the angle search.
     */
    fun onRouteAngleChange(routeAngle: Int) {
        Timber.d("onDroneHeightChange($routeAngle)")
        mappingMission.routeAngle = routeAngle
        // A manually chosen angle turns angle optimization off, at once (this runs on the main
        // thread), so the calculation below already routes at this angle.
        optimizeAngle.value = false
        calculateSpeed()
        calculateMission()
        updateButtons()
        refreshCoveredAreaBarText()
    }

    fun onOptimizeRouteAngleClick() {
        Timber.d("onOptimizeRouteAngleClick()")
        // A second tap while the 181-angle search is running is ignored.
        if (optimizedAngle.value is Result.Loading) {
            Timber.d("onOptimizeRouteAngleClick(), return while calculating")
            return
        }
        superOptimization = true
        // If optimization is already on, the search starts directly; otherwise posting true
        // reaches the observer, whose false-to-true check calls calculateMission.
        if (optimizeAngle.value == true) {
            calculateMission()
        } else {
            optimizeAngle.postValue(true)
        }
    }

    fun onUserSelectDrone(droneModel: DroneSpecs) {
        mappingMission.droneModel = droneModel
        calculateSpeed()
        calculateMission()
        updateButtons()
        refreshCoveredAreaBarText()
    }

    /**
     * Connecting a drone replaces the mission's model with the connected one and redoes every
     * dependent calculation.
     */
    override fun onDroneConnectionChanged(isConnected: Boolean) {
        super.onDroneConnectionChanged(isConnected)

        val droneModel = drone.droneModel
        if (isConnected && droneModel != null) {
            mappingMission.droneModel = droneModel
            droneConnectedModelLivaData.postValue(droneModel)
            calculateSpeed()
            calculateMission()
            updateButtons()
            refreshCoveredAreaBarText()
        } else {
            droneConnectedModelLivaData.postValue(null)
        }


    }

    /**
     * Speed is chosen so the drone covers the non-overlapping part of one image per shot interval;
     * e.g. front overlap 0.8, image height 50 and interval 2 s give (1 - 0.8) * 50 / 2 = 5 m/s.
     */
    fun calculateSpeed() {
        val droneCameraType = drone.cameraModule?.droneCameraType ?: DroneCameraType.UNKNOWN
        // Without a drone model, the current speed is left unchanged.
        val droneModel = mappingMission.droneModel ?: return
        val equivalentFocalLength =
            if (droneCameraType == DroneCameraType.M3M && _mission.cameraTypes == CameraTypes.RGB_AND_NDVI) {
                25.0
            } else droneModel.equivalentFocalLength
        val area = ImageAreaUtils.calculateAreaOfImage(
            imageRatio = droneModel.imageRatio,
            equivalentFocalLength = equivalentFocalLength,
            altitude = _mission.capturingHeightMeters
        )
        val imageHeight =
            ImageAreaUtils.imageHeightFromArea(imageRatio = droneModel.imageRatio, area = area)
        val frontImageOverlap = mappingMission.frontImageOverlap
        val intervalInSeconds = mappingMission.photoShootTimeInterval
        val speedMps: Double = (1 - frontImageOverlap) * imageHeight / intervalInSeconds
        val speedKph = MathUtils.convertSpeedFromMpsToKph(speedMps)
        // Speeds below 0.2 kph are raised to 0.2, so a tiny or zero result never becomes the
        // mission speed.
        _mission.speedKph = if (speedKph > 0.2) speedKph else 0.2

        Timber.d(
            """
            calculateSpeed()
            speed=${MathUtils.convertSpeedFromMpsToKph(speedMps)} kph
            speed=$speedMps mps
            imageHeight=$imageHeight meter
            imageArea=$area m^2
            imageHeight/speedMps=${imageHeight / speedMps} seconds
            intervalInSeconds = $intervalInSeconds seconds
        """.trimIndent()
        )
    }

    override val coveredAreaBarText: String
        get() {
            // An empty outline gives an empty bar instead of a zero area.
            if (_mission.polygon.points.isEmpty()) return ""

            val areaM2: Double = MapUtils.calculatePolygonAreaInSquareMeter(_mission.polygon)

            // Pairs a translated unit name with the area converted from square meters into that
            // unit.
            val units = when (AppSharedPrefs.instance.areaUnit) {
                AreaUnit.DUNAM -> {
                    translate("dunam") to areaM2 / 1000
                }
                AreaUnit.ACRE -> {
                    translate("acre") to MathUtils.convertSquareMetersToAcres(areaM2)
                }
                AreaUnit.HECTARE -> {
                    translate("hectare") to MathUtils.convertSquareMetersToHectares(areaM2)
                }
                AreaUnit.MOU -> {
                    translate("mou") to areaM2 * MathUtils.ONE_SQUARE_METER_TO_MOU
                }
                else -> {
                    translate("dunam") to areaM2
                }
            }

            val picturesToTake = mappingMission.calculatePictureToTakeCount()
            val timeS = mappingMission.missionTimeSeconds
            val timeText: String
            // Times of 1 to 59 s are shown in seconds and everything else in minutes; e.g. 59 s
            // stays 59 sec, 150 s becomes 150 / 60 min, and 0 s falls into the minutes branch.
            val time = if (timeS in 1..59) {
                timeText = translate("sec")
                mappingMission.missionTimeSeconds
            } else {
                timeText = translate("min")
                mappingMission.missionTimeSeconds / 60
            }

            // The picture count is computed fresh here and not read from picturesToTake, so it
            // follows the current route even before a calculation stores it.
            return translate(
                "mapping_plan_covered_area",
                picturesToTake,
                units.second,
                units.first,
                time,
                timeText,
            )
        }

    /**
     * The UI sends a percent, e.g. 70 becomes 0.7; side overlap changes line spacing, so the route
     * is recalculated.
     */
    fun onSideOverlapChange(overlap: Int) {
        mappingMission.sideImageOverlap = overlap / 100.0
        Timber.d("onSideOverlapChange(overlap=$overlap), ${mappingMission.sideImageOverlap}")
        calculateMission()
    }

    /**
     * Front overlap only affects shot spacing along a line, so speed and the summary are refreshed
     * but the route is not recalculated.
     */
    fun onFrontOverlapChange(overlap: Int) {
        mappingMission.frontImageOverlap = overlap / 100.0
        Timber.d("onFrontOverlapChange(overlap=$overlap), ${mappingMission.frontImageOverlap}")

        calculateSpeed()

        refreshCoveredAreaBarText()
    }


}
