/*
 * Read-only record of a wayline ID, waypoint ID and segment progress.
 */
package com.lanvatro.sky.data.model.missions

data class WpBreakPointInfo(
    val waylineID: Int,
    val waypointID: Int,
    val segmentProgress: Double
)
