/*
 * Builds a DJI wayline KMZ file for a mapping or squares mission and keeps the mission's resume
 * bookkeeping up to date. create picks the points to fly: all of them, or only the remainder after
 * a resumed run. It turns each point into a WaylineWaypoint at the mission's capture height and
 * speed, asks transformActionsFrom for per-point action groups, wraps these in a Template and
 * mission config, and hands them to WPMZManager to write the file. Every action group gets its
 * execution tree from setLeafs, and the small factory methods at the end build the individual
 * gimbal, hover, photo, shooting and directory-name actions. create reads and then changes the
 * mission's pathPointIndex and oldResumesIndexes, so point selection must happen before the
 * bookkeeping at its end.
 */
package com.lanvatro.sky.mission_execution.wp

import com.lanvatro.sky.data.model.missions.MappingMission
import com.lanvatro.sky.data.model.missions.Mission
import com.lanvatro.sky.data.model.missions.SquaresMission
import com.lanvatro.sky.data.model.missions.WpResume2
import com.lanvatro.sky.drone_control.DroneSpecs
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.drone_control.wp.KMZTestUtil
import com.lanvatro.sky.drone_control.wp.WaypointInfoModel
import com.lanvatro.sky.helpers.removeSpecialCharacters
import com.lanvatro.sky.models.MyLatLng
import com.lanvatro.sky.utils.FilesUtils
import com.lanvatro.sky.utils.MathUtils
import com.dji.wpmzsdk.common.data.Template
import com.dji.wpmzsdk.common.utils.kml.model.WaypointActionType
import com.dji.wpmzsdk.manager.WPMZManager
import dji.sdk.wpmz.value.mission.ActionAircraftHoverParam
import dji.sdk.wpmz.value.mission.ActionCustomDirNameParam
import dji.sdk.wpmz.value.mission.ActionGimbalRotateParam
import dji.sdk.wpmz.value.mission.ActionStartContinuousShootingParam
import dji.sdk.wpmz.value.mission.ActionStopContinuousShootingParam
import dji.sdk.wpmz.value.mission.ActionTakePhotoParam
import dji.sdk.wpmz.value.mission.CameraLensType
import dji.sdk.wpmz.value.mission.WaylineActionGroup
import dji.sdk.wpmz.value.mission.WaylineActionInfo
import dji.sdk.wpmz.value.mission.WaylineActionNodeList
import dji.sdk.wpmz.value.mission.WaylineActionTreeNode
import dji.sdk.wpmz.value.mission.WaylineActionTrigger
import dji.sdk.wpmz.value.mission.WaylineActionTriggerType
import dji.sdk.wpmz.value.mission.WaylineActionType
import dji.sdk.wpmz.value.mission.WaylineActionsRelationType
import dji.sdk.wpmz.value.mission.WaylineAltitudeMode
import dji.sdk.wpmz.value.mission.WaylineCoordinateMode
import dji.sdk.wpmz.value.mission.WaylineCoordinateParam
import dji.sdk.wpmz.value.mission.WaylineDroneInfo
import dji.sdk.wpmz.value.mission.WaylineDroneType
import dji.sdk.wpmz.value.mission.WaylineExitOnRCLostAction
import dji.sdk.wpmz.value.mission.WaylineExitOnRCLostBehavior
import dji.sdk.wpmz.value.mission.WaylineFinishedAction
import dji.sdk.wpmz.value.mission.WaylineFlyToWaylineMode
import dji.sdk.wpmz.value.mission.WaylineGimbalActuatorRotateMode
import dji.sdk.wpmz.value.mission.WaylineLocationCoordinate2D
import dji.sdk.wpmz.value.mission.WaylineMission
import dji.sdk.wpmz.value.mission.WaylineMissionConfig
import dji.sdk.wpmz.value.mission.WaylinePayloadInfo
import dji.sdk.wpmz.value.mission.WaylinePayloadType
import dji.sdk.wpmz.value.mission.WaylinePositioningType
import dji.sdk.wpmz.value.mission.WaylineTemplateWaypointInfo
import dji.sdk.wpmz.value.mission.WaylineWaypoint
import dji.sdk.wpmz.value.mission.WaylineWaypointPitchMode
import dji.sdk.wpmz.value.mission.WaylineWaypointTurnMode
import dji.sdk.wpmz.value.mission.WaylineWaypointYawMode
import dji.sdk.wpmz.value.mission.WaylineWaypointYawParam
import java.io.File
import timber.log.Timber

