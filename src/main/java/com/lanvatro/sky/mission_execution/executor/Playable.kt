/*
 * Lifecycle contract for components that can be played, paused, resumed and stopped.
 */
package com.lanvatro.sky.mission_execution.executor

interface Playable {
    fun play()
    fun resume()
    fun pause(cause: Throwable?)
    fun stop(cause: Throwable?)
    fun isPlaying(): Boolean
}
