/*
 * Marks a mission completed or not_completed; convertToMissionSummary derives it from
 * accomplishment.
 */
package com.lanvatro.sky.mission_execution.data

enum class MissionStatus {

    completed,
    not_completed,
}
