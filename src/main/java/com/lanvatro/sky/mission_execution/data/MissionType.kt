/*
 * Lists the five mission kinds; MissionSummaryResponse defaults to w_scouting.
 */
package com.lanvatro.sky.mission_execution.data

enum class MissionType {
    w_scouting,
    squares,
    mapping,
    linear,
    aoi
}
