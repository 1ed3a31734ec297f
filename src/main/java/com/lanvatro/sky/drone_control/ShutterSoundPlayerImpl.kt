/*
 * Plays the bundled shutter sound through a MediaPlayer that is created at construction and
 * replaced on every play.
 */
package com.lanvatro.sky.drone_control

import android.app.Application
import android.media.MediaPlayer

import com.lanvatro.sky.R

import timber.log.Timber

class ShutterSoundPlayerImpl(var application: Application): ShutterSoundPlayer {

    private var shutterAudio1 = MediaPlayer.create(application, R.raw.uxsdk_shutter_1)

    /**
     * Stops and releases the current player, then creates and starts a new one, so repeated calls
     * restart the sound. Any error is logged, not thrown.
     */
    override fun play() {
        try {
            shutterAudio1.stop()
            shutterAudio1.release()
            shutterAudio1 = MediaPlayer.create(application, R.raw.uxsdk_shutter_1)
            shutterAudio1.start()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
