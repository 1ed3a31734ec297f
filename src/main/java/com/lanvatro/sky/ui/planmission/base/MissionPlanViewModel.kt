/*
 * Base view model for a mission-planning screen. It exposes LiveData and one-shot events for the
 * map, the settings panel, the field picker and the imagery layers, while subclasses supply the
 * mission, its readiness checks and calculateMission. Setup runs in a coroutine shortly after
 * construction: it registers with DroneManager for connection and state updates, then fetches the
 * user's fields and the ids of fields that have layers, holding each result until onMapLoad has
 * been called. Connection changes re-evaluate the settings-panel button, and undo pops
 * RemovableCommand entries from commandsStack. Choosing a field for the polygon snapshots the
 * layer state, and both onNextFieldSelected and onBackPressed restore it.
 */
package com.lanvatro.sky.ui.planmission.base

import android.view.View
import androidx.databinding.Observable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvatro.sky.data.DefaultDataRepository
import com.lanvatro.sky.data.model.events.SavedMissionListUpdatedEvent
import com.lanvatro.sky.data.model.fields.Feature
import com.lanvatro.sky.data.model.fields.FeatureCollection
import com.lanvatro.sky.data.model.layers.Layer
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.network.ApiService
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.drone_control.DroneConnectionListener
import com.lanvatro.sky.drone_control.DroneManager
import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.drone_control.DroneStateUpdatesListener
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.drone_control.drone.Drone
import com.lanvatro.sky.helpers.RemovableCommand
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.helpers.combineWith
import com.lanvatro.sky.mission_execution.MissionManager
import com.lanvatro.sky.mission_execution.data.AircraftState
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.ui.missions_patterns.PatternConfig
import com.lanvatro.sky.utils.PolygonBufferUtil
import com.lanvatro.sky.utils.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * This ViewModel will be extended for planning any mission type.
 * Each Mission type implement some specific functions
 * For example, call calculateMission() when needed to regenerate the flight plan
 */
abstract class MissionPlanViewModel : ViewModel(), DroneConnectionListener, DroneStateUpdatesListener {

    @JvmField
    var errorMessage = SingleLiveEvent<String>()
    @JvmField
    var drawMapLiveEvent = SingleLiveEvent<Mission>()
    val showTapToMarkLayout = MutableLiveData(true)

    val showTapToMarkPolygon = MutableLiveData(true)
    var missionLoadedFromDisk = false

    val showTapToMarkLinear = MutableLiveData(false)
    var selectFieldForPolygon = false
    private var mapLoaded = false

    val patternConfigLiveData = MutableLiveData<PatternConfig>()


    var missionLiveData = MutableLiveData<Mission>()
    /**
     * Supplied by subclasses; saving, flying, undo redraws and the polygon copied from a field all
     * act on this object.
     */
    abstract var _mission: Mission
    val settingsPanelButtonLiveData = MutableLiveData<SettingsPanelButton>()
    val droneConnectionLiveData = MutableLiveData(false)
    val coveredAreaBarTextLiveData = MutableLiveData("")
    /**
     * Visible only while the covered-area text is non-blank, so the initial "" keeps the bar
     * hidden until refreshCoveredAreaBarText posts a value.
     */
    val coveredAreaBarVisibilty: LiveData<Boolean> =
        coveredAreaBarTextLiveData.map { it != null && it.isNotBlank() }

    val onMissionStartPlayingLiveEvent = SingleLiveEvent<Mission>()
    val goToPreCheckLiveEvent = SingleLiveEvent<Mission>()
    val showNameDialogEvent = SingleLiveEvent<Any>()
    val closeKeyboardEvent = SingleLiveEvent<Any>()

    /**
     * Undo stack of applied edits with the newest command at the end, which onUndoButtonClick
     * undoes and removes.
     */
    val commandsStack = ArrayDeque<RemovableCommand>()

    /**
     * The delay suspends the coroutine, so init() runs after the constructor has finished. By then
     * properties declared below this block, such as showRgbMultispectralRadio and fieldGeoJson,
     * are initialized, as is any subclass state read by overrides.
     */
    init {
        viewModelScope.launch {
            delay(50)
            init()
        }
    }

    private var droneLocation: MyLatLng? = null

    /**
     * Recalculates only when no position was stored yet and the map has loaded. Because
     * droneLocation is assigned after the check, later fixes never trigger it, and neither does a
     * first fix that arrives before the map loads.
     */
    private fun setDroneLocation(value: MyLatLng) {
        if (droneLocation == null && mapLoaded) {
            calculateMission()
        }
        droneLocation = value
    }


