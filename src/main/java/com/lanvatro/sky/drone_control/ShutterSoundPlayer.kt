/*
 * Plays a camera shutter sound; shared by both drone implementations.
 */
package com.lanvatro.sky.drone_control

interface ShutterSoundPlayer {
    fun play()
}