class WP {
    /**
     * Returns the absolute KMZ path and also stores it in mission.kmzPath. A resume is detected
     * only by picturesTaken being non-empty. pathPointIndex is read as an offset into the list
     * flown in the latest run, which is why the earlier offsets stored in oldResumesIndexes are
     * added back in.
     */
    fun create(mission: Mission): String {
        // When resuming, only the points not yet covered by earlier runs are flown.
        val missionPoints: MutableList<MyLatLng> = if (mission.picturesTaken.size > 0) {
            mutableListOf<MyLatLng>().also { list ->
                when (mission) {
                    is SquaresMission -> {
                        // Each earlier resume reset pathPointIndex to 0 after it was stored, so
                        // the position in the full point list is the sum of the stored offsets
                        // plus the current one. Example: stored offsets 10 and 4 with
                        // pathPointIndex 3 give 17, and the new list starts at missionPoints[18].
                        val previousResumesIndexes: Int =
                            mission.oldResumesIndexes.sumOf { it.pathPointIndex }
                        // The start index is not clamped in this branch, so it must not exceed
                        // missionPoints.size; a start equal to size yields an empty list.
                        list.addAll(
                            mission.missionPoints.subList(
                                mission.pathPointIndex + previousResumesIndexes + 1,
                                mission.missionPoints.size
                            )
                        )
                    }
                    else -> {
                        // Other mission types restart at the spot of the last picture, so the run
                        // first flies back to that spot before continuing along the path.
                        val remainderOfPointWherePictureTaken =
                            mission.picturesTaken.last()
                        list.add(remainderOfPointWherePictureTaken)
                        val previousResumesIndexes =
                            mission.oldResumesIndexes.sumOf { it.pathPointIndex }
                        // coerceIn keeps the start within 0..size. If the summed index runs past
                        // the end, for example 25 on a 20-point list, the start becomes 20 and
                        // only the last-picture point is flown.
                        list.addAll(
                            mission.missionPoints.subList(
                                (mission.pathPointIndex + previousResumesIndexes + 1).coerceIn(
                                    0,
                                    mission.missionPoints.size
                                ),
                                mission.missionPoints.size
                            )
                        )
                    }
                }
            }
        } else {
            // With no pictures taken, the mission's own list is used directly rather than a new
            // list.
            mission.missionPoints
        }


        // The same height is used for every waypoint's height and ellipsoidHeight, and as the
        // template's global flight height.
        val height: Float = mission.capturingHeightMeters

        // mkdir creates only this one directory level under the files directory.
        val missionsKmzDir =
            File(FilesUtils.getFilesDirectory(), MISSIONS_KMZ_DIR).also { if (!it.exists()) it.mkdir() }
        // Any existing KMZ with the same missionId is removed first, so the generator writes a new
        // file at the same path.
        File(missionsKmzDir, "${mission.missionId}.kmz").also { if (it.exists()) it.delete() }
        val kmzPath = File(missionsKmzDir, "${mission.missionId}.kmz").absolutePath

        val waylineMission: WaylineMission = createWaylineMission()
        // Multispectral drone and payload info is set only for a Mavic 3 Enterprise series drone
        // with RGB_AND_NDVI cameras. Any other combination gets a config with default drone info
        // and no payload entries.
        val missionConfig: WaylineMissionConfig =
            createMissionConfig(
                mission.droneModel == DroneSpecs.DJI_MAVIC_3_ENTERPRISE_SERIES &&
                        mission.cameraTypes == CameraTypes.RGB_AND_NDVI
            )

        // Waypoint indices start at 0 in the selected list, not in the full mission list, so on a
        // resume index 0 is the first point of the remainder. transformActionsFrom receives the
        // same list, so its group indices use the same numbering.
        val waylineWaypoints: MutableList<WaylineWaypoint> =
            missionPoints.mapIndexed { index, latLng ->

                val waylineWaypoin = WaylineWaypoint().also {
                    it.waypointIndex = index
                    it.location = WaylineLocationCoordinate2D(latLng.latitude, latLng.longitude)
                    it.height = height.toDouble()
                    it.ellipsoidHeight = height.toDouble()
                    it.speed = MathUtils.convertSpeedFromKphToMeterPerSecond(mission.speedKph)
                    // useGlobalTurnParam makes each point use the template-wide turn mode set in
                    // createTemplateWaypointInfo.
                    it.useGlobalTurnParam = true
                }

                waylineWaypoin
            }.toMutableList()

        val templateWaypointInfo: WaylineTemplateWaypointInfo = createTemplateWaypointInfo(
            flightHeight = height.toDouble(),
            waypointList = waylineWaypoints,
            actionGroups = transformActionsFrom(mission, missionPoints)
        )

        // Altitudes are read relative to the take-off point, and coordinates as WGS84 from GPS.
        // The auto flight speed repeats the per-waypoint speed, and the payload parameter list is
        // left empty.
        val template = Template().also {
            it.waypointInfo = templateWaypointInfo
            it.coordinateParam = WaylineCoordinateParam().also {
                it.coordinateMode = WaylineCoordinateMode.WGS84
                it.positioningType = WaylinePositioningType.GPS
                it.isWaylinePositioningTypeSet = true
                it.altitudeMode =
                    WaylineAltitudeMode.RELATIVE_TO_START_POINT
            }
            it.useGlobalTransitionalSpeed = true
            it.autoFlightSpeed = MathUtils.convertSpeedFromKphToMeterPerSecond(mission.speedKph)
            it.payloadParam = emptyList()
        }
        // The KMZ is generated before the resume bookkeeping below, so it is built from the
        // pre-update pathPointIndex.
        WPMZManager.getInstance().generateKMZFile(kmzPath, waylineMission, missionConfig, template)
        mission.kmzPath = kmzPath
        // After a resumed build, the current offset and last picture are stored and pathPointIndex
        // is reset to 0, so later progress counts from the start of the list just written.
        if (mission.picturesTaken.size > 0) {
            if (mission.oldResumesIndexes.isEmpty()) {
                mission.oldResumesIndexes.add(
                    WpResume2(
                        pathPointIndex = mission.pathPointIndex,
                        lastTakenPicture = mission.picturesTaken.last()
                    )
                )
                mission.pathPointIndex = 0
            } else {
                (mission.pathPointIndex == mission.oldResumesIndexes.last().pathPointIndex &&
                        mission.picturesTaken.last() == mission.oldResumesIndexes.last().lastTakenPicture).let {
                    // A record is appended only when the offset or last picture differs from the
                    // latest stored one. Calling create twice with no new progress therefore
                    // stores the offset once; storing it twice would add it twice to the sum and
                    // skip points on the next resume.
                    if (!it) {
                        mission.oldResumesIndexes.add(
                            WpResume2(
                                pathPointIndex = mission.pathPointIndex,
                                lastTakenPicture = mission.picturesTaken.last()
                            )
                        )
                        mission.pathPointIndex = 0
                    }
                }
            }
        }
        // A non-null validation result is only logged; the path is returned either way.
        WPMZManager.getInstance().checkValidation(kmzPath).let {
            it?.let { Timber.d("error kmz files: ${it.value}") }
        }
        return kmzPath
    }

