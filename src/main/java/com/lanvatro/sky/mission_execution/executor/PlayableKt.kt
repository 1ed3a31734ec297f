/*
 * Shorthand extensions that call pause and stop without a cause.
 */
@file:JvmName("PlayableKt")

package com.lanvatro.sky.mission_execution.executor

fun Playable.pause() {
    pause(null)
}

fun Playable.stop() {
    stop(null)
}
