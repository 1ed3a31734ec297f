/*
 * Receives the mission timer's accumulated total on each timer tick.
 */
package com.lanvatro.sky.mission_execution.executor

interface MissionTimerListener {
    fun onTimeUpdate(totalSeconds : Long)
}
