/*
 * Maps a waypoint action type to a WaylineActionInfo; only START_TAKE_PHOTO fills it in, and any
 * other type returns one left at its default values.
 */
package com.lanvatro.sky.drone_control.wp

import com.dji.wpmzsdk.common.utils.kml.model.WaypointActionType
import dji.sdk.wpmz.value.mission.ActionTakePhotoParam
import dji.sdk.wpmz.value.mission.WaylineActionInfo
import dji.sdk.wpmz.value.mission.WaylineActionType

/** Builds the wayline action that carries out a simple waypoint action type. */
object KMZTestUtil {

    fun createActionInfo(actionType: WaypointActionType): WaylineActionInfo {
        return WaylineActionInfo().also {
            when (actionType) {
                WaypointActionType.START_TAKE_PHOTO -> {
                    it.actionType = WaylineActionType.TAKE_PHOTO
                    // The id is fixed at 0 for every action built here.
                    it.actionId = 0
                    // payload 0 with the lenses of the global payload settings, no file suffix
                    it.takePhotoParam = ActionTakePhotoParam(0, true, emptyList(), "")
                }
            }
        }
    }
}
