/*
 * Carries one timestamped set of virtual stick values: direction, horizontal speed and vertical
 * speed.
 */
package com.lanvatro.sky.mission_execution.data

data class VirtualStickUpdates(
    val timeInMillis: Long = 0L,
    var droneDirection: Float = 0F,
    var speed: Float = 0F,
    var verticalSpeed: Float = 0f
)
