/*
 * One stick reading: its time, value, which stick and which axis.
 */
package com.lanvatro.sky.drone_control

data class StickEvent(
    var time: Long,
    var value: Int,
    var strickSide: StickSide,
    var stickDirection: StickDirection
)
