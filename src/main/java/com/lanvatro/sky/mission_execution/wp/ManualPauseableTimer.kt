/*
 * Measures elapsed milliseconds of wall-clock time across pause and resume cycles. Each pause adds
 * the span since startTime to accumulatedTime, and getElapsedTime adds the current running span to
 * that total unless the timer is paused.
 */
package com.lanvatro.sky.mission_execution.wp

class ManualPauseableTimer {

    private var startTime: Long = 0
    private var accumulatedTime: Long = 0
    private var isPaused: Boolean = false

    fun start() {
        if (!isPaused) {
            startTime = System.currentTimeMillis()
        } else {
            // Calling start while paused continues counting and keeps the time already
            // accumulated.
            resume()
        }
    }

    fun pause() {
        if (!isPaused) {
            accumulatedTime += System.currentTimeMillis() - startTime
            isPaused = true
        }
    }

    fun resume() {
        if (isPaused) {
            startTime = System.currentTimeMillis()
            isPaused = false
        }
    }

    fun stop() {
        accumulatedTime = 0
        isPaused = false
    }

    fun getElapsedTime(): Long {
        return if (isPaused) {
            accumulatedTime
        } else {
            accumulatedTime + (System.currentTimeMillis() - startTime)
        }
    }
}