    /**
     * Builds a standalone waypoint model carrying a single START_TAKE_PHOTO action from
     * KMZTestUtil. create does not call it and builds its waypoints and actions itself.
     */
    fun prepareWaypoint(
        speed: Double,
        height: Double,
        index: Int,
        latLng: MyLatLng
    ): WaypointInfoModel {
        val model = WaypointInfoModel()
        val startLatitude = latLng.latitude
        val startLongitude = latLng.longitude
        val waypoint = WaylineWaypoint()
        waypoint.waypointIndex = index
        waypoint.location = WaylineLocationCoordinate2D(startLatitude, startLongitude)
        waypoint.height = height
        waypoint.ellipsoidHeight = height
        waypoint.speed = speed
        waypoint.useGlobalTurnParam = true

        model.waylineWaypoint = waypoint
        // action info list
        val actionInfos: MutableList<WaylineActionInfo> = java.util.ArrayList()
        val actionInfo = KMZTestUtil.createActionInfo(WaypointActionType.START_TAKE_PHOTO)
        actionInfos.add(actionInfo)

        model.waylineWaypoint = waypoint
        model.actionInfos = actionInfos
        return model
    }

    /**
     * Turn, yaw and height are set once here as global values, which each waypoint inherits
     * through useGlobalTurnParam. The drone stops at each point and flies straight lines between
     * them, yaw follows the wayline, and pitch mode is manual, so gimbal pitch comes from the
     * actions.
     */
    fun createTemplateWaypointInfo(
        flightHeight: Double,
        waypointList: List<WaylineWaypoint>,
        actionGroups: List<WaylineActionGroup>
    ): WaylineTemplateWaypointInfo {
        val waypointInfo = WaylineTemplateWaypointInfo().also {
            val yawParam = WaylineWaypointYawParam()
            yawParam.yawMode = WaylineWaypointYawMode.FOLLOW_WAYLINE
            it.waypoints = waypointList
            it.actionGroups = actionGroups
            it.globalFlightHeight = flightHeight
            it.isGlobalFlightHeightSet = true
            it.globalTurnMode =
                WaylineWaypointTurnMode.TO_POINT_AND_STOP_WITH_DISCONTINUITY_CURVATURE
            it.useStraightLine = true
            it.isTemplateGlobalTurnModeSet = true
            it.globalYawParam = yawParam
            it.isTemplateGlobalYawParamSet = true
            it.pitchMode = WaylineWaypointPitchMode.MANUALLY
        }
        return waypointInfo
    }

