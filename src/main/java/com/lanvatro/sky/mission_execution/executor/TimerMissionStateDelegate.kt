/*
 * Tells the mission timer whether elapsed time should currently accumulate.
 */
package com.lanvatro.sky.mission_execution.executor

interface TimerMissionStateDelegate {
    fun isMissionStarted(): Boolean
}
