/*
 * Turns map edits of the mission polygon into undoable commands, tracks one selected vertex for
 * deletion, and checks polygon shape and takeoff distance. Map callbacks and drag calls each build
 * a command holding the point lists, push it onto commandsStack with addAndExecute, then refresh
 * the undo button. Loading from KML or making a default square skips the stack: it replaces the
 * points, hides the tap-to-mark layout, posts the polygon to observers, recalculates and refreshes
 * buttons. The check methods report failure only by throwing.
 */
package com.lanvatro.sky.ui.planmission.base

import com.lanvatro.sky.algorithms.distanceFrom
import com.lanvatro.sky.data.exceptions.PolygonIntersectionNotAllowedException
import com.lanvatro.sky.data.exceptions.TakeoffPointIsTooFar
import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.translate
import com.lanvatro.sky.helpers.addAndExecute
import com.lanvatro.sky.helpers.SingleLiveEvent
import com.lanvatro.sky.maps.Map
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.models.MyPolygon
import com.lanvatro.sky.utils.MapUtils

import timber.log.Timber

abstract class PolygonBasedMissionPlanViewModel : MissionPlanViewModel(),
        Map.SelectPolygonPointListener,
        Map.PolygonVerticesChangesListener{

    /**
     * Vertex currently selected on the map; non-null means the delete button is shown and a delete
     * click reports this point.
     */
    private var polygonSelectedPoint: MyLatLng? = null
    val onDeletePolygonPointClickEvent = SingleLiveEvent<MyLatLng>()
    var onLoadPolygonLiveEvent = SingleLiveEvent<MyPolygon>()


    override fun onDragPointSelected(point: MyLatLng) {
        polygonSelectedPoint = point
        updateDragSymbolDeleteButton()
    }

    override fun onDragPointUnselected(point: MyLatLng) {
        // Unselecting a point other than the stored one keeps the current selection; only a
        // matching point clears it.
        if (polygonSelectedPoint == null) return
        if (polygonSelectedPoint == point) {
            polygonSelectedPoint = null
        }
        updateDragSymbolDeleteButton()
    }

    private fun updateDragSymbolDeleteButton() {
        showDeletePolygonPointButton.postValue(polygonSelectedPoint != null)
    }

    /**
     * Does nothing when no vertex is selected; the point is not removed here, only posted to
     * observers of the delete event.
     */
    fun onDeletePolygonPointButtonClick() {
        polygonSelectedPoint?.also {
            onDeletePolygonPointClickEvent.postValue(it)
        }
    }

    override fun onNewVertexAdded(newPolygon: List<MyLatLng>, newVertex: MyLatLng) {
        // The old list is read before execute assigns the new one, so undo restores the exact
        // pre-add points.
        val changeCommand = PolygonPointAddedCommand(_mission, _mission.polygon.points, newPolygon,this)
        commandsStack.addAndExecute(changeCommand)
        updateUndoButton()

    }

    override fun onVertexRemoved(newPolygon: List<MyLatLng>, vertex: MyLatLng) {
        // Same pattern as an added vertex: the captured old list lets undo bring the removed
        // vertex back.
        val changeCommand = PolygonPointRemovedCommand(_mission, _mission.polygon.points, newPolygon,this)
        commandsStack.addAndExecute(changeCommand)
        updateUndoButton()
    }

    fun updatePolygonPointsAfterDrag(newPoints: List<MyLatLng>) {
        val changeCommand = DragPolygonCommand(_mission, newPoints, this)
        commandsStack.addAndExecute(changeCommand)
        updateUndoButton()
    }

    fun onPolygonPointDragged(from: MyLatLng, to: MyLatLng) {
        val changeCommand = DragPolygonPointCommand(_mission, from, to, this)
        commandsStack.addAndExecute(changeCommand)
        updateUndoButton()
    }

    /**
     * Not recorded on commandsStack, so this replacement has no undo entry, unlike the vertex and
     * drag edits.
     */
    fun loadPolygonFromKml(polygon: MyPolygon) {
        _mission.polygon.points = polygon.points
        showTapToMarkLayout.postValue(false)
        onLoadPolygonLiveEvent.postValue(_mission.polygon)
        calculateMission()
        updateButtons()
    }

    override fun onLoadPolygonFromFieldEvent(polygon: MyPolygon) {
        super.onLoadPolygonFromFieldEvent(polygon)
        onLoadPolygonLiveEvent.postValue(polygon)

    }

    fun createDefaultSquare(rectPoints: List<MyLatLng>) {
        _mission.polygon.points = rectPoints
        showTapToMarkLayout.postValue(false)
        onLoadPolygonLiveEvent.postValue(_mission.polygon)
        calculateMission()
        updateButtons()
    }

    fun onPolygonPointsChange(points: MyPolygon) {
        refreshCoveredAreaBarText()
    }

    /**
     * Null while no points exist, so the bar shows nothing before a polygon is drawn; otherwise
     * the area in acres through the translation key.
     */
    override val coveredAreaBarText: String?
        get() = if (_mission.polygon.points.isEmpty()) null else translate("plan_covered_area_in_acres", MapUtils.calculatePolygonAreaInAcre(_mission.polygon))


    /**
     * True once there are at least three points, the fewest that enclose an area; the result is
     * also logged.
     */
    fun isMissionHasReadyPolygon(): Boolean = (_mission.polygon.points.size >= 3 && _mission.polygon.points.isNotEmpty()).also { Timber.d("isMissionHasReadyPolygon()=$it") }

    override val isMissionReadyToSave: Boolean
        get() {
            if (_mission == null) return false
            // Also needs a non-blank name; a null name gives null == false, which is false.
            return _mission.polygon.points.size >= 3 && _mission.name?.isBlank() == false
        }

    override fun onTrashButtonClick() {
        onDeletePolygonPointButtonClick()
    }

    @Throws(TakeoffPointIsTooFar::class)
    fun checkTakeoffPointDistance(polygon: MyPolygon, takeoffPoint: MyLatLng) {
        // Keeps the vertex nearest the takeoff point, the earlier one on ties; reduce throws on an
        // empty list, so the polygon needs at least one point.
        val closestPointToPolygon = polygon.points.reduce { point1, point2
            ->
            if (takeoffPoint.distanceFrom(point1) > takeoffPoint.distanceFrom(point2)) point2 else point1
        }
        // Mapping missions allow a nearest-vertex distance up to 1000, others up to 500; a
        // distance of 700 passes for mapping but throws otherwise.
        if (_mission is MappingMission) {
            if (closestPointToPolygon.distanceFrom(takeoffPoint) > 1000.0) {
                throw TakeoffPointIsTooFar()
            }
        } else {
            if (closestPointToPolygon.distanceFrom(takeoffPoint) > 500.0) {
                throw TakeoffPointIsTooFar()
            }
        }
    }

    @Throws(PolygonIntersectionNotAllowedException::class)
    fun checkPolygonIntersection(myPolygon: MyPolygon) {
        if(myPolygon.hasIntersections()){
            throw PolygonIntersectionNotAllowedException()
        }
    }

}