    /**
     * The flag is true only in the multispectral Mavic 3 case chosen in create. In every case the
     * config flies to the wayline in SAFELY mode, goes home when the route ends, and goes back
     * when the remote-control link is lost.
     */
    fun createMissionConfig(runM3Mndvi: Boolean = false): WaylineMissionConfig {
        val droneInfo = WaylineDroneInfo().also {
            if (runM3Mndvi) {
                // droneType and payloadType are looked up by fixed numeric codes through find;
                // these codes and the sub-types are passed as given.
                it.droneType = WaylineDroneType.find(77)
                it.droneSubType = 0
            }
        }

        val mavicWaylinePayloadInfo = WaylinePayloadInfo().also {
            if (runM3Mndvi) {
                it.payloadType = WaylinePayloadType.find(68)
                it.payloadSubType = 3
                it.isPayloadPositionIndexSet = true
                it.payloadPositionIndex = 0
                it.payloadName = "M3M Multispectral"
            }
        }

        val missionConfig = WaylineMissionConfig().also {
            it.flyToWaylineMode = WaylineFlyToWaylineMode.SAFELY
            it.finishAction = WaylineFinishedAction.GO_HOME
            it.droneInfo = droneInfo
            // The payload list stays empty unless runM3Mndvi is true, in which case it holds
            // exactly one entry at position index 0.
            it.payloadInfo = ArrayList<WaylinePayloadInfo>().also {
                if (runM3Mndvi) {
                    it.add(mavicWaylinePayloadInfo)
                }
            }
            // Like the other set values in this config, the take-off height is paired with its
            // is...Set flag.
            it.securityTakeOffHeight = TAKE_OFF_HEIGHT
            it.isSecurityTakeOffHeightSet = true
            it.exitOnRCLostBehavior = WaylineExitOnRCLostBehavior.EXCUTE_RC_LOST_ACTION
            it.exitOnRCLostType = WaylineExitOnRCLostAction.GO_BACK
            it.globalTransitionalSpeed = GLOBAL_TRANSITION_SPEED
        }
        return missionConfig
    }

