/*
 * Contract for one nullable, readable and writable slot holding the last active Mission.
 */
package com.lanvatro.sky.data.prefs

import com.lanvatro.sky.data.model.missions.Mission

interface IActiveMissionPrefs {
    var lastActiveMission: Mission?
}
