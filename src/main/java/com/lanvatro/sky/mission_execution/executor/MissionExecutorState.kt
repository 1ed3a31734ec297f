/*
 * Lifecycle states a mission executor reports through onStateChange.
 */
package com.lanvatro.sky.mission_execution.executor

enum class MissionExecutorState {
    IDLE,
    PLAYING,
    PLAYING_MISSION_PATH,
    PAUSED,
    GO_TO_HOME,
    FINISHED,
    CALIBRATION_IMAGE
}
