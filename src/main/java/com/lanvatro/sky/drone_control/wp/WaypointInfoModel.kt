/*
 * Mutable holder; the waypoint stays null until assigned, and an empty action list means none run
 * there.
 */
package com.lanvatro.sky.drone_control.wp

import dji.sdk.wpmz.value.mission.WaylineActionInfo
import dji.sdk.wpmz.value.mission.WaylineWaypoint

/** One waypoint of a wayline together with the actions run at it. */
class WaypointInfoModel {
    var waylineWaypoint: WaylineWaypoint? = null
    var actionInfos: List<WaylineActionInfo> = emptyList()
}