    /**
     * Read from DroneManager on every access rather than cached.
     */
    protected val drone: Drone
        get() = DroneManager.instance.drone

    /**
     * Any posted connection value, true or false, re-evaluates the settings-panel button.
     */
    private val droneConnectionObserver = Observer<Boolean> {
        updateButtons()
    }

    /**
     * Registers this object with DroneManager; onCleared removes both listeners and the observer
     * added here.
     */
    open fun init() {
        DroneManager.instance.registerDroneConnectionListener(this)
        DroneManager.instance.registerDroneStateUpdatesListener(this)
        val isConnected = isDroneConnected
        droneConnectionLiveData.postValue(isConnected)
        droneConnectionLiveData.observeForever(droneConnectionObserver)
        checkIfCameraHasMultispectral()
        fetchUserFields()
        fetchFieldsHaveLayers()
    }

    /**
     * The radio stays visible only when the camera reports RGB_AND_NDVI among its supported types;
     * with no camera module the list is null and the radio is hidden. It runs again on every
     * connection change.
     */
    open fun checkIfCameraHasMultispectral() {
        Timber.d("checkIfCameraHasMultispectral()")
        viewModelScope.launch {
            val count = drone.cameraModule?.getCameraSupportedTypes()
            showRgbMultispectralRadio.postValue((count != null && count.contains(CameraTypes.RGB_AND_NDVI)))
        }
    }

    fun getOnCameraRGBOrNdviListener(): (CameraTypes) -> Unit {
        return ::onCameraRgbOrNdviChange
    }