    companion object {
        const val TAKE_OFF_HEIGHT = 20.0
        const val GLOBAL_TRANSITION_SPEED = 10.0 // m/s
        const val MISSIONS_KMZ_DIR = "missions_kmz"
        /**
         * At the first point, the hover and calibration photo take action ids 2 and 3, after the
         * gimbal action (0) and the directory-name action (1). Mapping and squares use the same
         * numbers.
         */
        val ACTION_ID_HOVER_BEFORE_TAKING_CALIBRATION_PHOTO_MAPPING = 2
        val ACTION_ID_TAKING_CALIBRATION_PHOTO_MAPPING = 3

        val ACTION_ID_HOVER_BEFORE_TAKING_CALIBRATION_PHOTO_SQUARES = 2
        val ACTION_ID_TAKING_CALIBRATION_PHOTO_SQUARES = 3
    }

    /**
     * Creation and update times are both stamped in epoch milliseconds as Double, from two
     * separate clock reads.
     */
    fun createWaylineMission(
    ): WaylineMission {
        val mission = WaylineMission().also {
            it.createTime = System.currentTimeMillis().toDouble()
            it.updateTime = System.currentTimeMillis().toDouble()
        }
        return mission
    }

    /**
     * Produces action groups keyed by point index within missionPoints. A MappingMission gets
     * groups only at its first and last points. A SquaresMission gets one REACH_POINT group per
     * point, with groupId equal to the index. Any other mission type gets no groups.
     */
    fun transformActionsFrom(
        mission: Mission,
        missionPoints: List<MyLatLng>,
    ): MutableList<WaylineActionGroup> {
        var groups: MutableList<WaylineActionGroup> = mutableListOf()
        // onEach is used only for iteration; its returned range is discarded.
        missionPoints.indices.onEach { index ->
            when (mission) {
                is MappingMission -> {
                    // The branches are tested in order, so for a single-point list index 0 matches
                    // the first branch and no last-point group is added.
                    when (index) {
                        0 -> {
                            // First-point group: point the gimbal to an absolute pitch of -90
                            // degrees, set the photo directory from the mission name with special
                            // characters removed, hover, then take a calibration photo. setLeafs
                            // runs these in list order.
                            groups.add(
                                WaylineActionGroup().also {
                                    it.trigger = WaylineActionTrigger(
                                        WaylineActionTriggerType.REACH_POINT,
                                        2.0,
                                        0.0
                                    )
                                    it.groupId = index
                                    it.startIndex = index
                                    it.endIndex = index
                                    it.actions = mutableListOf<WaylineActionInfo>().also {
                                        it.add(gimbalPitchAction(actionId = 0, -90.0))
                                        it.add(
                                            customDirNameAction(
                                                actionId = 1,
                                                directoryName = mission.name.removeSpecialCharacters()
                                            )
                                        )
                                        it.add(
                                            hoverAction(
                                                actionId = ACTION_ID_HOVER_BEFORE_TAKING_CALIBRATION_PHOTO_MAPPING,
                                                hoverTime = 2.0
                                            ),
                                        )
                                        it.add(
                                            takePhotoAction(
                                                actionId = ACTION_ID_TAKING_CALIBRATION_PHOTO_MAPPING
                                            ),
                                        )
                                    }

                                }.apply { setLeafs(this, this.actions) },
                            )
                            // This second group at point 0 uses a MULTIPLE_TIMING trigger and
                            // spans from the first to the last point, starting continuous
                            // shooting. Its groupId is 1, so it does not clash with group 0.
                            groups.add(
                                WaylineActionGroup().also {
                                    it.trigger = WaylineActionTrigger(
                                        WaylineActionTriggerType.MULTIPLE_TIMING,
                                        2.0,
                                        0.0
                                    )
                                    it.groupId = index + 1
                                    it.startIndex = index
                                    it.endIndex = missionPoints.size - 1
                                    it.actions = mutableListOf<WaylineActionInfo>().also {
                                        it.add(startIntervalAction())
                                    }
                                }.apply { setLeafs(this, this.actions) },
                            )
                        }
                        // Stops the continuous shooting when the last point is reached. Its
                        // groupId is index + 1, so with 5 points the mapping groups are numbered
                        // 0, 1 and 5.
                        missionPoints.size - 1 -> {
                            groups.add(
                                WaylineActionGroup().also {
                                    it.trigger = WaylineActionTrigger(
                                        WaylineActionTriggerType.REACH_POINT,
                                        0.0,
                                        0.0
                                    )
                                    it.groupId = index + 1
                                    it.startIndex = index
                                    it.endIndex = index
                                    it.actions =
                                        mutableListOf<WaylineActionInfo>().also {
                                            it.add(stoptIntervalAction())
                                        }
                                }.apply { setLeafs(this, this.actions) },
                            )
                        }
                        else -> {

                        }
                    }
                }
                is SquaresMission -> {
                    // Each squares point gets a REACH_POINT group covering just that point.
                    groups.add(
                        WaylineActionGroup().also {
                            it.trigger = WaylineActionTrigger(
                                WaylineActionTriggerType.REACH_POINT,
                                0.0,
                                0.0
                            )
                            it.groupId = index
                            it.startIndex = index
                            it.endIndex = index
                            // Point 0 gets gimbal pitch, directory name, a hover with the default
                            // 2.0, a calibration photo, then a 3.0 hover and a second photo, with
                            // action ids 0 to 5 in that order.
                            when (index) {
                                0 -> {
                                    it.actions =
                                        mutableListOf<WaylineActionInfo>().also {
                                            it.add(
                                                gimbalPitchAction(
                                                    actionId = 0,
                                                    -90.0
                                                )
                                            )
                                            it.add(
                                                customDirNameAction(
                                                    actionId = 1,
                                                    directoryName = mission.name.removeSpecialCharacters()
                                                )
                                            )
                                            it.add(hoverAction(actionId = ACTION_ID_HOVER_BEFORE_TAKING_CALIBRATION_PHOTO_SQUARES))
                                            it.add(takePhotoAction(actionId = ACTION_ID_TAKING_CALIBRATION_PHOTO_SQUARES))
                                            it.add(
                                                hoverAction(
                                                    actionId = 4,
                                                    hoverTime = 3.0
                                                )
                                            )
                                            it.add(
                                                takePhotoAction(
                                                    actionId = 5
                                                )
                                            )
                                        }
                                }
                                else -> {
                                    // Each later point takes one photo with the default action id
                                    // 0. Ids repeat across groups because each group holds its own
                                    // action list.
                                    it.actions =
                                        mutableListOf<WaylineActionInfo>().also {
                                            it.add(takePhotoAction())
                                        }
                                }
                            }
                        }.apply { setLeafs(this, this.actions) },
                    )
                }
            }
        }
        return groups
    }

