/*
 * Which of the two remote-controller sticks produced a StickEvent.
 */
package com.lanvatro.sky.drone_control

enum class StickSide {
    RIGHT,
    LEFT
}
