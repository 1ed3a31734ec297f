/*
 * Contract for two nullable read-write slots, implemented by FindMyDronePrefs through
 * SharedPreferences.
 */
package com.lanvatro.sky.data.prefs

import com.lanvatro.sky.mission_execution.data.AircraftState

interface IFindMyDronePrefs {
    var videoInfo: VideoInfo?

    var lastDroneValidState: AircraftState?
}