    /**
     * Sets the action groups leafs
     */
    fun setLeafs(
        actionGroup: WaylineActionGroup,
        actionInfos: List<WaylineActionInfo>
    ) {
        // Builds a two-level tree: one root SEQUENCE node whose childrenNum equals the action
        // count, then one LEAF per action. A leaf's actionIndex is its position in actionInfos,
        // not its actionId, so the order of the list is the execution order. An empty list gives a
        // root with zero children and an empty leaf list.
        val nodeLists: ArrayList<WaylineActionNodeList> = ArrayList(3)
        // <-- Root list -->
        val rootList = WaylineActionNodeList()
        val rootNodes: ArrayList<WaylineActionTreeNode> = ArrayList<WaylineActionTreeNode>(0)
        // Set root node.
        val rootNode = WaylineActionTreeNode()
        rootNode.nodeType = WaylineActionsRelationType.SEQUENCE
        rootNode.childrenNum = actionInfos.size
        rootNodes.add(rootNode)
        // Set the root node list.
        rootList.nodes = rootNodes
        // Add the current root list to the node list.
        nodeLists.add(rootList)
        // <-- Node list -->
        val nodeList = WaylineActionNodeList()
        val nodes: ArrayList<WaylineActionTreeNode> = ArrayList<WaylineActionTreeNode>(0)
        // Set all leaf nodes.
        for (i in actionInfos.indices) {
            val leafNode = WaylineActionTreeNode()
            leafNode.nodeType = WaylineActionsRelationType.LEAF
            leafNode.actionIndex = i
            nodes.add(leafNode)
        }
        // Set the node list.
        nodeList.nodes = nodes
        // Add the current node list to the node list.
        nodeLists.add(nodeList)
        // <-- Add all node lists to the group -->
        actionGroup.nodeLists = nodeLists
    }

