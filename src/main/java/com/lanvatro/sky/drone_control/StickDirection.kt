/*
 * Axis of a stick movement recorded in a StickEvent.
 */
package com.lanvatro.sky.drone_control

enum class StickDirection {
    VERTICAL,
    HORIZONTAL
}