    /**
     * The mission and the type LiveData are updated even when disconnected. The camera is switched
     * only while connected, and a failed switch is logged without reverting the mission.
     */
    open fun onCameraRgbOrNdviChange(cameraTypes: CameraTypes) {
        Timber.d("onCameraRgbOrNdviChange($cameraTypes)")
        _mission.cameraTypes = cameraTypes
        type.value = cameraTypes
        if (isDroneConnected)
            viewModelScope.launch {
                try {
                    drone.cameraModule?.selectCameraType(cameraTypes)
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }

    }

    /**
     * Polls mapLoaded every 100 ms so the ids are not published before the map can show them; if
     * the map never loads, the loop ends only when viewModelScope is cancelled. Fetch errors are
     * logged and nothing is posted.
     */
    private fun fetchFieldsHaveLayers() = viewModelScope.launch {
        try {
            val ids = (DefaultDataRepository.getInstance().layersRepository.fetchFieldsHaveLayersIds())
            //waiting for map to load before publish field to map
            while (!mapLoaded) delay(100)
            fieldsHaveLayersIdsLiveData.postValue(ids)
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    /**
     * Same wait-for-map pattern as fetchFieldsHaveLayers, but the fetch runs on Dispatchers.IO.
     */
    private fun fetchUserFields() = viewModelScope.launch(Dispatchers.IO) {
        try {
            val fc = DefaultDataRepository.getInstance().getFieldsGeoJson()
            //waiting for map to load before publish field to map
            while (!mapLoaded) delay(100)
            fieldGeoJson.postValue(fc)
            Timber.d("fields fetched ,count=" + fc.features.size)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }


    /**
     * While a field is being picked to copy its boundaries, back cancels the pick and restores the
     * layer state and layer saved by onChooseFieldButtonClick; otherwise the press is forwarded to
     * the view through onBackPressed.
     */
    fun onBackPressed() {
        if (selectFieldForPolygon) {
            selectFieldForPolygon = false
            layersState.setNewState(lastStateOfLayers)
            currentSelectedLayer.postValue(lastSelectedLayer)

            nextFieldSelectedButtonVisibility.postValue(false)
            selectFieldLiveData.postValue(null)
            resetFieldSelectionEvent.postValue(Any())
        } else onBackPressed.postValue(Any())
    }

    /**
     * Picks one of four buttons from connection and save readiness. Disconnected and ready gives
     * SaveButton, disconnected and not ready gives NoConnectionText, connected and ready gives
     * LetsFlyButton, and connected and not ready gives LetsFlyButtonDisabled.
     */
    open fun updateButtons() {
        Timber.d("updateButtons()")
        if (isDroneConnected.not()) {
            if (isMissionReadyToSave) settingsPanelButtonLiveData.postValue(SettingsPanelButton.SaveButton)
            else settingsPanelButtonLiveData.postValue(SettingsPanelButton.NoConnectionText)

        } else if (isMissionReadyToSave) settingsPanelButtonLiveData.postValue(SettingsPanelButton.LetsFlyButton)
        else settingsPanelButtonLiveData.postValue(SettingsPanelButton.LetsFlyButtonDisabled)
    }


    fun updateUndoButton() {
        Timber.d("updateUndoButton() commandsStack.size=" + commandsStack.size)
        showUndoButton.postValue(!commandsStack.isEmpty())
    }

    /**
     * Undoes the newest command, drops it from the stack, then refreshes the undo button and asks
     * the map to redraw the mission; an empty stack is a no-op.
     */
    fun onUndoButtonClick() {
        if (commandsStack.isEmpty()) return
        val removableCommand = commandsStack.lastOrNull()
        removableCommand?.undo()
        commandsStack.removeLast()
        updateUndoButton()
        redrawMap.postValue(_mission)
    }


    protected val isDroneConnected: Boolean
        get() = drone.isConnected

    val connectedDroneModel: DroneSpecs?
        get() = drone.droneModel


    override fun onCleared() {
        super.onCleared()
        DroneManager.instance.unregisterDroneConnectionListener(this)
        DroneManager.instance.unregisterDroneStateUpdatesListener(this)
        droneConnectionLiveData.removeObserver(droneConnectionObserver)
        _mission.removeOnPropertyChangedCallback(missionNamePropertyListener)
    }

    /**
     * The name is written only if missionLiveData holds a mission, and a blank name leaves the
     * buttons untouched.
     */
    fun setMissionName(missionName: String) {
        missionLiveData.value?.name = missionName
        if (missionName.isNotBlank()) updateButtons()
    }


    override fun onDroneConnectionChanged(isConnected: Boolean) {
        Timber.d("droneConnectionChanged() $isConnected")
        droneConnectionLiveData.postValue(isConnected)
        checkIfCameraHasMultispectral()
    }

    /**
     * Null states and states without a location are ignored; the coordinates are copied into a
     * MyLatLng.
     */
    override fun onDroneStateUpdate(aircraftState: AircraftState?) {
        val loc = aircraftState?.aircraftLocation
        loc?.let {
            onDroneLocationUpdate(MyLatLng(it.latitude, it.longitude))
        }
    }

    open fun onDroneLocationUpdate(droneLocation: MyLatLng) {
        droneLocationUpdate.postValue(droneLocation)
        setDroneLocation(droneLocation)
    }

    fun loadDroneState() {
        droneConnectionLiveData.postValue(isDroneConnected)
    }

    /**
     * Does nothing when no drone model is known; otherwise the serial number is null when the
     * flight controller module is absent.
     */
    fun setDroneModelToMission() {
        val connectedDroneModel = connectedDroneModel
        if (connectedDroneModel != null) {
            _mission.droneModel = connectedDroneModel
            _mission.droneSerialNumber = drone.flightControllerModule?.serialNumber
        }
    }

    abstract fun loadMission(missionId: Long, duplicate: Boolean)

    abstract fun loadNewMission(patternConfig: PatternConfig? = null)


    /**
     * The settings button shows MissionSaved for 2000 ms, then reverts to whatever updateButtons
     * picks for the current state.
     */
    fun onSaveMissionClick() {
        with(DefaultDataRepository.getInstance()) {
            saveMissionPlan(_mission)
            EventBus.getDefault().post(SavedMissionListUpdatedEvent())
            viewModelScope.launch {
                settingsPanelButtonLiveData.postValue(SettingsPanelButton.MissionSaved)
                delay(2000)
                updateButtons()
            }
        }
    }

    /**
     * Saves and broadcasts the mission as onSaveMissionClick does, then resets MissionManager
     * before preparing this mission. The play callback forwards to onMissionStartPlayingLiveEvent,
     * and the view is sent to pre-check. When the mission is not ready to fly, only an error
     * message is posted.
     */
    fun onLetsFlyClick() = if (isMissionReadyToFly) with(DefaultDataRepository.getInstance()) {
        saveMissionPlan(_mission)
        EventBus.getDefault().post(SavedMissionListUpdatedEvent())
        MissionManager.getInstance().reset()
        MissionManager.getInstance().prepareMission(_mission)

        MissionManager.getInstance().addOnPlayCallback { onMissionStartPlayingLiveEvent.postValue(_mission) }

        goToPreCheckLiveEvent.postValue(_mission)
    } else {
        errorMessage.postValue("Complete mission planing!!")
        Timber.e("onLetsFlyClick() button click while mission not ready.")
    }

    fun refreshCoveredAreaBarText() {
        coveredAreaBarTextLiveData.postValue(coveredAreaBarText)
    }

    abstract val coveredAreaBarText: String?

    open fun onMapLoad() {
        // Releases the waiting loops in fetchUserFields and fetchFieldsHaveLayers and allows the
        // first-fix recalculation in setDroneLocation.
        mapLoaded = true
    }


    val showUndoButton = MutableLiveData(false)
    val droneLocationUpdate = MutableLiveData<MyLatLng>()
    @JvmField
    var redrawMap = SingleLiveEvent<Mission>()
    @JvmField
    var removeRouteOnMap = SingleLiveEvent<Mission>()
    val showDeletePolygonPointButton = MutableLiveData(false)

    /**
     * True when either the undo or the delete-point button is visible; a null value counts as
     * hidden.
     */
    val showFakeButton = showUndoButton.combineWith(showDeletePolygonPointButton) { a, b -> a == true || b == true }
    val zoomMapToPoint = SingleLiveEvent<MyLatLng>()
    val zoomMapToPolygon = SingleLiveEvent<MyPolygon>()

    val fieldGeoJson = SingleLiveEvent<FeatureCollection>()

    abstract fun calculateMission()

    // Refreshes the buttons when the mission name property changes
    val missionNamePropertyListener = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(observable: Observable, propertyId: Int) {
            // Only this one property id triggers a refresh; other property changes on the observed
            // object are ignored.
            if (propertyId == 15) {
                updateButtons()
            }
        }
    }


    val layersState = LayersStateObservables()

    val fieldsHaveLayersIdsLiveData = SingleLiveEvent<List<String>>()
    val layerDates = SingleLiveEvent<FieldLayerDates>()
    val currentSelectedLayer = SingleLiveEvent<Layer>()
    val datesLayerState = DatesLayerState()
    val resetLayersEvent = SingleLiveEvent<Any>()
    val settingsSlidingPanelAnimateProgress = SingleLiveEvent<Int>()
    private var selectedField: Feature? = null
    val showRgbMultispectralRadio = MutableLiveData(true)
    val type = MutableLiveData(CameraTypes.RGB)
    val chooseFieldButtonVisibility = MutableLiveData(View.VISIBLE)
    @JvmField
    var onBackPressed = SingleLiveEvent<Any>()
    val resetFieldSelectionEvent = SingleLiveEvent<Any>()
    /**
     * Snapshots taken by onChooseFieldButtonClick so the layer panel can be restored after
     * polygon-field selection; the initial values come from layersState and currentSelectedLayer
     * at construction.
     */
    var lastStateOfLayers: LayersState = layersState.currentState
    var lastSelectedLayer: Layer? = currentSelectedLayer.value
    val nextFieldSelectedButtonVisibility = MutableLiveData(false)
    var fieldForPolygon: Feature? = null
    val selectFieldLiveData = MutableLiveData<SelectField?>()
    /**
     * Title for the field picker; null hides it when no selection mode is active.
     */
    val selectFieldTitleText: LiveData<String?> = selectFieldLiveData.map {
        when (it) {
                SelectField.FOR_POLYGON -> translate("tap_on_field_you_want_to_copy_his_boundaries")
                SelectField.FOR_LAYERS -> translate("tap_on_field_you_want_to_see_his_layers")
                else -> null
            }
    }

    /**
     * if user tap on Layers button when state is opened - close it
     */
    fun onLayersButtonClick() {
        Timber.d("onLayersButtonClick()")
        // The Opened and Closed states of each layer type toggle into each other, LayerSelection
        // returns to NoSelection and clears the layers, and any other state enters FieldSelection.
        // After the switch, a state whose fieldSelection flag is set asks the user to tap a field
        // for layers.
        when (layersState.currentState) {
            LayersState.LayerSelection -> {
                layersState.setNewState(LayersState.NoSelection)
                resetLayersEvent.postValue(Any())
            }

            LayersState.RgbClosed -> layersState.setNewState(LayersState.RgbOpened)

            LayersState.NdviClosed -> layersState.setNewState(LayersState.NdviOpened)

            LayersState.OrthoClosed -> layersState.setNewState(LayersState.OrthoOpened)

            LayersState.RgbOpened -> layersState.setNewState(LayersState.RgbClosed)

            LayersState.NdviOpened -> layersState.setNewState(LayersState.NdviClosed)

            LayersState.OrthoOpened -> layersState.setNewState(LayersState.OrthoClosed)

            else -> layersState.setNewState(LayersState.FieldSelection)
        }
        if (layersState.currentState.fieldSelection) {
            selectFieldLiveData.postValue(SelectField.FOR_LAYERS)
        } else selectFieldLiveData.postValue(null)
    }

    fun onResetLayersClick() {
        selectedField = null
        layersState.setNewState(LayersState.NoSelection)
        datesLayerState.hideLayout()
        resetLayersEvent.postValue(Any())
    }


    /**
     * Switches to the RGB layer. Dates are fetched only once a field with a non-null id has been
     * selected; otherwise only the state changes. onNdviClick and onOrthoClick follow the same
     * steps for their layer types.
     */
    fun onRgbLayerClick() {
        resetFieldSelectionEvent.postValue(Any())
        layersState.setNewState(LayersState.RgbClosed)
        selectedField?.let {
            it.id?.let { id ->
                downloadDates(ApiService.LayerType.RGB.type, id)
                datesLayerState.showLayout()
            }
        }
    }


    fun onNdviClick() {
        resetFieldSelectionEvent.postValue(Any())
        layersState.setNewState((LayersState.NdviClosed))
        selectedField?.let {
            it.id?.let { id ->
                downloadDates(ApiService.LayerType.NDVI.type, id)
                datesLayerState.showLayout()
            }
        }
    }

    fun onOrthoClick() {
        resetFieldSelectionEvent.postValue(Any())
        layersState.setNewState(LayersState.OrthoClosed)
        selectedField?.let {
            it.id?.let { id ->
                downloadDates(ApiService.LayerType.ORTHO.type, id)
                datesLayerState.showLayout()
            }
        }
    }


    /**
     * Dates are parsed into timestamps and sorted newest first, then the newest is marked selected
     * and its layer downloaded; for dates at 10:00 and 12:00, the 12:00 entry comes first. If
     * parseLayerDate returns null for any date, the !! throws and the catch clears the selected
     * layer. With no dates the panel collapses and shows a no-dates tooltip, and the list is
     * posted in both cases.
     */
    fun downloadDates(layerType: String, fieldId: String) {
        viewModelScope.launch {
            try {
                val dates = DefaultDataRepository.getInstance().layersRepository
                        .fetchDatesOfFieldLayer(layerType, fieldId)
                val datesList = dates
                        .map { SelectableLayerDate(it, TimeUtils.parseLayerDate(it)!!.time, layerType) }
                        .sortedByDescending { it.timestamp }

                if (datesList.isNotEmpty()) {
                    datesList[0].selected = true
                    downloadLayer(datesList[0].date, layerType, fieldId)
                } else {
                    datesLayerState.collapse()
                    datesLayerState.showTooltipNoDates()
                    currentSelectedLayer.postValue(null)
                }
                layerDates.postValue(FieldLayerDates(fieldId, layerType, datesList))
                Timber.d(dates.toString())
            } catch (e: Exception) {
                Timber.e(e)
                currentSelectedLayer.postValue(null)
            }
        }
    }

    /**
     * Uses the field and layer type of the last posted date list; nothing happens before
     * downloadDates has posted one.
     */
    fun onNewDateSelected(layerDate: SelectableLayerDate) {
        layerDates.value?.let {
            downloadLayer(layerDate.date, it.layerType, it.fieldId)
        }
    }

    /**
     * A failed fetch clears currentSelectedLayer, so the map shows no stale layer.
     */
    private fun downloadLayer(layerDate: String, layerType: String, fieldId: String) =
            viewModelScope.launch {
                try {
                    val layers = DefaultDataRepository.getInstance().layersRepository
                            .fetchLayer(layerDate, layerType, fieldId)
                    Timber.d("downloadLayer(), %s", layers.toString())
                    currentSelectedLayer.postValue(layers)
                } catch (e: Exception) {
                    Timber.e(e)
                    currentSelectedLayer.postValue(null)
                }
            }


    fun onBackFieldSelectionClick() {
        selectFieldLiveData.postValue(null)
        resetFieldSelectionEvent.postValue(Any())
        layersState.setNewState(LayersState.NoSelection)
    }

    /**
     * In polygon mode the tapped field is held until onNextFieldSelected; otherwise it becomes the
     * field for layers and the layer-type choice is shown.
     */
    fun onFieldSelected(field: Feature) {
        if (selectFieldForPolygon) {
            fieldForPolygon = field
            nextFieldSelectedButtonVisibility.postValue(true)
        } else {
            selectFieldLiveData.postValue(null)
            selectedField = field
            layersState.setNewState(LayersState.LayerSelection)
        }
    }

    fun onCollapseDatesButtonClick() {
        // An empty date list shows the tooltip instead of toggling. When no list was ever posted,
        // the check yields false and the panel toggles between expanded and collapsed.
        val noDatesForSelectedLayers = layerDates.value?.layerDatesList?.isEmpty() ?: false
        if (noDatesForSelectedLayers) {
            datesLayerState.showTooltipNoDates()
        } else if (datesLayerState.layersDatesVisibility.value == true)
            datesLayerState.collapse()
        else
            datesLayerState.expand()
    }

    /**
     * Saves the layer state and selected layer before hiding the layer, so onNextFieldSelected or
     * onBackPressed can put them back.
     */
    fun onChooseFieldButtonClick() {
        selectFieldForPolygon = true
        lastStateOfLayers = layersState.currentState
        lastSelectedLayer = currentSelectedLayer.value
        currentSelectedLayer.postValue(null)
        selectFieldLiveData.postValue(SelectField.FOR_POLYGON)
    }

    fun onNextFieldSelected() {
        // Requires polygon mode and a tapped field, and restores the layer panel before building
        // the mission boundary from that field.
        if (!selectFieldForPolygon || fieldForPolygon == null) return
        layersState.setNewState(lastStateOfLayers)
        currentSelectedLayer.postValue(lastSelectedLayer)
        nextFieldSelectedButtonVisibility.postValue(false)
        selectFieldLiveData.postValue(null)
        resetFieldSelectionEvent.postValue(Any())

        // GeoJSON positions are longitude then latitude, so they are swapped into MyLatLng; only
        // the first ring is used.
        val polyGonCoordinates = fieldForPolygon!!.geometry.coordinates[0].map { MyLatLng(it[1], it[0]) }
        // A closed ring repeats its first position at the end, so a ring of five positions yields
        // four points.
        val points = polyGonCoordinates.take(polyGonCoordinates.size - 1) // fixes duplicate last point
        val polygon = MyPolygon(points)

        val polygonoriginalHasIntersections = polygon.hasIntersections()

        if (polygonoriginalHasIntersections)
            Timber.d("onNextFieldSelected() fieldPolygon has intersection")
        // Self-intersections are repaired only when they first appear after buffering; a source
        // polygon that already intersects is buffered and used as is.
        val newPolygon = PolygonBufferUtil().makeBuffer2(polygon, -5.0)

        if (newPolygon.hasIntersections() && !polygonoriginalHasIntersections) {
            val intersectionsSegments = newPolygon.getIntersectionsSegments()
            Timber.d("onNextFieldSelected(), newPolygon has intersection, need fix,intersections=$intersectionsSegments")
            // For each intersecting pair, the start point of the shorter segment is removed, and
            // its end point too if the polygon still intersects. When the lengths are equal, the
            // first segment loses its points.
            for (s in intersectionsSegments) {
                if (s.first.lengthInMeters > s.second.lengthInMeters) {
                    newPolygon.points.remove(s.second.a)
                    if (newPolygon.hasIntersections()) newPolygon.points.remove(s.second.b)
                } else {
                    newPolygon.points.remove(s.first.a)
                    if (newPolygon.hasIntersections()) newPolygon.points.remove(s.first.b)
                }
            }
        }
        // Only the point list is replaced, so the mission keeps its polygon object; polygon mode
        // is cleared afterwards.
        _mission.polygon.points = newPolygon.points
        onLoadPolygonFromFieldEvent(_mission.polygon)
        fieldForPolygon = null
        selectFieldForPolygon = false
    }

    /**
     * Hides the tap-to-mark prompt, recalculates with the new boundary and refreshes the buttons;
     * the polygon argument is not read here.
     */
    open fun onLoadPolygonFromFieldEvent(polygon: MyPolygon) {
        showTapToMarkLayout.postValue(false)
        calculateMission()
        updateButtons()
    }

    abstract val isMissionReadyToSave: Boolean
    abstract val isMissionReadyToFly: Boolean
    abstract fun onTrashButtonClick()
}