    /**
     * Rotates the gimbal at payload position 0 to an absolute pitch angle. Only pitch is enabled,
     * and no other axis is set here.
     */
    private fun gimbalPitchAction(
        actionId: Int = 0,
        angle: Double//degrees
    ): WaylineActionInfo {
        val gimbalPitchAction = WaylineActionInfo().also {
            it.actionType = WaylineActionType.GIMBAL_ROTATE
            it.actionId = actionId
            it.gimbalRotateParam = ActionGimbalRotateParam().also {
                it.isEnablePitch = true
                it.pitch = angle
                it.rotateMode = WaylineGimbalActuatorRotateMode.ABSOLUTE_ANGLE
                it.payloadPositionIndex = 0
            }
        }
        return gimbalPitchAction
    }

    /**
     * Starts continuous shooting with a lens list holding only CameraLensType.IR; the other
     * constructor arguments are passed as given. Mapping attaches it to a timing trigger spanning
     * the whole route, and the action ends at the stop action on the last point.
     */
    fun startIntervalAction(
        actionId: Int = 0
    ): WaylineActionInfo {
        val startContinuousShootingAction = WaylineActionInfo().also {
            it.actionType = WaylineActionType.START_CONTINUOUS_SHOOTING
            it.actionId = actionId
            it.startContinuousShootingParam = ActionStartContinuousShootingParam(
                0,
                true,
                listOf(CameraLensType.IR),
                ""
            )
        }
        return startContinuousShootingAction
    }

    /**
     * Stops continuous shooting with an empty lens list. It is paired with startIntervalAction at
     * the last mapping point.
     */
    fun stoptIntervalAction(
        actionId: Int = 0
    ): WaylineActionInfo {
        val stopContinuousShootingAction = WaylineActionInfo().also {
            it.actionType = WaylineActionType.STOP_CONTINUOUS_SHOOTING
            it.actionId = actionId
            it.stopContinuousShootingParam = ActionStopContinuousShootingParam(
                0,
                listOf()
            )
        }
        return stopContinuousShootingAction

    }

    /**
     * Builds a single-photo action with the same lens list as startIntervalAction.
     * payloadPositionIndex is set to 0 after construction.
     */
    fun takePhotoAction(
        actionId: Int = 0
    ): WaylineActionInfo {
        val mTakePhotoInfo = WaylineActionInfo().also {
            it.actionType = WaylineActionType.TAKE_PHOTO
            it.actionId = actionId
            it.takePhotoParam = ActionTakePhotoParam(
                0,
                true,
                listOf(CameraLensType.IR),
                ""
            ).also {
                it.payloadPositionIndex = 0
            }
        }
        return mTakePhotoInfo
    }

    /**
     * hoverTime defaults to 2.0, which the squares first-point calibration hover relies on;
     * mapping passes 2.0 explicitly.
     */
    fun hoverAction(
        actionId: Int = 0,
        hoverTime: Double = 2.0
    ): WaylineActionInfo {
        val hoverAction = WaylineActionInfo().also {
            it.actionType = WaylineActionType.HOVER
            it.actionId = actionId
            it.aircraftHoverParam = ActionAircraftHoverParam(
                hoverTime
            )
        }
        return hoverAction
    }

    /**
     * Wraps directoryName in a CUSTOM_DIR_NAME action. Both callers in transformActionsFrom pass
     * the mission name with special characters removed.
     */
    fun customDirNameAction(actionId: Int = 0, directoryName: String = ""): WaylineActionInfo {
        val actionInfo = WaylineActionInfo().also {
            it.actionType = WaylineActionType.CUSTOM_DIR_NAME
            it.actionId = actionId
            it.customDirNameParam = ActionCustomDirNameParam(
                0,
                directoryName
            )
        }
        return actionInfo
    }
}
