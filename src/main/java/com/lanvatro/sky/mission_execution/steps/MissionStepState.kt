/*
 * Lifecycle of a step; execute moves it from IDLE to IN_EXECUTION.
 */
package com.lanvatro.sky.mission_execution.steps

enum class MissionStepState {
    IDLE,
    IN_EXECUTION,
    EXECUTED,
    FAILED
}
