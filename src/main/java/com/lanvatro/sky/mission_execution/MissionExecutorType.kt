package com.lanvatro.sky.mission_execution

/**
 * Chooses how a mission is flown: by virtual stick commands or by waypoints.
 */
enum class MissionExecutorType {
    MISSION_EXECUTOR_VS,  //Executor that works with Virtual Stick mechanism
    MISSION_EXECUTOR_WP  //Executor that works with Way Point mechanism
}
