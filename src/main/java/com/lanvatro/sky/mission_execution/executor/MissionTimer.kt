/*
 * Counts mission running time on a background Timer thread, which ticks every INTERVAL_TIME
 * milliseconds after play or resume and reports the running total to an optional listener on each
 * tick. Time only accumulates while the delegate reports the mission as started, and the total is
 * kept across pause and stop.
 */
package com.lanvatro.sky.mission_execution.executor

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

class MissionTimer(var timerMissionStateDelegate: TimerMissionStateDelegate) : Playable {
    private var timer = Timer()
    private val playing: AtomicBoolean = AtomicBoolean(false)
    private var timerTask: MyTimerTask =
        MyTimerTask()

    var totalTime: Long = 0

    var missionTimerListener: MissionTimerListener? = null

    /**
     * utility inner class to calculate the time
     */
    inner class MyTimerTask : TimerTask() {

        override fun run() {
            updateTime()
            // Fires on the Timer thread on every tick, even when no time was added; the value
            // passed is in milliseconds.
            missionTimerListener?.onTimeUpdate(totalSeconds = totalTime)
        }
    }

    private fun updateTime() {
        if (timerMissionStateDelegate.isMissionStarted()) {
            totalTime += INTERVAL_TIME
        }
    }

    private fun start() {
        // getAndSet makes repeated play or resume calls schedule the task only once.
        if (!playing.getAndSet(true)) {
            timer.schedule(timerTask, INTERVAL_TIME, INTERVAL_TIME)
        }
    }

    private fun stop() {
        if (playing.getAndSet(false)) {
            timer.cancel()
            timer.purge()
            // a cancelled Timer cannot be reused, so prepare fresh instances for the next start
            timer = Timer()
            timerTask = MyTimerTask()
        }
    }

    override fun play() {
        start()
    }

    override fun resume() {
        start()
    }

    override fun pause(cause: Throwable?) {
        stop()
    }

    override fun stop(cause: Throwable?) {
        stop()
    }

    override fun isPlaying(): Boolean {
        return playing.get()
    }

    companion object {
        const val INTERVAL_TIME : Long = 500
    }

}
